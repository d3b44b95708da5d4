/*
 * Builds the promotion screen. On entry it shows the bottom bar and the scan floating button once.
 * It then hands PromotionRoute two navigation callbacks: one opens a promotion detail web view,
 * and the other opens a promotion landing result.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.promotion.PromotionRoute

class PromotionContent(
    private val bottomBarVM : BottomBarVisibityViewModel,
    private val padding : PaddingValues,
    private val wholeNavController : NavHostController
){
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Both flags are set in one effect keyed on Unit, so they are restored each time this
        // destination is entered.
        LaunchedEffect(Unit) {
            bottomBarVM.bottomBarVisibility = true
            // Clearing this flag keeps the scan button visible here.
            bottomBarVM.hideScanFloatingButton = false
        }

        // The landing callback forwards its eight values by position, so their order must match
        // navigateToPromotionLanding's parameters. The ninth argument is always null here.
        PromotionRoute(
            padding = padding,
            moveToPromotionDetail = { url, promotionDetail, isVertical ->
                wholeNavController.navigateToPromotionDetailWebView(
                    url,
                    promotionDetail,
                    isVertical
                )
            },
            moveToInnerPromotionResult = {
                    prId,
                    adverIdx,
                    address,
                    birthday,
                    contact,
                    quizAnswer,
                    name,
                    gpsData,
                ->
                wholeNavController.navigateToPromotionLanding(
                    prId,
                    adverIdx,
                    address,
                    birthday,
                    contact,
                    quizAnswer,
                    name,
                    gpsData,
                    null,
                )
            },
            onBackPressed = { wholeNavController.navigateUp() }
        )
    }
}

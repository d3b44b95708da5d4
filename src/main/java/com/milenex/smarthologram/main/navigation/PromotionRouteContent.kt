/*
 * Composable route body for the promotion screen that shows the bottom bar and scan floating
 * button. It gives the screen callbacks that move the root nav controller to a promotion detail
 * web view, to a promotion landing screen, or back up.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.promotion.PromotionRoute
import com.milenex.whole.navigation.navigateToPromotionDetailWebView
import com.milenex.whole.navigation.navigateToPromotionLanding

@Composable
fun AnimatedContentScope.PromotionRouteContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
    backStackEntry: NavBackStackEntry
){
    // The key Unit never changes, so this runs only once per entry into composition.
    LaunchedEffect(Unit) {
        bottomBarVM.bottomBarVisibility = true
        bottomBarVM.hideScanFloatingButton = false
    }
    // The inner-result callback passes its eight values through in the same order and adds null as
    // the landing destination's final argument.
    PromotionRoute(
        padding = padding,
        moveToPromotionDetail = { url, promotionDetail, openInWebView ->
            navigator.rootNavController.navigateToPromotionDetailWebView(url, promotionDetail, openInWebView)
        },
        moveToInnerPromotionResult = { promotionIndex, periodIndex, address, birthday, contact, extraInfo, name, gpsData ->
            navigator.rootNavController.navigateToPromotionLanding(
                promotionIndex, periodIndex, address, birthday, contact, extraInfo, name, gpsData, null
            )
        },
        onBackPressed = { navigator.rootNavController.navigateUp() }
    )
}

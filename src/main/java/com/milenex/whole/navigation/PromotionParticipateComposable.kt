/*
 * Shows the promotion participation screen as a navigation destination and moves on to the result
 * screen once participation data comes back. It reads notificationId from the PromotionParticipate
 * route and hides the bottom bar through the shared view model. It then passes login, result,
 * terms and back callbacks to InnerPromotionParticipateRoute.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.request.ParticipatePromotion
import com.milenex.hiddentag.promotionparticipate.InnerPromotionParticipateRoute

class PromotionParticipateComposable(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToLogin: () -> Unit,
    private val wholeNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val isBottomBarVisible by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        // Keyed on the collected flag, so the bar is hidden again whenever its visibility changes
        // while this destination is composed.
        LaunchedEffect(isBottomBarVisible) { bottomBarVM.setBottomBarVisibility(false) }
        InnerPromotionParticipateRoute(
            padding = padding,
            notificationId = entry.toRoute<WholeNavigationToOuterRoute.PromotionParticipate>().notificationId,
            moveToLogin = moveToLogin,
            moveToPromotionResult = { data: ParticipatePromotion ->
                wholeNavController.navigateToPromotionLanding(
                    promotionInfoNo = data.promotionInfoNo,
                    pushTokenInfoNo = data.pushTokenInfoNo,
                    userAddress = data.userAddress,
                    userBirthYear = data.userBirthYear,
                    userContact = data.userContact,
                    userMasterNo = data.userMasterNo,
                    userName = data.userName,
                    gpsData = data.gpsData,
                    navOptions = NavOptions.Builder()
                        .setPopUpTo<WholeNavigationToOuterRoute.PromotionParticipate>(
                            inclusive = true
                        )
                        .build()
                )
            },
            onClickTerms = { },
            onBackPressed = { wholeNavController.navigateUp() },
        )
    }
}

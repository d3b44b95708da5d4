/*
 * Shows the promotion result screen as a navigation destination. The class is itself a composable
 * function of the animated scope and the back stack entry, so it can be passed wherever a
 * destination's content lambda is expected. On each composition it reads the PromotionLanding
 * route arguments from the entry and hides the bottom bar through the shared view model. It then
 * hands those arguments, plus a back callback on the outer controller, to
 * InnerPromotionResultRoute.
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
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.hiddentag.promotionparticipate.InnerPromotionResultRoute

class PromotionLandingComposable(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Collecting the visibility flag makes it the effect's key below, so if anything shows the
        // bar again while this screen is up, the effect restarts and hides it once more.
        val isBottomBarVisible by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        LaunchedEffect(isBottomBarVisible) { bottomBarVM.setBottomBarVisibility(false) }
        InnerPromotionResultRoute(
            padding = padding,
            promotionInfoNo = entry.toRoute<WholeNavigationToOuterRoute.PromotionLanding>().promotionInfoNo.toString(),
            pushTokenInfoNo = entry.toRoute<WholeNavigationToOuterRoute.PromotionLanding>().pushTokenInfoNo,
            userAddress = entry.toRoute<WholeNavigationToOuterRoute.PromotionLanding>().userAddress,
            userBirthYear = entry.toRoute<WholeNavigationToOuterRoute.PromotionLanding>().userBirthYear,
            userContact = entry.toRoute<WholeNavigationToOuterRoute.PromotionLanding>().userContact,
            userMasterNo = entry.toRoute<WholeNavigationToOuterRoute.PromotionLanding>().userMasterNo,
            userName = entry.toRoute<WholeNavigationToOuterRoute.PromotionLanding>().userName,
            gpsData = entry.toRoute<WholeNavigationToOuterRoute.PromotionLanding>().gpsData,
            onBackPressed = { wholeNavController.navigateUp() }
        )
    }
}

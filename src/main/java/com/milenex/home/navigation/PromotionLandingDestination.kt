/*
 * Shows the inner promotion result screen for a promotion landing route with the bottom bar
 * hidden. Invoke reads the promotion number, push token number, user address, birth year, contact,
 * master number, name and GPS data from the PromotionLanding route stored in the back-stack entry,
 * then passes them with the padding to the result screen. Back presses navigate up the home nav
 * controller.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.hiddentag.promotionparticipate.InnerPromotionResultRoute

class PromotionLandingDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val homeNavController: NavHostController
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle().apply {
            // The effect is keyed on the collected visibility value, so any later change
            // re-triggers it and the bar is forced hidden again while this screen is composed.
            LaunchedEffect(value) { bottomBarVM.setBottomBarVisibility(isVisible = false) }
        }

        // Each field below decodes the PromotionLanding route again from the same entry's
        // arguments, so all of them describe one navigation call.
        val promotionInfoNo = navBackStackEntry.toRoute<HomeToOtherRoute.PromotionLanding>().promotionInfoNo
        val pushTokenInfoNo = navBackStackEntry.toRoute<HomeToOtherRoute.PromotionLanding>().pushTokenInfoNo
        val userAddress = navBackStackEntry.toRoute<HomeToOtherRoute.PromotionLanding>().userAddress
        val userBirthYear = navBackStackEntry.toRoute<HomeToOtherRoute.PromotionLanding>().userBirthYear
        val userContact = navBackStackEntry.toRoute<HomeToOtherRoute.PromotionLanding>().userContact
        val userMasterNo = navBackStackEntry.toRoute<HomeToOtherRoute.PromotionLanding>().userMasterNo
        val userName = navBackStackEntry.toRoute<HomeToOtherRoute.PromotionLanding>().userName
        val gpsData = navBackStackEntry.toRoute<HomeToOtherRoute.PromotionLanding>().gpsData

        // Only promotionInfoNo is turned into text with toString(); every other field is passed on
        // exactly as decoded from the route.
        InnerPromotionResultRoute(
            padding = padding,
            promotionInfoNo = promotionInfoNo.toString(),
            pushTokenInfoNo = pushTokenInfoNo,
            userAddress = userAddress,
            userBirthYear = userBirthYear,
            userContact = userContact,
            userMasterNo = userMasterNo,
            userName = userName,
            gpsData = gpsData,
            onBackPressed = homeNavController::navigateUp
        )
    }
}

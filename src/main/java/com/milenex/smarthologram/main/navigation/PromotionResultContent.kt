/*
 * Shows the promotion result screen for a PromotionLanding back stack entry, keeps the bottom bar
 * hidden and passes the route's participant fields to InnerPromotionResultRoute. The class is
 * built with the view model, padding and navigator, and invoke runs for each entry. Its only
 * navigation is back, which goes up on the root nav controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.hiddentag.promotionparticipate.InnerPromotionResultRoute

class PromotionResultContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle().value
        // The effect is keyed on the collected visibility, so it runs again whenever the bar is
        // shown and hides it again while this screen is composed.
        LaunchedEffect(isBottomBarVisible) { bottomBarVM.setBottomBarVisibility(false) }

        // Each of these lines decodes the PromotionLanding route from the entry's arguments on its
        // own and keeps one field. The entry must have been reached with that route type.
        val promotionInfoNo = backStackEntry.toRoute<CommonPushNotificationRoutes.PromotionLanding>().promotionInfoNo
        val pushTokenInfoNo = backStackEntry.toRoute<CommonPushNotificationRoutes.PromotionLanding>().pushTokenInfoNo
        val userAddress = backStackEntry.toRoute<CommonPushNotificationRoutes.PromotionLanding>().userAddress
        val userBirthYear = backStackEntry.toRoute<CommonPushNotificationRoutes.PromotionLanding>().userBirthYear
        val userContact = backStackEntry.toRoute<CommonPushNotificationRoutes.PromotionLanding>().userContact
        val userMasterNo = backStackEntry.toRoute<CommonPushNotificationRoutes.PromotionLanding>().userMasterNo
        val userName = backStackEntry.toRoute<CommonPushNotificationRoutes.PromotionLanding>().userName
        val gpsData = backStackEntry.toRoute<CommonPushNotificationRoutes.PromotionLanding>().gpsData

        // promotionInfoNo is converted with toString here, and the other fields go through
        // unchanged.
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
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }
}

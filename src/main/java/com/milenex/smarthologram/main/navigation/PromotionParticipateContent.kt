/*
 * Shows the promotion participation screen for one back stack entry, keeps the bottom bar hidden
 * and hands the navigation callbacks to InnerPromotionParticipateRoute. The view model, padding,
 * navigator and detail-flag State are fixed when the class is built, and invoke runs for each
 * entry with the notification id read from its PromotionParticipate route. When participation
 * finishes, the participant data is sent to the PromotionLanding destination on the root nav
 * controller. Login and back also use that root nav controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.hiddentag.promotionparticipate.InnerPromotionParticipateRoute

class PromotionParticipateContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
    private val navigateToPromotionDetailState: State<Boolean>
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle().value
        // The effect is keyed on the collected visibility, so it runs again each time anything
        // shows the bar, which sets the bar back to hidden while this screen is composed.
        LaunchedEffect(isBottomBarVisible) { bottomBarVM.setBottomBarVisibility(false) }
        // toRoute decodes the typed PromotionParticipate route from the entry's arguments, so this
        // entry must have been reached with that route type.
        val notificationId = backStackEntry.toRoute<CommonPushNotificationRoutes.PromotionParticipate>().notificationId

        // In moveToPromotionResult a null userMasterNo is sent as an empty string.
        // setPopUpTo(true, false) removes the participate entry itself (inclusive) without saving
        // its state, so pressing back on the result screen skips the participate screen.
        InnerPromotionParticipateRoute(
            padding = padding,
            notificationId = notificationId,
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToPromotionResult = { participateInfo ->
                navigator.rootNavController.navigateToPromotionLanding(
                    promotionId = participateInfo.promotionInfoNo,
                    pushTokenInfoNo = participateInfo.pushTokenInfoNo,
                    userAddress = participateInfo.userAddress,
                    userBirthYear = participateInfo.userBirthYear,
                    userContact = participateInfo.userContact,
                    userMasterNo = participateInfo.userMasterNo ?: "",
                    userName = participateInfo.userName,
                    gpsData = participateInfo.gpsData,
                    navOptions = NavOptions.Builder()
                        .setPopUpTo<CommonPushNotificationRoutes.PromotionParticipate>(true, false)
                        .build()
                )
            },
            // Only reads the detail flag; the value is not used
            onClickTerms = { navigateToPromotionDetailState.value },
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }
}

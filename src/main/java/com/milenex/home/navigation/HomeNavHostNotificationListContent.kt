/*
 * Composable content of the notification list destination. It collects the bottom bar visibility
 * and forces the bar back on, and turns each callback of NotificationListRoute into a move on
 * homeNavController or into the login callback. A participation from the list goes straight to the
 * landing screen, with the participant's data in the same argument order that
 * HomeNavHostPromotionParticipateContent uses. If no PromotionParticipate entry is on the back
 * stack, the pop finds nothing and the landing screen is simply pushed.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.request.ParticipatePromotion
import com.milenex.notificationlist.NotificationListRoute

/**
 * Hosts the notification list. The bottom bar is kept visible while this screen is shown.
 */
class HomeNavHostNotificationListContent {
    @Composable
    operator fun AnimatedContentScope.invoke(
        bottomBarVM: BottomBarVisibityViewModel,
        padding: PaddingValues,
        homeNavController: NavHostController,
        moveToLogin: () -> Unit,
        it: NavBackStackEntry
    ) {
        // Keyed on the collected visibility, so the effect re-runs whenever something hides the
        // bar and forces it back to visible.
        val isVisibile by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
        // change made while the screen is stopped is seen on return. Trace: something hides the
        // bar, the key turns false, and the effect restarts and writes true. The next run writes
        // true again, the key stays true, and the loop ends.
        LaunchedEffect(isVisibile) {
            bottomBarVM.setBottomBarVisibility(true)
        }
        // Participating pops PromotionParticipate, inclusive, before the landing screen opens, so
        // pressing back from the landing screen never returns to a participate screen.
        NotificationListRoute(
            padding = padding,
            onNavigateUp = {
                homeNavController.navigateUp()
            },
            navigateToNotificationDetail = {
                homeNavController.navigateToNotificationDetail(it)
            },
            navigateToPromotionParticipate = {
                homeNavController.navigateToPromotionParticipate(it)
            },
            navigateToLogin = moveToLogin,
            navigateToPromotionLanding = { data: ParticipatePromotion ->
                homeNavController.navigateToPromotionLanding(
                    data.promotionInfoNo,
                    data.pushTokenInfoNo,
                    data.userAddress,
                    data.userBirthYear,
                    data.userContact,
                    data.userMasterNo,
                    data.userName,
                    data.gpsData,
                    NavOptions.Builder()
                        .setPopUpTo<HomeToOtherRoute.PromotionParticipate>(true)
                        .build()
                )
            }
        )
    }
}

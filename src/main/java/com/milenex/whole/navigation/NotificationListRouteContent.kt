/*
 * Hosts the notification list screen and wires each of its callbacks to a destination. Up, detail
 * by id, promotion participation by id and promotion landing all go through the shared controller.
 * Login is the one exception and uses the moveToLogin lambda passed in by the caller. On entry it
 * sets bottom bar visibility once.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.notificationlist.NotificationListRoute

class NotificationListRouteContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
    private val moveToLogin: () -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The Unit key makes this run a single time when the content enters composition.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
        }

        NotificationListRoute(
            padding = padding,
            onNavigateUp = {
                wholeNavController.navigateUp()
            },
            navigateToLogin = moveToLogin,
            navigateToNotificationDetail = { id ->
                wholeNavController.navigateToNotificationDetail(id)
            },
            navigateToPromotionParticipate = { id ->
                wholeNavController.navigateToPromotionParticipate(id)
            },
            navigateToPromotionLanding = { data ->
                with(data) {
                    // Every field of the callback data is forwarded by name. The nav options pop
                    // the back stack up to and including PromotionParticipate without saving its
                    // state. For example, a stack of list then participate becomes list then
                    // landing, so back from landing skips participation.
                    wholeNavController.navigateToPromotionLanding(
                        promotionInfoNo = promotionInfoNo,
                        pushTokenInfoNo = pushTokenInfoNo,
                        userAddress = userAddress,
                        userBirthYear = userBirthYear,
                        userContact = userContact,
                        userMasterNo = userMasterNo,
                        userName = userName,
                        gpsData = gpsData,
                        navOptions = NavOptions.Builder()
                            .setPopUpTo<WholeNavigationToOuterRoute.PromotionParticipate>(
                                true /*inclusive*/,
                                false
                            )
                            .build()
                    )
                }
            }
        )
    }
}

/*
 * Shows one notification's detail, driven by the notificationId carried in the NotificationDetail
 * route. On entry it sets two bottom bar view model flags once. It then hands the id to
 * NotificationDetailRoute and turns that screen's link taps and back presses into calls on the
 * shared whole navigation controller.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.hiddentag.notificationdetail.NotificationDetailRoute

class NotificationDetailRouteContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Both flags are set together, once per entry into composition, and recomposition does not
        // repeat them.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(true)
        }

        val data = navBackStackEntry.toRoute<WholeNavigationToOuterRoute.NotificationDetail>()
        val notificationId = data.notificationId

        NotificationDetailRoute(
            padding = padding,
            notificationId = notificationId,
            didTapLink = { url ->
                // Store/pick links go through in-app routing, anything else opens in the web view
                if (url.contains("hiddenpick") || url.contains("hiddentagstore")) {
                    // This is a case-sensitive substring test over the whole URL, so either word
                    // appearing anywhere, including in a query string, sends the link here.
                    wholeNavController.navigateWithLinkURL(url)
                } else {
                    wholeNavController.navigateToCommonWebView(url)
                }
            },
            onBackPressed = { wholeNavController.navigateUp() },
        )
    }
}

/*
 * Composable content of the notification detail destination in the home graph. On entry it makes
 * the bottom bar and the scan floating button visible. It then reads notificationId from the
 * entry's typed route and passes it to NotificationDetailRoute. Link taps from that route go
 * either to navigateWithLinkURL or to the common web view, and its back press pops this entry with
 * navigateUp.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.hiddentag.notificationdetail.NotificationDetailRoute

/**
 * invoke is a member extension on AnimatedContentScope, so it can only be called where both an
 * instance of this class and that scope are receivers, such as with(instance) inside a composable
 * destination block.
 */
class HomeNavHostNotificationDetailContent {
    @Composable
    operator fun AnimatedContentScope.invoke(
        bottomBarVM: BottomBarVisibityViewModel,
        padding: PaddingValues,
        homeNavController: NavHostController,
        it: NavBackStackEntry
    ) {
        // Keyed on Unit, so this runs only once when this entry enters composition. Later changes
        // made elsewhere are not undone here.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }
        // notificationId is decoded from the typed route arguments of this back stack entry.
        val param = it.toRoute<HomeToOtherRoute.NotificationDetail>()
        val id = param.notificationId
        NotificationDetailRoute(
            padding = padding,
            notificationId = id,
            didTapLink = { linkURL ->
                if (linkURL.contains("hiddenpick") || linkURL.contains("hiddentagstore")) {
                    // Used when the URL contains either substring anywhere, matched
                    // case-sensitively. Every other link, even an empty one, opens in the common
                    // web view.
                    homeNavController.navigateWithLinkURL(linkURL)
                } else {
                    homeNavController.navigateToCommonWebView(linkURL)
                }
            },
            onBackPressed = {
                homeNavController.navigateUp()
            }
        )
    }
}

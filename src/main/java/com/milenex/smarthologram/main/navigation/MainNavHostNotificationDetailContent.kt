/*
 * Shows one notification's detail, taking its id from the typed route of this back stack entry.
 * The bar and scan button are shown when the screen enters, a tapped link is opened through the
 * root controller, and back navigates up.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.hiddentag.notificationdetail.NotificationDetailRoute

class MainNavHostNotificationDetailContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Runs once per entry into composition, so the bar stays shown here.
        LaunchedEffect(Unit) {
            // Keyed on Unit, unlike find password's effect. If something hides the bar while this
            // screen stays shown, it remains hidden until the screen enters composition again.
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }
        // Decodes this entry's arguments as the typed route, so the destination must be registered
        // with that route class.
        val notificationId: Long = navBackStackEntry.toRoute<CommonPushNotificationRoutes.NotificationDetail>().notificationId

        // Inside onLinkClick, it is the clicked link, not the back stack entry.
        NotificationDetailRoute(
            padding = padding,
            notificationId = notificationId,
            didTapLink = {
                navigator.rootNavController.navigateWithLinkURL(
                    it
                )
            },
            onBackPressed = { navigator.rootNavController.navigateUp() })
    }
}

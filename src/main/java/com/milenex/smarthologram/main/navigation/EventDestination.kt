/*
 * Renders the event screen for a navigation entry. On entry it shows the bottom bar and scan
 * button, then reads the event type from the typed route and builds the page address from it. It
 * passes both to EventRoute, and forwards that screen's login, sign-up, my page and back requests
 * to MainNavigator's root nav controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.events.EventRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute

class EventDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ){

        // Keyed on Unit, so it runs once when this destination enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }
        val eventType = navBackStackEntry.toRoute<WholeNavigationToOuterRoute.EventDetail>().eventType
        // No separator is added, so the event type's path is joined directly after the fixed host
        // and port.
        val url = "https://www.app-server.example:8050${eventType.urlString}"

        EventRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            eventType = eventType,
            urlString = url,
            moveToMyPage = { navigator.rootNavController.navigateToMyPage() },
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToSignUp = { loginType, id ->
                navigator.rootNavController.navigateToSignUp(loginType, id)
            },
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }
}

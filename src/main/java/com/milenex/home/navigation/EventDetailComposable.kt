/*
 * Composable entry for the EventDetail route: it decodes the event from the back stack entry,
 * shows the bottom bar while hiding the scan button, and renders EventRoute. The page address
 * joins a fixed host prefix with the event type's path, and the login, sign-up and my-page
 * callbacks pass straight through to EventRoute.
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
import com.milenex.data.LoginType
import com.milenex.events.EventRoute

internal class EventDetailComposable(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val homeNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val event = backStackEntry.toRoute<HomeToOtherRoute.EventDetail>()
        // Runs once per entry into composition; unlike the ETC screen, the scan button is hidden
        // here.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(true)
        }
        // This is plain concatenation, so the path needs a leading slash: a path of "/e" yields
        // the prefix followed by "/e".
        val url = "https://www.service-host.example:8050${event.eventType.urlString}"
        EventRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            eventType = event.eventType,
            urlString = url,
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            onBackPressed = homeNavController::navigateUp
        )
    }
}

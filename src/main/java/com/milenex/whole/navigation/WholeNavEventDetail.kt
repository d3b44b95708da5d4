/*
 * Shows one event's detail page. On entry it hides the bottom bar and scan button once, reads the
 * event type from the back-stack route, and builds the page address from it. It then passes that
 * address and the navigation callbacks to EventRoute, and a back press pops this controller.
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
import com.milenex.data.LoginType
import com.milenex.events.EventRoute

/**
 * 이벤트 상세보기
 */
internal class WholeNavEventDetail(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (loginType: LoginType, email: String) -> Unit,
    private val wholeNavController: NavHostController) {

    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on Unit, so the hide runs once when this destination enters composition and not on
        // later recompositions.
        LaunchedEffect(Unit) {
            HideBottomBarAction(bottomBarVM)()
        }
        val eventType = backStackEntry.toRoute<WholeNavigationToOuterRoute.EventDetail>().eventType
        // The event type's path is appended to the fixed host and port with no separator added, so
        // urlString must begin with a slash.
        val loadUrl = "https://www.service-host.example:8050${eventType.urlString}"
        EventRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            eventType = eventType,
            urlString = loadUrl,
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            onBackPressed = { wholeNavController.navigateUp() }
        )
    }
}

/*
 * Renders the promotion detail web view for a navigation entry. It keeps the bottom bar and scan
 * button hidden while shown. It reads the load path, detail and participation flag from the typed
 * route and prefixes the path with the fixed host. It passes these to
 * PromotionParticipateWebViewRoute, and forwards login, sign-up and back to the root nav
 * controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.promotionwebview.PromotionParticipateWebViewRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute

class PromotionDetailWebViewDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Collected with lifecycle awareness, so it updates only while the screen is at least
        // started; the value serves only as the effect key below.
        val bbVisible by bottomBarVM.isBottomBarVisible
            .collectAsStateWithLifecycle()

        // Re-applied whenever the bottom bar visibility changes
        LaunchedEffect(bbVisible) {
            // If anything turns the bar on, the key changes and this hides it again; setting false
            // changes the key once more, so the effect reruns and then settles.
            bottomBarVM.setBottomBarVisibility(false)
            bottomBarVM.setHideScanFloatingButton(true)
        }

        val url = navBackStackEntry.toRoute<WholeNavigationToOuterRoute.PromotionDetailWebView>().loadUrl
        val detail = navBackStackEntry.toRoute<WholeNavigationToOuterRoute.PromotionDetailWebView>().detail
        val isParted = navBackStackEntry.toRoute<WholeNavigationToOuterRoute.PromotionDetailWebView>().isParted
        PromotionParticipateWebViewRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = "https://www.app-server.example$url",
            isPart = isParted,
            detail = detail,
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToSignUp = { loginType, id ->
                navigator.rootNavController.navigateToSignUp(loginType, id)
            },
            onBackPressed = { navigator.rootNavController.navigateUp() },
        )
    }
  }

/*
 * Shows a promotion participation web page. It decodes the address suffix, detail id and
 * participation flag from the back-stack route and prefixes the host. It passes these, with the
 * login and sign-up callbacks, to PromotionParticipateWebViewRoute. It also keeps the bottom bar
 * hidden while the screen is shown.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.promotionwebview.PromotionParticipateWebViewRoute

/**
 * 프로모션 참여
 */
internal class WholeNavPromotionParticipate(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (loginType: LoginType, email: String) -> Unit,
    private val wholeNavController: NavHostController) {

    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Observes visibility so the effect below can react to it, and collection stops when the
        // lifecycle drops below started.
        val isBottomBarVisible by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        // Keyed on the flag, so if anything shows the bar again while this screen is up, the
        // effect reruns and hides it again.
        LaunchedEffect(isBottomBarVisible) {
            HideBottomBarAction(bottomBarVM)()
        }

        // The same route is decoded again for each of the three fields.
        val midLoadUrl = backStackEntry.toRoute<WholeNavigationToOuterRoute.PromotionDetailWebView>().loadUrl
        val promotionDetailId = backStackEntry.toRoute<WholeNavigationToOuterRoute.PromotionDetailWebView>().detail
        val isParticipate = backStackEntry.toRoute<WholeNavigationToOuterRoute.PromotionDetailWebView>().isParted
        // No port and no separator are added here. For example, a loadUrl of "/p/5" becomes the
        // host followed directly by "/p/5".
        val loadUrl = "https://www.service-host.example$midLoadUrl"
        PromotionParticipateWebViewRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = loadUrl,
            isPart = isParticipate,
            detail = promotionDetailId,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            onBackPressed = { wholeNavController.navigateUp() }
        )
    }
}

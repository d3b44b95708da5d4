/*
 * Composable entry for the ETCDetail route: it shows the bottom bar through EtcBottomBarEffect,
 * then decodes the route's etcType and picks the screen. NOTICE renders NoticeRoute with a fixed
 * address and back navigation on the home controller, while APP_REVIEW renders nothing.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.ETCType
import com.milenex.notice.NoticeRoute

internal class EtcDetailComposable(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val homeNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on bottomBarVM, so the effect object is rebuilt only when a different view model
        // is passed.
        val bottomBarSideEffect = remember(bottomBarVM) { EtcBottomBarEffect(bottomBarVM) }
        // The Unit key runs the effect once when this entry enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) { bottomBarSideEffect() }
        val arg = backStackEntry.toRoute<HomeToOtherRoute.ETCDetail>()
        when (arg.etcType) {
            ETCType.NOTICE -> NoticeRoute(bottomBarVM = bottomBarVM,
                padding = padding,
                urlString = "https://www.service-host.example:8050/service/notice",
                onBackPressed = homeNavController::navigateUp
            )

            // App review has no screen here.
            ETCType.APP_REVIEW -> {
            }
        }
    }
}

/*
 * Shows the detail screen for an ETC entry, chosen by the etcType in the ETCDetail route, after
 * launching ShowBottomBarEffect on entry.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.ETCType
import com.milenex.notice.NoticeRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute

class EtcDetailContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keying on Unit runs the effect only on first composition, unlike the terms screen, which
        // restarts it on each visibility change.
        LaunchedEffect(Unit) { ShowBottomBarEffect(bottomBarVM)(this) }
        val etcType = backStackEntry.toRoute<WholeNavigationToOuterRoute.ETCDetail>().etcType

        // Because this when covers an enum, adding an ETCType value means adding a branch here.
        when(etcType) {
            // Back pops the root NavController, not a nested one.
            ETCType.NOTICE -> NoticeRoute(bottomBarVM, padding, "https://www.app-host.example:8050/service/notice") { navigator.rootNavController.navigateUp() }

            // App review has no content of its own here
            ETCType.APP_REVIEW -> {}
        }
    }

}

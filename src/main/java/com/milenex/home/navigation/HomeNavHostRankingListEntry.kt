/*
 * Draws the ranking list screen for one navigation back stack entry and forces the bottom bar and
 * scan button back on. It collects the bar's visibility from the view model, then reads the
 * ranking type and URL from the typed RankingList route. It passes these to RankingListRoute with
 * padding and callbacks. Navigation out of the screen goes through the home NavHostController or
 * the outer lambdas supplied at construction.
 */
package com.milenex.home.navigation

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
import com.milenex.rankinglist.RankingListRoute

class HomeNavHostRankingListEntry(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val homeNavController: NavHostController,
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {

        // Keep the bottom bar and scan button shown whenever visibility changes on this screen
        val bottomBarVisible by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        // Keyed on the collected value, this effect runs on first composition and again on every
        // change. If the bar is set hidden while this screen is collecting, it is set back to
        // true, and the scan button is un-hidden in the same pass.
        LaunchedEffect(bottomBarVisible) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }

        // The typed route is decoded separately for the ranking type and for the URL.
        val rankingType = backStackEntry.toRoute<HomeToOtherRoute.RankingList>().rankingType
        val url = backStackEntry.toRoute<HomeToOtherRoute.RankingList>().url

        // Personal chat opens chat detail with a null second argument, and the common web view
        // receives the URL unchanged.
        RankingListRoute(
            backStackEntryId = backStackEntry.id,
            padding = padding,
            type = rankingType,
            urlString = url,
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToPersonalChat = { url -> homeNavController.navigateToChatDetail(url, null) },
            moveToCommonWebView = { url -> homeNavController.navigateToCommonWebView(url) },
            onBackPressed = { homeNavController.navigateUp() }
        )
    }
}

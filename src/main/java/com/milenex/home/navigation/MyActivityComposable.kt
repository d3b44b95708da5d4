/*
 * Composable entry for the MyActivities route: it keeps the bottom bar hidden and renders
 * MyActivityRoute with the address carried in the route. Selecting an item forwards its type and
 * address to navigateToCommunityDetail on the home controller, while back goes through navigateUp.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.myactivity.MyActivityRoute

internal class MyActivityComposable(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val homeNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Collected with lifecycle awareness, so the value only updates while the lifecycle is at
        // least STARTED.
        val isBottomBarVisible by bottomBarVM.isBottomBarVisible()
            .collectAsStateWithLifecycle()
        val bottomBarSideEffect =
            remember(bottomBarVM) { MyActivityBottomBarEffect(bottomBarVM) }
        // Relaunches whenever visibility changes, so a true value is reset to false while this
        // screen is composed.
        LaunchedEffect(isBottomBarVisible) { bottomBarSideEffect() }
        val communityArg = backStackEntry.toRoute<HomeToOtherRoute.MyActivities>()
        MyActivityRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = communityArg.url,
            moveToCommunityDetail = { type, url -> homeNavController.navigateToCommunityDetail(type, url) },
            onBackPressed = homeNavController::navigateUp
        )
    }
}

/*
 * Composable entry for the magazine route: it hides the bottom bar and renders MagazineRoute with
 * a fixed address, the my-page callback and back navigation on the home controller. Visibility is
 * read from bottomBarVM as lifecycle-aware state so that the hide effect can react to it.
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
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.magazine.MagazineRoute

internal class MagazineComposable(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val homeNavController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val isBottomBarVisible by bottomBarVM.isBottomBarVisible()
            .collectAsStateWithLifecycle()
        val bottomBarSideEffect =
            remember(bottomBarVM) { MagazineBottomBarEffect(bottomBarVM) }
        // Keyed on the visibility value, so any change relaunches the effect: if something shows
        // the bar (true), the effect reruns and sets it back to false.
        LaunchedEffect(isBottomBarVisible) { bottomBarSideEffect() }
        MagazineRoute(
            padding = padding,
            urlString = "https://www.service-host.example:8050/magazine/magazines",
            moveToMyPage = moveToMyPage,
            onBackPressed = homeNavController::navigateUp
        )
    }
}

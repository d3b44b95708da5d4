/*
 * Shows the password-recovery screen inside the main host with the bottom bar hidden. It watches
 * the bar's visibility as lifecycle-aware state and hides the bar again whenever it turns visible.
 * Back navigates up the root controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.findpassword.FindPasswordRoute

class MainNavHostFindPasswordContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. A
        // change made in the background is therefore picked up on return, and the effect hides the
        // bar then.
        val isBottomBarVisible by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        // Keyed on visibility, so whenever something shows the bar again this reruns and hides it
        // while the screen is shown. A Unit key would hide it only once.
        LaunchedEffect(isBottomBarVisible) {
            bottomBarVM.setBottomBarVisibility(false)
        }
        // navigateUp goes through the root controller, so back leaves this destination itself
        // rather than a page of a nested graph.
        FindPasswordRoute(
            padding = padding,
            onBackPressed = { navigator.rootNavController.navigateUp() })
    }
}

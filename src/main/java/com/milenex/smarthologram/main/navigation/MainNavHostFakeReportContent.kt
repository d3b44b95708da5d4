/*
 * Shows the fake report screen as a destination of the main nav host. On entry it resets the
 * shared bottom bar state, then draws the route with the given padding. Back goes up one level on
 * the navigator's root controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.fakereport.FakeReportRoute

class MainNavHostFakeReportContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on Unit, so this runs once each time the destination enters composition, not on
        // every recomposition. It shows the bottom bar and un-hides the scan floating button,
        // which may have been changed by another screen.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }
        FakeReportRoute(
            padding = padding,
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }

}

/*
 * Shows the fake report screen as a navigation destination. It hides the shared bottom bar when it
 * first enters composition and goes back to the previous destination on a back press.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.fakereport.FakeReportRoute

class FakeReportEntry(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Keyed on Unit, the effect runs once each time this entry enters composition, not on
        // every recomposition; nothing in this class shows the bar again.
        LaunchedEffect(Unit) { bottomBarVM.setBottomBarVisibility(false) }

        FakeReportRoute(
            padding = padding,
            onBackPressed = { wholeNavController.navigateUp() }
        )
    }
}

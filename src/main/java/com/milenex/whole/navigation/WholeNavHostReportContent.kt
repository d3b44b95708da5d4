/*
 * Shows the report screen as a whole-graph destination. It runs the report bottom-bar effect once
 * on entry and composes ReportRoute, whose only supplied argument is a trailing lambda that pops
 * the controller's back stack.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.home.customerCenter.ReportRoute

class WholeNavHostReportContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val wholeNavController: NavHostController,
) {

    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry,
    ) {
        // The Unit key makes this fire once per entry, not per recomposition.
        LaunchedEffect(Unit) {
            reportBottomBarEffect(bottomBarVM)
        }
        // First parameter keeps its default value
        ReportRoute {
            wholeNavController.navigateUp()
        }
    }

}

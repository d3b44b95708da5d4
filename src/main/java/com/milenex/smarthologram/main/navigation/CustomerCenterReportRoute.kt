/*
 * Hosts the customer-center report destination: on entry it shows the bottom bar and scan button
 * once, then renders ReportRoute, whose back action pops the root nav controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.home.customerCenter.ReportRoute

@Composable
fun AnimatedContentScope.CustomerCenterReportRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    navigator: MainNavigator,
    backStackEntry: NavBackStackEntry
) {

    // The Unit key never changes, so this runs once per entry into composition.
    LaunchedEffect(Unit) {
        bottomBarVM.bottomBarVisibility = true
        bottomBarVM.hideScanFloatingButton = false
    }


    ReportRoute(
        onBackPressed = { navigator.rootNavController.navigateUp() },
    )
}

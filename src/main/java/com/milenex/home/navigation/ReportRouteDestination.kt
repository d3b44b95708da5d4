/*
 * Renders the report destination of the home graph. On entry it makes the bottom bar and scan
 * floating button visible, then shows ReportRoute, whose back action leaves via navigateUp.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.home.customerCenter.ReportRoute

internal class ReportRouteDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val homeNavController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Runs once per entry into composition; without it the bar and button would stay as the
        // previous screen set them, for example hidden by the luxury shop.
        LaunchedEffect(key1 = Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }
        
        ReportRoute(
            onBackPressed = {
                homeNavController.navigateUp()
            }
        )
    }
}

/*
 * Shows the preferred category screen as a destination of the main nav host. On entry it restores
 * the bottom bar and the scan button through the shared view model. It then draws the route, which
 * also gets that view model, a fixed endpoint string and a back action.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.preferredcategory.PreferredCategoryRoute

class MainNavHostPreferredCategoryContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Runs once per entry into composition, because the key is Unit. Recompositions do not
        // re-apply the visibility settings.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }
        // The same view model is passed into the route, so the screen can change bar visibility
        // itself after the entry effect has run.
        PreferredCategoryRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = "https://www.app-service.example:8050/community/preferredCategory",
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }

}

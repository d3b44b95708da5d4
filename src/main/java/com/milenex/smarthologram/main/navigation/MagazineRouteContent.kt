/*
 * Composable route body that shows the magazine screen with the bottom bar and scan floating
 * button visible. It routes the screen's my-page and back callbacks to the root nav controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.magazine.MagazineRoute

@Composable
fun AnimatedContentScope.MagazineRouteContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
    backStackEntry: NavBackStackEntry
){
    // Keyed on Unit, so both flags are reset once when this content enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        bottomBarVM.bottomBarVisibility = true
        bottomBarVM.hideScanFloatingButton = false
    }
    MagazineRoute(
        padding = padding,
        urlString = "https://www.app-server.example:8050/magazine/magazines",
        moveToMyPage = { navigator.rootNavController.navigateToMyPage() },
        onBackPressed = { navigator.rootNavController.navigateUp() }
    )
}

/*
 * Builds the magazine screen. When entered it shows the bottom bar once, then shows MagazineRoute
 * with a fixed URL. A back press goes up on the whole-graph controller.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.magazine.MagazineRoute

class MagazineContent(
    private val bottomBarVM : BottomBarVisibityViewModel,
    private val padding : PaddingValues,
    private val moveToMyPage : ()->Unit,
    private val wholeNavController : NavHostController
){
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Turns the bar back on, because other destinations, such as CommonWebViewContent, set it
        // to false.
        LaunchedEffect(Unit) {
            bottomBarVM.bottomBarVisibility = true
        }

        // The URL is a constant, so unlike the common web view, nothing is read from the back
        // stack entry.
        MagazineRoute(
            padding = padding,
            urlString = "https://www.app-host.example:8050/magazine/magazines",
            moveToMyPage = moveToMyPage,
            onBackPressed = { wholeNavController.navigateUp() },
        )
    }
}

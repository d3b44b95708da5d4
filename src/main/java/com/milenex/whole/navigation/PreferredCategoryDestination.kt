/*
 * Shows the preferred-category screen as a navigation destination. The invoke extension starts
 * bottom-bar observation and then renders PreferredCategoryRoute with the shared view model, the
 * padding, a fixed URL and a back handler.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.preferredcategory.PreferredCategoryRoute
import kotlin.Unit

class PreferredCategoryDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
    ) {

    @Composable
    operator fun AnimatedContentScope.invoke(
        it: NavBackStackEntry,
    ) {
        // The Unit key starts observation only when the destination enters composition, not on
        // each recomposition.
        LaunchedEffect(Unit) { bottomBarVM.observeBottomBar() }
        // Unlike the bookmark destination, no login or sign-up callbacks are passed, and back
        // calls navigateUp on the whole-level controller.
        PreferredCategoryRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = "https://www.app-server.example:8050/community/preferredCategory",
            onBackPressed = {
                wholeNavController.navigateUp()
            },
        )
    }

}

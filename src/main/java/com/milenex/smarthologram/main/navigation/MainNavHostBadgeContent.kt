/*
 * Shows the badge screen as a destination of the main nav host, wiring its back action to the
 * navigator's root controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.milenex.badges.BadgeRoute

class MainNavHostBadgeContent(
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The animation scope and back stack entry go unused; back pops the root controller one
        // level with navigateUp.
        BadgeRoute(
            padding = padding,
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }

}

/*
 * Shows the settings screen for a home navigation entry with the host's padding and a back
 * callback; it reads no route arguments and runs no bottom-bar effect.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.settings.SettingsRoute

class HomeNavSettingsDestination(
    private val padding: PaddingValues,
    private val homeNavController: NavHostController
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // Pops back to the previous home destination.
        val onBack: () -> Unit = { homeNavController.navigateUp() }

        SettingsRoute(
            padding = padding,
            onBackPressed = onBack
        )
    }
}

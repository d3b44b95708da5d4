/*
 * Shows the settings screen as a navigation destination, passing the shared padding and a back
 * callback that calls navigateUp on the outer controller; unlike the other destinations here, it
 * leaves bottom bar visibility untouched.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.milenex.settings.SettingsRoute

class SettingsComposable(
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SettingsRoute(
            padding = padding,
            onBackPressed = { wholeNavController.navigateUp() }
        )
    }
}

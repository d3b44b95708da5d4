/*
 * Shows the settings screen with the shared padding, and its back action pops this controller;
 * bottom bar visibility is not touched here.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.milenex.settings.SettingsRoute

/**
 * 설정
 */
internal class WholeNavSettings(
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController) {

    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The trailing lambda is the back action.
        SettingsRoute(padding = padding) { wholeNavController.navigateUp() }
    }
}

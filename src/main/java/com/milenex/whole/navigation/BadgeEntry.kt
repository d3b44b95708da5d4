/*
 * Wraps the badge screen as a navigation destination: the caller's padding passes straight
 * through, and a back press moves the whole-app controller up one level.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.badges.BadgeRoute

class BadgeEntry(
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Unlike the other entries, this one takes no bottom bar view model and leaves bar
        // visibility as it is.
        BadgeRoute(
            padding = padding,
            onBackPressed = { wholeNavController.navigateUp() }
        )
    }
}

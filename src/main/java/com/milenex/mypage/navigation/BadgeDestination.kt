/*
 * Shows the badge screen inside the my-page graph, handing BadgeRoute the padding and controller
 * captured at construction.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.badges.BadgeRoute

class BadgeDestination(
    private val padding: PaddingValues,
    private val myPageNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Remembered per controller so BadgeRoute sees the same lambda across recompositions, and
        // the Unit type drops the Boolean that navigateUp returns.
        val onBack: () -> Unit = remember(myPageNavController) { { myPageNavController.navigateUp() } }
        BadgeRoute(
            onBackPressed = onBack,
            padding = padding,
        )
    }
}

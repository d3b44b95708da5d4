/*
 * Shows the fake-report screen for a home navigation entry with the host's padding and a back
 * callback; unlike the chat-list and customer-center screens, it makes no bottom-bar change.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.fakereport.FakeReportRoute

class HomeNavFakeReportDestination(
    private val padding: PaddingValues,
    private val homeNavController: NavHostController
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // navigateUp returns to the previous entry.
        val onBack: () -> Unit = { homeNavController.navigateUp() }

        FakeReportRoute(
            padding = padding,
            onBackPressed = onBack
        )

    }
}

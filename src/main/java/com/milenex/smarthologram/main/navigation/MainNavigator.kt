/*
 * Wraps the root NavHostController so the bottom bar can read which tab is showing and switch tabs
 * while each tab keeps its own back stack.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

class MainNavigator(val rootNavController: NavHostController) {

    val currentTab: MainBottomTab
        @Composable get() {
            // Reading the back stack as Compose state recomposes callers whenever the current
            // destination changes; route is null until an entry exists.
            val entry = rootNavController.currentBackStackEntryAsState().value
            val route = entry?.destination?.route
            return MainBottomTab.findByRoute(route)
        }

    /**
     * Navigate to the given bottom tab. This will set it as the new root.
     */
    fun navigateTo(tab: MainBottomTab) {
        rootNavController.navigate(tab.route) {
            // Popped entries have their state saved, which restoreState brings back when that tab
            // is chosen again; launchSingleTop stops a second copy of the tab stacking up.
            popUpTo(rootNavController.graph.startDestinationId){ saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
}

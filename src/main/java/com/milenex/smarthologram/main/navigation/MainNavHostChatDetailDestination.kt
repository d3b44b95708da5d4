/*
 * Renders the chat detail screen for one back stack entry. An instance is used directly as the
 * composable content lambda of a nav graph destination. It decodes the ChatDetail route arguments
 * from the entry and forwards them with the padding it was built with. Back presses go up on the
 * root navigation controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.chatdetail.ChatDetailRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute

internal class MainNavHostChatDetailDestination(
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) : @Composable (
    AnimatedContentScope, NavBackStackEntry
) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The entry is decoded once per field; url and chatListType both come from the same
        // ChatDetail arguments.
        ChatDetailRoute(
            padding = padding,
            urlString = backStackEntry.toRoute<WholeNavigationToOuterRoute.ChatDetail>().url,
            type = backStackEntry.toRoute<WholeNavigationToOuterRoute.ChatDetail>().chatListType,
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }

}

/*
 * Shows the chat detail screen for one back stack entry. It decodes url and chatListType from the
 * ChatDetail route and passes them, with the shared padding, to ChatDetailRoute. The back action
 * navigates up on wholeNavController.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.milenex.chatdetail.ChatDetailRoute

class ChatDetailDestination(
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) {

    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each toRoute call decodes the entry's arguments into the ChatDetail route again.
        // chatListType may be null, because the community screen opens this route with null.
        val url = backStackEntry.toRoute<WholeNavigationToOuterRoute.ChatDetail>().url
        val chatListType =
            backStackEntry.toRoute<WholeNavigationToOuterRoute.ChatDetail>().chatListType

        val navigateUp: () -> Unit = {
            wholeNavController.navigateUp()
        }

        ChatDetailRoute(
            padding = padding,
            urlString = url,
            type = chatListType,
            onBackPressed = navigateUp,
        )

    }

}

/*
 * Renders the whole graph's chat list destination: on entering it runs the view model's chat list
 * bar effect, reads the list type from the typed route, and wires chat detail and back navigation
 * to the graph's own controller before delegating to ChatListRoute.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.chatlist.ChatListRoute
import com.milenex.data.ChatListType

/**
 * Holds only graph-level dependencies; per-entry data comes from the NavBackStackEntry passed to
 * invoke.
 */
class WholeNavHostChatListContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
)  {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Keyed on Unit, so it runs once per entry into composition, not on recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.chatListBottomBarEffect()
        }
        // toRoute decodes the ChatList arguments from this entry, so this body must only be
        // registered for WholeNavigationToOuterRoute.ChatList.
        val route   = entry.toRoute<WholeNavigationToOuterRoute.ChatList>()
        // Passed on unchanged as ChatListRoute's chatListType.
        val type    = route.chatListType

        val bottomPadding                     = padding
        val vm                                = bottomBarVM
        val initialChatListType               = type
        // The lambda's own type shadows the route's, so chat detail opens with the type given at
        // call time, not initialChatListType.
        val navigateToChatDetailCallback: (ChatListType) -> Unit = { type ->
            wholeNavController.navigateToChatDetail("", type)
        }
        // Back pops within wholeNavController instead of calling an outer handler.
        val navigateBackCallback: () -> Unit  = { wholeNavController.navigateUp() }

        // The first parameter is left to its default value.
        ChatListRoute(
            bottomBarVM = vm,
            padding = bottomPadding,
            chatListType = initialChatListType,
            moveToChatDetail = navigateToChatDetailCallback,
            onBackPressed = navigateBackCallback
        )
    }
}

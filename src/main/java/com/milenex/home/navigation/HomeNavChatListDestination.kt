/*
 * Shows the chat-list screen for a home navigation entry: it runs a one-time effect with the
 * shared bottom-bar view model, reads the list type from the entry's typed route, and gives
 * ChatListRoute callbacks that open chat detail or pop the back stack.
 */
package com.milenex.home.navigation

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

class HomeNavChatListDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val homeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // Keyed on Unit, so it runs once when the screen enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) { HomeNavChatListEffect(bottomBarVM) }

        val chatListType = backStackEntry.toRoute<HomeToOtherRoute.ChatList>().chatListType
        // The lambda's parameter shadows the route's chatListType, so chat detail opens with
        // whichever type ChatListRoute passes in.
        val onChatDetail = { chatListType: ChatListType -> homeNavController.navigateToChatDetail("", chatListType) }
        val onBack: () -> Unit = { homeNavController.navigateUp() }

        ChatListRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            chatListType = chatListType,
            moveToChatDetail = onChatDetail,
            onBackPressed = onBack
        )
    }
}

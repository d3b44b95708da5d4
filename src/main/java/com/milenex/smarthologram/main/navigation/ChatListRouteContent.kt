/*
 * Sets up the chat list screen as a destination that can be called like a composable. It reads
 * chatListType from the typed route stored in the back stack entry. When the screen is entered, it
 * shows the bottom bar and the scan button. It gives ChatListRoute a callback that opens chat
 * detail and another that goes back.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.chatlist.ChatListRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute
import com.milenex.whole.navigation.navigateToChatDetail

internal class ChatListRouteContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keyed on Unit, this runs only when the destination enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }

        // toRoute rebuilds the ChatList route object from the entry's arguments, so this
        // destination must be registered with that route type.
        val args = backStackEntry.toRoute<WholeNavigationToOuterRoute.ChatList>()

        ChatListRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            chatListType = args.chatListType,
            moveToChatDetail = {
                navigator.rootNavController.navigateToChatDetail("", it)
            },
            onBackPressed = {navigator.rootNavController.navigateUp()}
        )
    }
}

/*
 * Shows the chat list for the type carried in the route, running ChatListBottomBarEffect on entry.
 * When a chat is chosen, it pushes a chat detail destination for that chat's type, and back
 * presses go up the my-page stack.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.chatlist.ChatListRoute

class ChatListDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding : PaddingValues,
    private val myPageNavController : NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        val hideBottomBarEffect = remember(bottomBarVM){ChatListBottomBarEffect( bottomBarVM)}
        // Keyed on Unit, so the effect runs once when this destination enters composition and does
        // not rerun when bottom bar visibility later changes.
        LaunchedEffect(Unit) {hideBottomBarEffect()}

        val type = backStackEntry.toRoute<MyPageToOuterRoute.ChatList>().chatListType

        ChatListRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            chatListType = type,
            moveToChatDetail = { chatType ->
                myPageNavController.navigateToChatDetail(type = chatType)
            },
            onBackPressed = {myPageNavController.navigateUp()},
        )


    }
}

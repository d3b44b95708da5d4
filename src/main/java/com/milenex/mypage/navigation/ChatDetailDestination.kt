/*
 * Shows the chat detail screen for the chat type carried in the navigation route, keeping the
 * bottom bar hidden and sending back presses up the my-page navigation stack. The chat type is
 * decoded from the back stack entry. The hide helper is remembered per view model, so a new one is
 * built only when the view model instance changes.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.chatdetail.ChatDetailRoute

class ChatDetailDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding : PaddingValues,
    private val myPageNavController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // Reads the chat type from the ChatDetail route arguments stored in this back stack entry.
        val type =
            backStackEntry
                .toRoute<MyPageToOuterRoute.ChatDetail>()
                .type
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        val chatDetailBottomBarHide = remember(bottomBarVM) { ChatDetailBottomBarHide(bottomBarVM)}

        // Restarts whenever the observed visibility changes, so the bar is hidden again if
        // something shows it.
        LaunchedEffect(isBottomBarVisible.value){
            chatDetailBottomBarHide()
        }

        ChatDetailRoute(
            padding = padding,
            type = type,
            onBackPressed = {myPageNavController.navigateUp()},
        )

    }


}

/*
 * Hosts the chat detail screen as a navigation destination. On each composition it hides the
 * bottom bar, reads the url and chat list type from the route and passes them to ChatDetailRoute,
 * with back presses sent to the home nav controller.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.chatdetail.ChatDetailRoute

class ChatDetailDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val homeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible()
            .collectAsStateWithLifecycle().value
        // Keyed on the observed visibility, so if anything shows the bar again while this screen
        // is composed, the effect reruns and hides it again.
        LaunchedEffect(isBottomBarVisible) {
            bottomBarVM.setBottomBarVisibility(false)
        }

        val url = backStackEntry.toRoute<HomeToOtherRoute.ChatDetail>().url
        val chatListType =
            backStackEntry.toRoute<HomeToOtherRoute.ChatDetail>().chatListType
        ChatDetailRoute(
            padding = padding,
            urlString = url,
            type = chatListType,
            onBackPressed = homeNavController::navigateUp,
        )
    }

}

/*
 * Hosts the shared web view screen as a navigation destination: it hides the bottom bar and passes
 * the route's url to CommonWebViewRoute. Callbacks for my page, login and sign-up come from the
 * caller. Personal chat, chat list and back navigation are handled here through the home nav
 * controller, so the web screen never needs to know routes.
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
import com.milenex.commonwebview.CommonWebViewRoute
import com.milenex.data.ChatListType
import com.milenex.data.LoginType

class CommonWebViewDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val homeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible()
            .collectAsStateWithLifecycle().value
        // Keyed on visibility, so the bar is hidden again whenever it turns visible while this
        // screen is shown.
        LaunchedEffect(isBottomBarVisible) {
            bottomBarVM.setBottomBarVisibility(false)
        }

        val url = backStackEntry.toRoute<HomeToOtherRoute.CommonWebView>().url
        CommonWebViewRoute(
            padding = padding,
            urlString = url,
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = { loginType, id -> moveToSignUp(loginType, id ?: "") },
            moveToPersonalChat = { chatRoomNo ->
                homeNavController.navigateToChatDetail(chatRoomNo, null)
            },
            moveToChatList = {
                homeNavController.navigateToChatList(ChatListType.TRADING)
            },
            onBackPressed = homeNavController::navigateUp,
        )
    }

}

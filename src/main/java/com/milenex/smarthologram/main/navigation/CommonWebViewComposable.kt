/*
 * Renders the web view destination. It reads the target address from the back stack entry's typed
 * route, hides the shared bottom bar once on entry, and passes that address to CommonWebViewRoute.
 * It also passes callbacks that turn each page action into a navigation call on the root
 * controller of the shared MainNavigator. The bar state lives in the view model passed in, so the
 * bar stays hidden until another destination turns it back on.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.commonwebview.CommonWebViewRoute
import com.milenex.data.ChatListType
import com.milenex.whole.navigation.WholeNavigationToOuterRoute
import com.milenex.whole.navigation.navigateToChatDetail
import com.milenex.whole.navigation.navigateToChatList

/**
 * The web view destination's content.
 */
internal class CommonWebViewComposable(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Keyed on Unit, so the bar is hidden once when this destination enters composition, not
        // again on each recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.bottomBarVisibility = false
        }

        val url =
            navBackStackEntry.toRoute<WholeNavigationToOuterRoute.CommonWebView>().url

        // A null sign-up id becomes an empty string, and a chat room id is passed as the chat
        // detail url with no list type.
        CommonWebViewRoute(
            padding = padding,
            urlString = url,
            moveToMyPage = { navigator.rootNavController.navigateToMyPage() },
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToSignUp = { loginType, id ->
                navigator.rootNavController.navigateToSignUp(loginType, id ?: "")
            },
            moveToPersonalChat = { chatRoomId ->
                navigator.rootNavController.navigateToChatDetail(
                    url = chatRoomId,
                    chatListType = null
                )
            },
            moveToChatList = {
                navigator.rootNavController.navigateToChatList(ChatListType.TRADING)
            },
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }
}

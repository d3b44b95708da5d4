/*
 * Builds the shared in-app web view screen. On entry it hides the bottom bar once, then reads the
 * URL from the typed route in the back stack entry and passes it to CommonWebViewRoute. The
 * route's callbacks either use the injected lambdas or navigate with the whole-graph controller.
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
import com.milenex.commonwebview.CommonWebViewRoute
import com.milenex.data.ChatListType
import com.milenex.data.LoginType

class CommonWebViewContent(
    private val bottomBarVM : BottomBarVisibityViewModel,
    private val padding : PaddingValues,
    private val moveToMyPage : ()->Unit,
    private val moveToLogin : () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val wholeNavController : NavHostController
){
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Keyed on Unit, so the hide runs once each time this destination enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.bottomBarVisibility = false
        }

        // toRoute decodes the entry's arguments into the CommonWebView route class, so this
        // destination must be registered with that type.
        val route = navBackStackEntry.toRoute<WholeNavigationToOuterRoute.CommonWebView>()
        val wholeUrl = route.url
        // A null sign-up id becomes an empty string, the chat list always opens the TRADING type,
        // and a personal chat is opened with null as the second argument.
        CommonWebViewRoute(
            padding = padding,
            urlString = wholeUrl,
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = { loginType, id -> moveToSignUp(loginType, id ?: "") },
            moveToPersonalChat = {it -> wholeNavController.navigateToChatDetail(it, null) },
            moveToChatList = { wholeNavController.navigateToChatList(chatListType = ChatListType.TRADING) },
            onBackPressed = { wholeNavController.navigateUp() },
        )
    }
}

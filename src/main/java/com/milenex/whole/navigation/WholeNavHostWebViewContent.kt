/*
 * Hosts the shared web view for a customer-center terms destination. It runs the web-view
 * bottom-bar effect once and takes the terms type from the typed route to build the page URL. The
 * page's callbacks are wired to the class's my-page, login and sign-up lambdas, or to chat detail,
 * the trading chat list and up navigation on the whole controller.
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

class WholeNavHostWebViewContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val wholeNavController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry,
    ) {
        LaunchedEffect(Unit) {
            webViewBottomBarEffect(bottomBarVM)
        }
        val cc = backStackEntry.toRoute<WholeNavigationToOuterRoute.CustomerCenterTermsWebView>().customerTermsType
        // Sign-up ids that arrive null are passed on as an empty string, because moveToSignUp
        // takes a non-null String.
        CommonWebViewRoute(
            padding,
            "https://www.qr-service.example${cc.urlPath}",
            moveToMyPage,
            moveToLogin,
            { loginType, id -> moveToSignUp(loginType, id ?: "") },
            { wholeNavController.navigateToChatDetail(it, null) },
            { wholeNavController.navigateToChatList(ChatListType.TRADING) },
            { wholeNavController.navigateUp() }
        )
    }

}

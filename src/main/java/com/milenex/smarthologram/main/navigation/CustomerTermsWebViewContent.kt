/*
 * Shows a customer-terms web page as a navigation destination. The terms type comes from the
 * back-stack entry's typed route, and its urlPath is added to a fixed host to build the page URL
 * for CommonWebViewRoute. Each web view callback becomes a navigation call on the navigator's root
 * NavController, and bottom-bar state from bottomBarVM re-triggers ShowBottomBarEffect.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.commonwebview.CommonWebViewRoute
import com.milenex.data.ChatListType
import com.milenex.whole.navigation.WholeNavigationToOuterRoute
import com.milenex.whole.navigation.navigateToChatDetail
import com.milenex.whole.navigation.navigateToChatList

class CustomerTermsWebViewContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Re-show the bottom bar whenever its visibility changes
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle().value
        // The effect is keyed on the collected value, so it restarts after every change to the
        // flag and not just on first composition.
        LaunchedEffect(isBottomBarVisible) { ShowBottomBarEffect(bottomBarVM)(this) }
        // toRoute decodes the entry's arguments into CustomerCenterTermsWebView, so this
        // destination must be registered under that route type.
        val customerTermsType = backStackEntry.toRoute<WholeNavigationToOuterRoute.CustomerCenterTermsWebView>().customerTermsType
        // A null sign-up id reaches navigateToSignUp as an empty string, and every exit, including
        // back, goes through rootNavController.
        CommonWebViewRoute(
            padding = padding,
            urlString = "https://www.app-host.example${customerTermsType.urlPath}",
            moveToMyPage = {navigator.rootNavController.navigateToMyPage() },
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToSignUp = { loginType, id -> navigator.rootNavController.navigateToSignUp(loginType, id ?: "") },
            moveToPersonalChat = { navigator.rootNavController.navigateToChatDetail(it, null) },
            moveToChatList = { navigator.rootNavController.navigateToChatList(ChatListType.TRADING) },
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }

}

/*
 * Shows a customer-center terms page in the shared web view with the bottom bar hidden. The
 * constructor captures padding, callbacks and the home nav controller; each composition of invoke
 * decodes the terms type from the back-stack entry, appends its URL path to the fixed portal host
 * and wires the web view's actions to those callbacks or to the nav controller.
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

class CustomerCenterTermsDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (loginType: LoginType, socialToken: String) -> Unit,
    private val homeNavController: NavHostController
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle().apply {
            // Keyed on the observed visibility, so the effect re-runs whenever that value changes
            // and hides the bar again if something shows it while this screen is up.
            LaunchedEffect(value) { bottomBarVM.setBottomBarVisibility(isVisible = false) }
        }

        val termsType = backStackEntry.toRoute<HomeToOtherRoute.CustomerCenterTermsWebView>().customerTermsType

        // The web view passes a nullable sign-up id; null becomes an empty string because
        // moveToSignUp takes a non-null token.
        CommonWebViewRoute(
            padding = padding,
            urlString = "https://www.app-portal.example${termsType.urlPath}",
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = { loginType, id -> moveToSignUp(loginType, id ?: "") },
            moveToPersonalChat = { chatId -> homeNavController.navigateToChatDetail(chatId, null) },
            moveToChatList = { homeNavController.navigateToChatList(ChatListType.TRADING) },
            onBackPressed = homeNavController::navigateUp,
        )
    }
}

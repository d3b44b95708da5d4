/*
 * Shows the bookmark screen as a navigation destination. The constructor holds the shared
 * bottom-bar view model, the padding and the navigation callbacks. The invoke extension runs
 * inside an animated content scope with a back stack entry. It starts bottom-bar observation and
 * then renders BookMarkRoute with these values.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bookmark.BookMarkRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import kotlin.Unit

class BookMarkDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (loginType: LoginType, email: String) -> Unit,
    private val wholeNavController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        it: NavBackStackEntry,
    ) {
        // The key is Unit, so observation starts once when this destination enters composition and
        // is not restarted on recomposition.
        LaunchedEffect(Unit) { bottomBarVM.observeBottomBar() }
        // The URL adds the user number from UserInfo each time this composes. The three chat
        // callbacks are empty lambdas, so those moves do nothing from this screen. Back calls
        // navigateUp on the whole-level controller.
        BookMarkRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = "https://www.app-server.example:8050/info/myBookmark?userNo=" + UserInfo.getUserMasterNo(),
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToPersonalChat = {},
            moveToTradeChat = {},
            moveToChatList = {},
            onBackPressed = {
                wholeNavController.navigateUp()
            },
        )
    }
}

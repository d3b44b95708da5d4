/*
 * Renders the bookmark screen in the my-page navigation graph, building its URL from the current
 * user number and routing the back, login and sign-up callbacks through this class. On each
 * composition it reads the bottom bar visibility as lifecycle-aware state and runs a hide effect
 * keyed on that value. As a result, the bar is hidden again whenever it changes while this screen
 * shows.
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
import com.milenex.bookmark.BookMarkRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.UserInfo

class BookMarkDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding : PaddingValues,
    private val myPageNavController : NavHostController,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp : (LoginType,String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        val isBottomBarVisible = bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        val bookMarkBottomBarHide = remember(bottomBarVM){ BookMarkBottomBarHide(bottomBarVM) }

        // Keyed on the visibility value, so if anything sets the bar visible again, this effect
        // restarts and hides it once more.
        LaunchedEffect(isBottomBarVisible.value){
            bookMarkBottomBarHide()
        }

        // The user number is read from the global UserInfo object each time this composes.
        val bookmarkUrl = "https://www.app-host.example:8050/info/myBookmark?userNo=${UserInfo.userMasterNo}"

        BookMarkRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = bookmarkUrl,
            moveToMyPage = {myPageNavController.navigateUp()},
            moveToLogin = {moveToLogin()},
            moveToSignUp = {loginType, userEmail ->
                moveToSignUp(loginType, userEmail)
            },
            moveToPersonalChat = {},
            moveToTradeChat = {},
            moveToChatList = {},
            onBackPressed = {myPageNavController.navigateUp()},
        )
    }
}

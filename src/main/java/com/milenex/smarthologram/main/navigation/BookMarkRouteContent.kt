/*
 * Sets up the bookmark screen as a destination that can be called like a composable. Each call
 * builds a bookmark page URL from the current user's number. When the screen is entered, it shows
 * the bottom bar and the scan floating button. It passes BookMarkRoute callbacks that use the root
 * nav controller to go to my page, login, sign-up or back.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.milenex.bookmark.BookMarkRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.UserInfo

/**
 * Keeps the view model, padding and navigator given at construction and passes them to every call.
 */
internal class BookMarkRouteContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // The URL is built again on each recomposition, so it uses whatever value
        // UserInfo.userMasterNo holds at that moment.
        val myBookmarkUrl =
            "https://www.hologram-service.example:8050/info/myBookmark?userNo=" + UserInfo.userMasterNo
        // Keyed on Unit, this effect runs once each time the destination enters composition and
        // does not run again on recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }

        BookMarkRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = myBookmarkUrl,
            moveToMyPage = {
                navigator.rootNavController.navigateToMyPage()
            },
            moveToLogin = {
                navigator.rootNavController.navigateToLogin()
            },
            moveToSignUp = { loginType, authId ->
                navigator.rootNavController.navigateToSignUp(
                    loginType = loginType,
                    id = authId
                )
            },
            moveToPersonalChat = {},
            moveToTradeChat = {},
            moveToChatList = {},
            onBackPressed = {navigator.rootNavController.navigateUp()}
        )
    }
}

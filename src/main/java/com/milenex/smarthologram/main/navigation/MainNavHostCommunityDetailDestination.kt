/*
 * Renders the community detail screen for a back stack entry and wires each of its navigation
 * callbacks to the root navigation controller. On entry it restores the bottom bar flags through
 * resetBottomBarVisibility. It builds the page URL from the route's community type. It also reads
 * writeTrigger, a counter shared with the community write destination, so that a completed write
 * changes the reload key handed to the screen.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.communitydetail.CommunityDetailRoute
import com.milenex.data.ChatListType
import com.milenex.whole.navigation.WholeNavigationToOuterRoute
import com.milenex.whole.navigation.navigateToChatDetail
import com.milenex.whole.navigation.navigateToChatList
import com.milenex.whole.navigation.navigateToCommunityWrite
import com.milenex.whole.navigation.navigateToFakeReport

internal class MainNavHostCommunityDetailDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
    private val writeTrigger: MutableIntState,
) : @Composable (
    AnimatedContentScope, NavBackStackEntry
) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Keyed on Unit, so it runs once each time this destination enters composition, not on
        // recomposition.
        LaunchedEffect(Unit) {
            resetBottomBarVisibility(bottomBarVM)
        }
        val communityType =
            backStackEntry.toRoute<WholeNavigationToOuterRoute.CommunityDetail>().communityType
        // The fixed base string is joined with the type's urlPath, so each community type gets its
        // own page path on the same base.
        val url = "https://www.qr-shop.example:8050" + communityType.urlPath

        // Reading intValue during composition subscribes this destination to the state. After a
        // write bumps the counter from 0 to 1, this recomposes and CommunityDetailRoute receives
        // reloadKey 1 instead of 0.
        val logInTokenWritingTrigger: Int = writeTrigger.intValue

        // In moveToModify, the lambda's own communityType parameter shadows the one decoded above
        // and is the one passed on. moveToCommunityWrite passes null postNo and userNo, which
        // opens the write screen without an existing post. moveToChatList always fixes the type to
        // PERSONAL, while moveToChatDetail passes a null chatListType.
        CommunityDetailRoute(
            backStackEntryId = backStackEntry.id,
            padding = padding,
            communityType = communityType,
            urlString = url,
            reloadKey = logInTokenWritingTrigger,
            moveToModify = { postNo, userNo, communityType ->
                navigator.rootNavController.navigateToCommunityWrite(
                    communityType = communityType,
                    postNo = postNo,
                    userNo = userNo
                )
            },
            moveToMyPage = { navigator.rootNavController.navigateToMyPage() },
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToSignUp = { loginType, loginId ->
                navigator.rootNavController.navigateToSignUp(
                    loginType = loginType,
                    id = loginId
                )
            },
            moveToChatList = {
                navigator.rootNavController.navigateToChatList(chatListType = ChatListType.PERSONAL)
            },
            moveToChatDetail = {
                navigator.rootNavController.navigateToChatDetail(
                    url = it,
                    chatListType = null
                )
            },
            moveToCommunityWrite = {
                navigator.rootNavController.navigateToCommunityWrite(
                    communityType = it,
                    postNo = null,
                    userNo = null
                )
            },
            moveToFakeReport = { navigator.rootNavController.navigateToFakeReport() },
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )

    }

}

/*
 * Draws the community detail screen for one navigation back stack entry. It reads the community
 * type and URL from the typed CommunityDetail route and passes them to CommunityDetailRoute along
 * with navigation callbacks. Callers build it once with padding, the home NavHostController, the
 * outer navigation lambdas and a shared write counter, then call it inside a composable
 * destination.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.communitydetail.CommunityDetailRoute
import com.milenex.data.ChatListType
import com.milenex.data.LoginType

class HomeNavHostCommunityDetailEntry(
    private val padding: PaddingValues,
    private val homeNavController: NavHostController,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val writeTrigger: MutableIntState,
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {

        // Each field decodes the typed route from the entry's arguments on its own, so the route
        // is decoded twice per composition.
        val communityType =
            backStackEntry.toRoute<HomeToOtherRoute.CommunityDetail>().communityType
        val url = backStackEntry.toRoute<HomeToOtherRoute.CommunityDetail>().url
        // Passing the entry's id as backStackEntryId ties the screen to this specific back stack
        // entry rather than to the destination type.
        val sharedOwnerId = backStackEntry.id

        // Reading intValue during composition makes this entry recompose whenever the shared
        // counter changes, so CommunityDetailRoute then receives the new value as reloadKey (for
        // example, 3 becomes 4).
        val writeTrigger = this.writeTrigger.intValue

        // moveToModify reorders its arguments into navigateToCommunityWrite(type, feedId,
        // revision), while moveToCommunityWrite passes null for both feedId and revision. Chat
        // detail gets a null second argument, and back goes through navigateUp on the home
        // controller.
        CommunityDetailRoute(
            backStackEntryId = sharedOwnerId,
            padding = padding,
            communityType = communityType,
            urlString = url,
            reloadKey = writeTrigger,
            moveToModify = { feedId, revision, type ->
                homeNavController.navigateToCommunityWrite(
                    type,
                    feedId,
                    revision
                )
            },
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToChatList = { homeNavController.navigateToChatList(ChatListType.TRADING) },
            moveToChatDetail = { url ->
                homeNavController.navigateToChatDetail(
                    url,
                    null
                )
            },
            moveToCommunityWrite = { homeNavController.navigateToCommunityWrite(it, null, null) },
            moveToFakeReport = { homeNavController.navigateToFakeReport() },
            onBackPressed = { homeNavController.navigateUp() }
        )
    }
}

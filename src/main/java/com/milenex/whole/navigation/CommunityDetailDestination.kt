/*
 * Builds the community detail screen for one back stack entry and routes its navigation callbacks
 * to wholeNavController. The communityType from the CommunityDetail route picks the path that is
 * appended to a fixed base address. The entry id and the current writeTrigger value are passed on
 * as the entry key and the reload key. Because writeTrigger is read during composition, any write
 * to it recomposes this destination and passes a new reloadKey.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.communitydetail.CommunityDetailRoute
import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import com.milenex.data.LoginType

class CommunityDetailDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val writeTrigger: MutableIntState,
) {

    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // With Unit as its key, the effect starts when this entry enters composition and is not
        // restarted on recomposition. The bottom bar observer therefore runs once per entry.
        LaunchedEffect(Unit) {
            observeCommunityDetailBottomBar(bottomBarVM)
        }

        val communityType =
            backStackEntry.toRoute<WholeNavigationToOuterRoute.CommunityDetail>().communityType
        val communityUrl = "https://www.sample-host.example:8050".plus(communityType.urlPath)
        val id = backStackEntry.id
        // Reading intValue here subscribes this composition to the counter. If the write screen
        // raises it from 3 to 4, this destination recomposes and CommunityDetailRoute receives
        // reloadKey 4.
        val triggerValue = writeTrigger.intValue

        // This path is for editing a post. The lambda takes (postNo, userNo, type), but
        // navigateToCommunityWrite expects the type first, so the arguments are reordered here.
        val moveToCommunityWriteFromDetail: (Int, Int, CommunityType) -> Unit =
            { postNo: Int, userNo: Int, communityType: CommunityType ->
                wholeNavController.navigateToCommunityWrite(communityType, postNo, userNo)
            }

        val moveToPersonalChatList: () -> Unit = {
            wholeNavController.navigateToChatList(ChatListType.PERSONAL)
        }

        // The chat list type is passed as null here, while the ranking screen passes PERSONAL for
        // the same navigation.
        val moveToChatDetailFromCommunity: (String) -> Unit = { url ->
            wholeNavController.navigateToChatDetail(url, null)
        }

        // Passing null for both postNo and userNo opens the write screen for a new post rather
        // than for an edit.
        val moveToCommunityWriteFromList: (CommunityType) -> Unit = { communityType ->
            wholeNavController.navigateToCommunityWrite(communityType, null, null)
        }

        val moveToReport: () -> Unit = {
            wholeNavController.navigateToFakeReport()
        }

        val navigateUp: () -> Unit = {
            wholeNavController.navigateUp()
        }

        CommunityDetailRoute(
            backStackEntryId = id,
            communityType = communityType,
            urlString = communityUrl,
            reloadKey = triggerValue,
            padding = padding,
            moveToModify = moveToCommunityWriteFromDetail,
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToChatList = moveToPersonalChatList,
            moveToChatDetail = moveToChatDetailFromCommunity,
            moveToCommunityWrite = moveToCommunityWriteFromList,
            moveToFakeReport = moveToReport,
            onBackPressed = navigateUp,
        )
    }

}

/*
 * Builds the ranking list screen for one back stack entry. The RankingList route's rankingType
 * serves both as the screen type and as the source of the path appended to a fixed base address.
 * The entry id goes along as the key. Chat links open ChatDetail with the PERSONAL list type,
 * other links open the common web view, and back navigates up on wholeNavController.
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
import com.milenex.data.ChatListType
import com.milenex.data.LoginType
import com.milenex.rankinglist.RankingListRoute

class RankingListDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val wholeNavController: NavHostController,
) {

    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // With Unit as its key, the effect starts the ranking bottom bar observer once per entry
        // and does not restart it on recomposition.
        LaunchedEffect(Unit) {
            observeRankingListBottomBar(bottomBarVM)
        }

        val rankingType =
            backStackEntry.toRoute<WholeNavigationToOuterRoute.RankingList>().rankingType
        // The full URL is the fixed scheme, host and port followed by rankingType.urlString. The
        // type's string must therefore begin with the path separator to form a valid address.
        val rankingUrl = "https://www.sample-host.example:8050".plus(rankingType.urlString)
        val id = backStackEntry.id

        // Unlike the community screen, which passes null, chats opened from rankings always carry
        // ChatListType.PERSONAL.
        val moveToChatDetailFromRanking: (String) -> Unit = { url ->
            wholeNavController.navigateToChatDetail(
                url = url,
                chatListType = ChatListType.PERSONAL
            )
        }

        // The incoming string is handed unchanged to navigateToCommonWebView.
        val navToWebView: (String) -> Unit = {
            wholeNavController.navigateToCommonWebView(it)
        }

        val navigateUp: () -> Unit = {
            wholeNavController.navigateUp()
        }

        RankingListRoute(
            backStackEntryId = id,
            type = rankingType,
            urlString = rankingUrl,
            padding = padding,
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToPersonalChat = moveToChatDetailFromRanking,
            moveToCommonWebView = navToWebView,
            onBackPressed = navigateUp,
        )

    }

}

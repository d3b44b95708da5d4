/*
 * Renders the ranking-list destination. The typed route on the back stack entry supplies the
 * ranking type, and a full page address is built from it. Both go to RankingListRoute together
 * with the entry id and navigation callbacks bound to the root controller of the shared
 * MainNavigator. On entry the shared bottom bar is hidden once through the view model. The
 * callbacks open my page, login, sign-up, a personal chat or the common web view, or go back.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.ChatListType
import com.milenex.rankinglist.RankingListRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute
import com.milenex.whole.navigation.navigateToChatDetail
import com.milenex.whole.navigation.navigateToCommonWebView

/**
 * The content of the ranking-list destination.
 */
internal class RankingListComposable(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Runs once per entry into composition, so a recomposition does not hide the bar again.
        LaunchedEffect(Unit) {
            bottomBarVM.bottomBarVisibility = false
        }

        val rankingType = backStackEntry.toRoute<WholeNavigationToOuterRoute.RankingList>().rankingType
        // The ranking type's path string is appended directly after a fixed base address and port,
        // so it must begin with its own slash.
        val rankingTypeUrlString = "https://www.hologram-scan.example:8050${rankingType.urlString}"

        RankingListRoute(
            backStackEntryId = backStackEntry.id,
            padding = padding,
            type = rankingType,
            moveToMyPage = { navigator.rootNavController.navigateToMyPage() },
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToSignUp = { loginType, id ->
                navigator.rootNavController.navigateToSignUp(loginType, id)
            },
            moveToPersonalChat = {
                navigator.rootNavController.navigateToChatDetail(it, ChatListType.PERSONAL)
            },
            moveToCommonWebView = { navigator.rootNavController.navigateToCommonWebView(it) },
            onBackPressed = { navigator.rootNavController.navigateUp() },
            urlString = rankingTypeUrlString
        )
    }
}

/*
 * Shows the blocked-user list with the bottom bar hidden and keeps it hidden while the screen
 * stays composed. Back pops the nested my-page controller instead of calling a callback from the
 * caller.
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

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.myuserblacklist.MyUserBlackListRoute

class MyUserBlackListRouteContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val myPageNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Collecting with lifecycle awareness pauses collection while the screen is below the
        // started state. Reading the value here makes it the effect key, so a change seen while
        // started restarts the effect.
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle().value
        // Hide the bottom bar again whenever its visibility changes on this screen
        LaunchedEffect(isBottomBarVisible) {
            bottomBarVM.setBottomBarVisibility(false)
        }
        // Remembered per controller, so the route keeps the same back lambda across
        // recompositions.
        val onBackPressed: () -> Unit = remember(myPageNavController) {
            { myPageNavController.navigateUp() }
        }
        // The route receives the bottom bar view model itself, so it can also act on the bar's
        // state.
        MyUserBlackListRoute(
            bottomBarVM,
            padding,
            urlString = "https://www.service.example:8050/info/myBlockList",
            onBackPressed = onBackPressed
        )
    }
}

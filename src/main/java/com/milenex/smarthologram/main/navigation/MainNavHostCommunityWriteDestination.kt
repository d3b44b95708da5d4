/*
 * Renders the community write screen for a back stack entry. On entry it restores the bottom bar
 * flags. It reads the community type, post number and user number from the route. When writing
 * completes, it increments the shared writeTrigger counter that the community detail destination
 * reads as its reload key.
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
import com.milenex.communitywrite.CommunityWriteRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute

internal class MainNavHostCommunityWriteDestination(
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
        LaunchedEffect(Unit) {
            resetBottomBarVisibility(bottomBarVM)
        }
        val communityType =
            backStackEntry.toRoute<WholeNavigationToOuterRoute.CommunityWrite>().communityType
        // Both are null when opened as a new post from the detail screen, and set when opened
        // through its modify callback.
        val postNo = backStackEntry.toRoute<WholeNavigationToOuterRoute.CommunityWrite>().postNo
        val userNo = backStackEntry.toRoute<WholeNavigationToOuterRoute.CommunityWrite>().userNo
        CommunityWriteRoute(
            padding = padding,
            communityWriteType = communityType,
            postNo = postNo,
            userNo = userNo,
            onCompleteWrite = {
                // Changes the trigger observed by the community detail screen
                val trigger = writeTrigger.intValue
                writeTrigger.intValue = trigger + 1
            },
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }

}

/*
 * Hosts the community write screen: it hides the bottom bar, reads the community type, post number
 * and user number from the route, and passes them to CommunityWriteRoute. The writeTrigger counter
 * is state shared with the caller. This destination only ever raises it, by one per completed
 * write, so a value of 3 becomes 4. Back presses pop the home nav controller.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.communitywrite.CommunityWriteRoute

class CommunityWriteDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val homeNavController: NavHostController,
    private val writeTrigger: MutableIntState,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible()
            .collectAsStateWithLifecycle().value

        // Reruns whenever the visibility value changes, so the bar stays hidden for as long as
        // this screen is composed.
        LaunchedEffect(isBottomBarVisible) {
            bottomBarVM.setBottomBarVisibility(false)
        }

        // Each of the three arguments comes from its own decode of the entry into a CommunityWrite
        // route.
        val communityType =
            backStackEntry.toRoute<HomeToOtherRoute.CommunityWrite>().communityType
        val postNo = backStackEntry.toRoute<HomeToOtherRoute.CommunityWrite>().postNo
        val userNo = backStackEntry.toRoute<HomeToOtherRoute.CommunityWrite>().userNo

        // A finished write moves writeTrigger one higher, which the list and detail screens
        // take as their reload key.
        CommunityWriteRoute(
            padding = padding, communityWriteType = communityType,
            postNo = postNo,
            userNo = userNo,
            onCompleteWrite = {
                val currentValue = writeTrigger.intValue
                writeTrigger.intValue = currentValue + 1
            },
            onBackPressed = { homeNavController.navigateUp() },
        )
    }

}

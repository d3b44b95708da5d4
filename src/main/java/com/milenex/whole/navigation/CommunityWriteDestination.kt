/*
 * Shows the community write screen and reports a finished write by raising writeTrigger. The
 * CommunityWrite route supplies the community type, postNo and userNo. The detail destination
 * fills in both numbers for an edit, and the list path leaves both null. The raised counter is
 * what the detail destination reads as its reload key.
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
import com.milenex.communitywrite.CommunityWriteRoute

class CommunityWriteDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
    private val writeTrigger: MutableIntState,
) {

    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keyed on Unit, so the bottom bar observer starts once when this entry is composed and is
        // not restarted on recomposition.
        LaunchedEffect(Unit) {
            observeCommunityWriteBottomBar(bottomBarVM)
        }

        val communityType =
            backStackEntry.toRoute<WholeNavigationToOuterRoute.CommunityWrite>().communityType

        // postNo and userNo are forwarded unchanged. Both are null when the screen was opened from
        // the list, and both are set when it was opened to modify a post.
        val postNo = backStackEntry.toRoute<WholeNavigationToOuterRoute.CommunityWrite>().postNo
        val userNo = backStackEntry.toRoute<WholeNavigationToOuterRoute.CommunityWrite>().userNo

        // Bumps the shared write trigger by one, so the detail screen reloads
        val onWriteTrigger: () -> Unit = {
            var value = writeTrigger.intValue
            value += 1
            writeTrigger.intValue = value
        }
        // Navigating up returns to the previous entry. That entry reads the raised counter when it
        // is composed again.
        val navigateUp: () -> Unit = {
            wholeNavController.navigateUp()
        }

        CommunityWriteRoute(
            padding = padding,
            communityWriteType = communityType,
            postNo = postNo,
            userNo = userNo,
            onCompleteWrite = onWriteTrigger,
            onBackPressed = navigateUp,
        )
    }

}

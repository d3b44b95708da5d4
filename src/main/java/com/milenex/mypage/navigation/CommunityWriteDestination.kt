/*
 * Opens the community write screen with the post number, user number and community type decoded
 * from the CommunityWrite route, and sends back presses up the my-page stack. Unlike the other
 * destinations here, it does not touch the bottom bar.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.communitywrite.CommunityWriteRoute

class CommunityWriteDestination(
    private val padding : PaddingValues,
    private val myPageNavController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // Each field comes from a separate toRoute decode of the same entry, so all three reflect
        // the same route arguments.
        val postNo = backStackEntry
            .toRoute<MyPageToOuterRoute.CommunityWrite>()
            .postNo

        val userNo = backStackEntry
            .toRoute<MyPageToOuterRoute.CommunityWrite>()
            .userNo

        val communityType = backStackEntry
            .toRoute<MyPageToOuterRoute.CommunityWrite>()
            .communityType

        CommunityWriteRoute(
            padding = padding,
            communityWriteType = communityType,
            userNo = userNo,
            postNo = postNo,
            onCompleteWrite = {  },
            onBackPressed = {myPageNavController.navigateUp()}
        )

    }

}

/*
 * Builds the community activity record screen for one back-stack entry. It reads the activity type
 * from the typed route and puts its value into the checkNo query parameter of a web page address.
 * That address and the navigation callbacks go to CommunityActivityRecordRoute. The bottom bar is
 * restored once, when the screen enters composition. Callbacks that use the nav controller are
 * remembered with the controller as key, so recomposition reuses the same lambdas until the
 * controller changes.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.communityactivityrecord.CommunityActivityRecordRoute
import com.milenex.data.ChatListType

internal class CommunityActivityRecordDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val myPageNavController: NavHostController,
) {
    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keyed on Unit, so this runs only when the destination first enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) { bottomBarVisibilityEffect(bottomBarVM) }

        // toRoute decodes the serialized arguments of the back-stack entry, so the entry must have
        // been pushed as a CommunityActivityRecord route.
        val communityActivityType = backStackEntry.toRoute<MyPageToOuterRoute.CommunityActivityRecord>().communityActivityType
        val url = "https://www.service.example:8050/info/myActivity?checkNo=${communityActivityType.value}"

        CommunityActivityRecordRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = url,
            moveToCommunityWrite = remember(myPageNavController) { { productNo, productType, communityType ->
                myPageNavController.navigateToCommunityWrite(
                    postNo = productNo,
                    userNo = productType,
                    communityType = communityType,
                )
            } },
            moveToPersonalChat = remember { { } },
            moveToTradeChat = remember { { } },
            moveToChatList = remember(myPageNavController) { { myPageNavController.navigateToChatList(ChatListType.TRADING) } },
            onBackPressed = remember(myPageNavController) { { myPageNavController.navigateUp() } },
        )
    }
}

/*
 * Builds the my-activity screen. The activity type read from the back-stack route picks one of
 * three fixed web page addresses, which MyActivityRoute loads together with a back callback. Back
 * navigation pops the my-page nav controller. Its lambda is remembered per controller, so
 * recomposition keeps the same instance.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.CommunityType
import com.milenex.myactivity.MyActivityRoute

internal class MyActivityDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val myPageNavController: NavHostController,
) {
    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val myActivityType = backStackEntry.toRoute<MyPageToOuterRoute.MyActivityRecord>().myActivityType
        // The when is an expression with no else branch, so it must cover every MyActivityType,
        // and adding a type fails compilation here until it gets an address.
        val url = when (myActivityType) {
            MyActivityType.USE_REWARD -> "https://www.service.example:8050/info/accumulatedUsageHistory"
            MyActivityType.PURCHASE -> "https://www.service.example:8050/info/purchaseHistory"
            MyActivityType.APPLY -> "https://www.service.example:8050/info/applicationDetails"
        }

        MyActivityRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = url,
            moveToCommunityDetail = ::onCommunitySelected,
            onBackPressed = remember(myPageNavController) { { myPageNavController.navigateUp() } },
        )
    }

    private fun onCommunitySelected(communityType: CommunityType, url: String) {}
}

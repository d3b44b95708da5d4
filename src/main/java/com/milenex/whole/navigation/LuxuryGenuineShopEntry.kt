/*
 * Hosts the luxury genuine shop screen at a URL carried in the MoveWithLinkURL route and hides the
 * bottom bar once on entry. Login and sign-up requests go to callbacks supplied by the caller, and
 * exiting pops the whole-app back stack.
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
import com.milenex.data.LoginType
import com.milenex.luxurygenuineshop.LuxuryGenuineShopRoute

class LuxuryGenuineShopEntry(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val wholeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        LaunchedEffect(Unit) { bottomBarVM.setBottomBarVisibility(false) }
        // The URL is decoded from the back stack entry's typed arguments, so this entry must be
        // registered under the MoveWithLinkURL route for the decoding to match.
        val linkURL = backStackEntry.toRoute<WholeNavigationToOuterRoute.MoveWithLinkURL>().linkURL
        LuxuryGenuineShopRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = linkURL,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            onExit = {
                wholeNavController.navigateUp()
            },
        )
    }
}

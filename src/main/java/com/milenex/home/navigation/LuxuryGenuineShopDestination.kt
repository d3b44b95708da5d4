/*
 * Opens the luxury genuine-shop screen for a link URL carried in the navigation route. On entering
 * composition it hides the bottom bar and the scan floating button, then passes the same view
 * model, padding and login or sign-up callbacks to the shop screen, and exits by navigating up the
 * home stack.
 */
package com.milenex.home.navigation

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

class LuxuryGenuineShopDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (loginType: LoginType, socialToken: String) -> Unit,
    private val homeNavController: NavHostController
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Keyed on Unit, so this runs once each time the destination enters composition and,
        // unlike a value-keyed effect, does not hide the bar again if it is later shown.
        LaunchedEffect(key1 = Unit) {
            bottomBarVM.setBottomBarVisibility(false)
            bottomBarVM.setHideScanFloatingButton(true)
        }

        // The URL comes straight from the MoveWithLinkURL route arguments and is loaded as given,
        // with no host prefix added.
        val linkURL = backStackEntry.toRoute<HomeToOtherRoute.MoveWithLinkURL>().linkURL

        LuxuryGenuineShopRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = linkURL,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            onExit = homeNavController::navigateUp
        )
    }
}

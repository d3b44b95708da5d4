/*
 * Composable route body that embeds a nested navigation host and passes it the shared bottom bar
 * view model and pop trigger. It first shows the bottom bar and scan floating button. It then maps
 * sign-up, login, my-page and back requests from the nested host onto the root nav controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.NavigationPopTrigger
import com.milenex.whole.navigation.WholeNavHost

@Composable
fun AnimatedContentScope.WholeNavHostRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    navigationPopTrigger: NavigationPopTrigger,
    padding: PaddingValues,
    navigator: MainNavigator,
    backStackEntry: NavBackStackEntry
) {
    // Keyed on Unit, so it runs once when this content enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        bottomBarVM.bottomBarVisibility = true
        bottomBarVM.hideScanFloatingButton = false
    }
    WholeNavHost(
        navigationPopTrigger = navigationPopTrigger,
        bottomBarVM = bottomBarVM,
        padding = padding,
        moveToSignUp = { loginType, id ->
            navigator.rootNavController.navigateToSignUp(loginType, id)
        },
        moveToLogin = { navigator.rootNavController.navigateToLogin() },
        moveToMyPage = { navigator.rootNavController.navigateToMyPage() },
        onBackPressed = { navigator.rootNavController.navigateUp() }
    )
}

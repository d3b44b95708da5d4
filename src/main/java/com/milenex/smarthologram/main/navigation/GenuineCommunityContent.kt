/*
 * Composable wrapper that hosts the community section's nested navigation graph inside the root
 * graph. Each invoke starts an effect with the bottom-bar view model. It then hands
 * GenuineCommunityNavHost the root controller and callbacks, and those callbacks send sign-up,
 * login and my-page requests to the root navigation.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.NavigationPopTrigger
import com.milenex.genuinecommunity.navigation.GenuineCommunityNavHost

class GenuineCommunityContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val navigator: MainNavigator,
    private val navigationPopTrigger: NavigationPopTrigger,
    private val padding: PaddingValues,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backstratStackEntry: NavBackStackEntry
    ) {
        // Keyed on Unit, so the effect starts once when this destination enters composition and is
        // not restarted on recomposition. It is cancelled when the destination leaves composition.
        LaunchedEffect(Unit) { MainNavHostHideBottomBar(bottomBarVM)() }
        GenuineCommunityNavHost(
            navigationPopTrigger = navigationPopTrigger,
            bottomBarVM = bottomBarVM,
            mainNavController = navigator.rootNavController,
            moveToSignUp = { loginType, id ->
                navigator.rootNavController.navigateToSignUp(
                    loginType = loginType,
                    id = id,
                )
            },
            padding = padding,
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToMyPage = {
                navigator.rootNavController.navigateToMyPage()
            }
        )
    }
}

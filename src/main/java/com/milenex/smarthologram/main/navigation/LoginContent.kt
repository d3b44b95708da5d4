/*
 * Composable destination for the login screen in the root graph. It observes the bottom-bar
 * visibility flow and forces the bar hidden while this screen is composed. It then renders
 * LoginRoute with callbacks that move the root controller to sign-up, password recovery or back.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.login.LoginRoute
import com.milenex.login.LoginViewModel

class LoginContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val loginViewModel: LoginViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backstratStackEntry: NavBackStackEntry
    ) {
        val isBottomBarVisible by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        // Keyed on the observed visibility, so whenever the flag changes, for example to true, the
        // effect restarts and sets it back to false; the bar stays hidden while login is shown.
        LaunchedEffect(isBottomBarVisible) { HideBottomBarLoginEffect(bottomBarVM)(this) }
        // Every navigation callback goes through navigator.rootNavController rather than a nested
        // controller.
        LoginRoute(
            loginViewModel = loginViewModel,
            bottomBarVisibityViewModel = bottomBarVM,
            padding = padding,
            navigateToSignUp = { loginType, id, email, accessToken ->
                // Leave the login screen first; sign-up opens only if that succeeded
                if (navigator.rootNavController.navigateUp()) navigator.rootNavController.navigateToSignUp(
                    loginType = loginType,
                    id = id,
                    email = email,
                    accessToken = accessToken
                )
            },
            navigateToFindPassword = {
                navigator.rootNavController.navigateToFindPassword()
            },
            navigateBack = {
                navigator.rootNavController.navigateUp()
            }
        )
    }
}

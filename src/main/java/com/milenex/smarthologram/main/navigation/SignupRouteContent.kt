/*
 * Supplies the composable content for the sign-up input destination. It hides the bottom bar while
 * shown and wires SignupInputRoute's callbacks to the root nav controller. These lead either on to
 * login, clearing the sign-up screens, or back one step.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.signup.SignupInputRoute

internal class SignupRouteContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val isBottomBarVisible by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()

        // Keyed on the visibility value, so the effect runs again each time visibility flips and
        // hides the bar again if anything shows it while this screen is composed.
        LaunchedEffect(isBottomBarVisible) {
            bottomBarVM.setBottomBarVisibility(false)
        }

        val navigateToLogin = {
            val navOptions = NavOptions.Builder().setPopUpTo<CommonUserInfoRoutes.SignUp>(
                inclusive = true,
                saveState = false
            ).build()
            navigator.rootNavController.navigateToLogin(navOptions)
        }

        val navigateUpCallback: () -> Unit = {
            navigator.rootNavController.navigateUp()
        }
        SignupInputRoute(
            padding = padding,
            moveToLogin = navigateToLogin,
            onBackPressed = navigateUpCallback
        )
    }
}

/*
 * Hosts the nested scan navigation graph as one destination of the main nav host. It passes down a
 * pop trigger, the shared bottom bar view model, padding and the fromNaverCollection flag. It maps
 * the nested graph's exit events onto the navigator's root controller: going home, going back,
 * going to login and going to sign-up. The two callbacks that leave upward run
 * clearNaverCollection first.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.NavigationPopTrigger
import com.milenex.smarthologram.scan.navigation.ScanNavHost

/**
 * fromNaverCollection is fixed per instance, and clearNaverCollection is the caller's way to reset
 * whatever state produced it.
 */
class MainNavHostScanContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val navigationPopTrigger: NavigationPopTrigger,
    private val padding: PaddingValues,
    private val fromNaverCollection: Boolean,
    private val clearNaverCollection: () -> Unit,
    private val navigator: MainNavigator,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on Unit, so the bar and the scan button are made visible once per entry, not on
        // recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }

        // moveToHome and onBackPressed both call clearNaverCollection before navigateUp.
        // moveToLogin and moveToSignUp navigate forward on the root controller without clearing.
        // Sign-up forwards the login type and id from the nested graph unchanged.
        ScanNavHost(
            navigationPopTrigger = navigationPopTrigger,
            bottomBarVM = bottomBarVM,
            padding = padding,
            fromNaverCollection = fromNaverCollection,
            moveToHome = {
                clearNaverCollection()
                navigator.rootNavController.navigateUp()
            },
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToSignUp = { loginType, id ->
                navigator.rootNavController.navigateToSignUp(
                    loginType = loginType,
                    id = id
                )
            },
            onBackPressed = {
                clearNaverCollection()
                navigator.rootNavController.navigateUp()
            }
        )

    }

}

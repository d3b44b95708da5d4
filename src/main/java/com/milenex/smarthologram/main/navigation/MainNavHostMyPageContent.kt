/*
 * Renders the my-page destination by handing off to MyPageNavHost, wiring each of its exit
 * callbacks to a target on the navigator's root controller. The class is built with the shared
 * view models, pop trigger and padding. Its invoke is then composed as the destination's content.
 * When that content enters composition, a one-time effect makes the bottom bar visible and shows
 * the scan button.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.CustomerCenterType
import com.milenex.data.ETCType
import com.milenex.data.NavigationPopTrigger
import com.milenex.login.LoginViewModel
import com.milenex.mypage.navigation.MyPageNavHost
import com.milenex.whole.navigation.navigateToCustomerCenter
import com.milenex.whole.navigation.navigateToETC
import com.milenex.whole.navigation.navigateToFakeReport
import com.milenex.whole.navigation.navigateToNotificationList
import com.milenex.whole.navigation.navigateToSettings

/**
 * Keeps no state of its own: every field either goes straight into MyPageNavHost or is read inside
 * one of its callbacks.
 */
internal class MainNavHostMyPageContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val navigator: MainNavigator,
    private val navigationPopTrigger: NavigationPopTrigger,
    private val loginViewModel: LoginViewModel,
    private val padding: PaddingValues
) {
    /**
     * Takes the same two values a navigation-compose destination's content receives, so it can be
     * placed in that slot.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Keyed on the constant Unit, the effect runs once when this content enters composition
        // and is not rerun by recomposition. It runs again only after the content leaves and
        // re-enters, for example when the destination is navigated back to.
        LaunchedEffect(Unit) {
            // These two setters are reapplied on every entry, so any bar state left by the
            // previous destination is overridden rather than kept.
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }

        // Every callback navigates on rootNavController, so targets open in the root graph rather
        // than inside this host. This variant is the tab: its main page has no back button.
        MyPageNavHost(
            navigationPopTrigger = navigationPopTrigger,
            navController = navigator.rootNavController,
            bottomBarVM = bottomBarVM,
            loginViewModel = loginViewModel,
            padding = padding,
            onBackPressed = { navigator.rootNavController.navigateUp() },
            moveToNotificationList = { navigator.rootNavController.navigateToNotificationList() },
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToSignUp = { loginType, idToken ->
                navigator.rootNavController.navigateToSignUp(
                    loginType,
                    idToken
                )
            },
            moveToCustomerCenter = {
                navigator.rootNavController.navigateToCustomerCenter(
                    CustomerCenterType.REPORT
                )
            },
            moveToFakeReport = {
                navigator.rootNavController.navigateToFakeReport()
            },
            moveToNotice = {
                navigator.rootNavController.navigateToETC(
                    ETCType.NOTICE
                )
            },
            moveToSetting = {
                navigator.rootNavController.navigateToSettings()
            },
            isDarkTheme = false,
            isPlatformDarkTheme = true
        )
    }
}

/*
 * Hosts the home tab. It first resets the bottom bar to shown, then composes the home graph's own
 * NavHost and supplies the callbacks through which that graph reaches screens outside it,
 * including closing the activity. The object is rebuilt on each recomposition, so the callbacks
 * always capture the latest navigator and flags.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.NavigationPopTrigger
import com.milenex.home.navigation.HomeNavHost

/**
 * fromNaverCollection is passed through only to the sign-up navigation.
 */
class MainNavHostHomeContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val navigationPopTrigger: NavigationPopTrigger,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
    private val fromNaverCollection: Boolean,
    private val onFinishActivity: () -> Unit
) {
    /**
     * The entry parameter is unused, because home reads no route arguments.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Runs once each time this destination enters composition, not on recomposition, restoring
        // the bar and scan button other screens hide.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            // The two setters are independent, so showing the bar alone would leave a scan button
            // hidden by another screen still hidden.
            bottomBarVM.setHideScanFloatingButton(false)
        }
        // Login, sign-up and my page leave the tab host through the root controller. Scan and
        // whole collection switch bottom tabs instead.
        HomeNavHost(
            navigationPopTrigger = navigationPopTrigger,
            bottomBarVM = bottomBarVM,
            padding = padding,
            moveToSignUp = { loginType: LoginType, id: String ->
                navigator.rootNavController.navigateToSignUp(
                    loginType,
                    id,
                    isNaver = fromNaverCollection
                )
            },
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToMyPage = { navigator.rootNavController.navigateToMyPage() },
            moveToScan = { navigator.navigateTo(tab = MainBottomTab.SCAN) },
            moveToWhole = { navigator.navigateTo(tab = MainBottomTab.WHOLE) },
            onFinishActivity = onFinishActivity
        )
    }
}

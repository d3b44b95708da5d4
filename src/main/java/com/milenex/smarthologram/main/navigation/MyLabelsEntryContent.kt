/*
 * Shows the my labels screen. On entry it makes the bottom bar and scan button visible through the
 * shared view model. It then shows MyLabelsRoute with a fixed page address and one callback for
 * each way out of the screen. Every callback acts on the navigator's root nav controller, so each
 * move away from this screen goes through that one controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.mylabels.MyLabelsRoute
import com.milenex.whole.navigation.navigateToHistoryDetail

class MyLabelsEntryContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }

        MyLabelsRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = "https://www.app-server.example:8050/info/myLabel.html",
            moveToMyPage = { navigator.rootNavController.navigateToMyPage() },
            moveToLogin = { navigator.rootNavController.navigateToLogin() },
            moveToSignUp = { loginType: LoginType, id: String ->
                navigator.rootNavController.navigateToSignUp(
                    loginType = loginType,
                    id = id,
                )
            },
            moveToDetail = { iqrIndex, iqrCategory, data, condition ->
                navigator.rootNavController.navigateToHistoryDetail(iqrIndex, iqrCategory, data, condition)
            },
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }
}

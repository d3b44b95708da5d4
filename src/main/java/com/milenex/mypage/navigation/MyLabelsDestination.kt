/*
 * Hosts the my labels screen in the my-page graph. MyLabelsRoute gets the bottom bar view model,
 * the padding, a fixed page address and a set of callbacks. The history detail callback forwards
 * its four values to navigateToHistoryDetail on the my-page controller, and the back callback pops
 * that controller.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.mylabels.MyLabelsRoute

class MyLabelsDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val myPageNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // 아래 세 콜백은 아무 동작도 하지 않음
        val onFirstAction = remember {
            { }
        }
        val onSecondAction = remember {
            { }
        }
        val onLoginSelected = remember {
            { _: LoginType, _: String -> }
        }
        // Keyed on the controller, so the lambda is rebuilt only when a different controller is
        // passed in. Its four arguments are forwarded unchanged and in the same order.
        val onHistoryDetail = remember(myPageNavController) {
            { iqrIndex: Int, iqrCategory: Int, data: String, condition: Int ->
                myPageNavController.navigateToHistoryDetail(iqrIndex, iqrCategory, data, condition)
            }
        }
        val onBack: () -> Unit = remember(myPageNavController) { { myPageNavController.navigateUp() } }

        // The remembered lambdas are matched to parameters by name: onFirstAction becomes
        // moveToMyPage, onSecondAction becomes moveToLogin and onLoginSelected becomes
        // moveToSignUp.
        MyLabelsRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = "https://www.labelinfo.example:8050/info/myLabel.html",
            moveToMyPage = onFirstAction,
            moveToLogin = onSecondAction,
            moveToSignUp = onLoginSelected,
            moveToDetail = onHistoryDetail,
            onBackPressed = onBack
        )
    }
}

/*
 * Presents the user's labels page from a fixed URL as a navigation destination, with the bottom
 * bar hidden once on entry. Requests from the page go two ways: my page, login and sign-up go to
 * lambdas supplied by the caller, while a detail request and a back press go through the whole-app
 * nav controller.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.mylabels.MyLabelsRoute

class MyLabelsEntry(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val wholeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        LaunchedEffect(Unit) { bottomBarVM.setBottomBarVisibility(false) }

        MyLabelsRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = "https://www.labels.example:8050/info/myLabel.html",
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToDetail = { iqrIndex, iqrCategory, historyDetailData, historyDetailCurrentCondition  ->
                wholeNavController.navigateToHistoryDetail(
                    iqrIndex,
                    iqrCategory,
                    historyDetailData,
                    historyDetailCurrentCondition
                )
            },
            onBackPressed = { wholeNavController.navigateUp() },
        )
    }
}

/*
 * Opens the detail view for one history record. The typed HistoryDetail route is read from the
 * back stack entry and its fields go to the screen along with the bottom bar view model. The bar
 * is hidden once on entry, and the screen can go forward to the fake report or back up the stack.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.historydetail.HistoryDetailRoute

class HistoryDetailEntry(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        LaunchedEffect(Unit) { bottomBarVM.setBottomBarVisibility(false) }
        HistoryDetailRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            iqrIndex = backStackEntry.toRoute<WholeNavigationToOuterRoute.HistoryDetail>().iqrIndex,
            iqrCategory = backStackEntry.toRoute<WholeNavigationToOuterRoute.HistoryDetail>().iqrCategory,
            data = backStackEntry.toRoute<WholeNavigationToOuterRoute.HistoryDetail>().data,
            errorCount = backStackEntry.toRoute<WholeNavigationToOuterRoute.HistoryDetail>().condition,
            moveToFakeReport = { wholeNavController.navigateToFakeReport() },
            onBackPressed = { wholeNavController.navigateUp() },
        )
    }
}

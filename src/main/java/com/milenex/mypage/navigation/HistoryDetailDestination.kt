/*
 * Opens the history detail screen from the my-page graph. Each composition decodes the
 * HistoryDetail route arguments from the back stack entry and passes them to HistoryDetailRoute,
 * together with the shared bottom bar view model, the padding and the report callback. Back
 * navigation pops the my-page controller.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.historydetail.HistoryDetailRoute

class HistoryDetailDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToFakeReport: () -> Unit,
    private val myPageNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Each toRoute call decodes the entry's arguments into a new HistoryDetail object, and
        // each of these four reads takes one field from it.
        val iqrIndex = backStackEntry.toRoute<MyPageToOuterRoute.HistoryDetail>().iqrIndex
        val iqrCategory = backStackEntry.toRoute<MyPageToOuterRoute.HistoryDetail>().iqrCategory
        val data = backStackEntry.toRoute<MyPageToOuterRoute.HistoryDetail>().data
        val condition = backStackEntry.toRoute<MyPageToOuterRoute.HistoryDetail>().condition

        val onBack: () -> Unit = remember(myPageNavController) { { myPageNavController.navigateUp() } }
        
        // The route's condition value is handed over under the name errorCount.
        HistoryDetailRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            iqrIndex = iqrIndex,
            iqrCategory = iqrCategory,
            data = data,
            errorCount = condition,
            moveToFakeReport = moveToFakeReport,
            onBackPressed = onBack,
        )
    }
}

/*
 * Shows the history detail screen. It reads the typed HistoryDetail route from the back stack
 * entry, makes the bottom bar and scan button visible, and passes the route values to
 * HistoryDetailRoute. It also passes two callbacks that drive the navigator's root nav controller.
 * Each instance holds the shared bottom bar view model, the padding and the navigator, and its
 * invoke is run as the destination's composable content.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.historydetail.HistoryDetailRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute
import com.milenex.whole.navigation.navigateToFakeReport

class HistoryDetailEntryContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Because the key is Unit, these visibility calls run once when this destination enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }

        // toRoute rebuilds the HistoryDetail object from this entry's arguments, so the values are
        // the ones given when this screen was opened.
        val route = backStackEntry.toRoute<WholeNavigationToOuterRoute.HistoryDetail>()
        val iqrIndex: Int = route.iqrIndex
        val iqrCategory: Int = route.iqrCategory
        val data: String = route.data
        val condition: Int = route.condition

        HistoryDetailRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            iqrIndex = iqrIndex,
            iqrCategory = iqrCategory,
            data = data,
            errorCount = condition,
            moveToFakeReport = { navigator.rootNavController.navigateToFakeReport() },
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }

}

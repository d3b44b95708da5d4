/*
 * Hosts the my product screen in the my-page graph. MyProductRoute gets the bottom bar view model,
 * the padding, a fixed page address, a detail callback that forwards to navigateToHistoryDetail
 * and a back callback that pops the my-page controller.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.myproduct.MyProductRoute

class MyProductDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val myPageNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Rebuilt only when the controller instance changes. The four detail values pass through
        // unchanged, so MyProductRoute decides what they hold.
        val onHistoryDetail = remember(myPageNavController) {
            { iqrIndex: Int, iqrCategory: Int, data: String, condition: Int ->
                myPageNavController.navigateToHistoryDetail(iqrIndex, iqrCategory, data, condition)
            }
        }
        val onBack: () -> Unit = remember(myPageNavController) { { myPageNavController.navigateUp() } }

        MyProductRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = "https://www.labelinfo.example:8050/info/myProduct",
            moveToDetail = onHistoryDetail,
            onBackPressed = onBack
        )
    }
}

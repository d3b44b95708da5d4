/*
 * Shows a detail screen picked by the ETCType argument of the ETCDetail route, as a callable
 * Compose block that the navigation host invokes with its back stack entry. It reads the type from
 * that entry, sets the bottom bar view model's visibility once on entry, and then renders the
 * screen matching the type.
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
import com.milenex.data.ETCType
import com.milenex.notice.NoticeRoute

class EtcDetailRouteContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Decodes the entry's saved arguments into the ETCDetail route to recover which ETCType
        // was navigated to.
        var etcType = backStackEntry.toRoute<WholeNavigationToOuterRoute.ETCDetail>().etcType

        // The Unit key means this runs once when the content enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
        }

        when (etcType) {
            ETCType.NOTICE -> {
                // Back presses pop this entry through the shared whole navigation controller.
                NoticeRoute(
                    bottomBarVM = bottomBarVM,
                    padding = padding,
                    urlString = "https://www.app-service.example:8050/service/notice",
                    onBackPressed = {
                        wholeNavController.navigateUp()
                    },
                )
            }

            // App review has no screen of its own here
            ETCType.APP_REVIEW -> {

            }
        }
    }
}

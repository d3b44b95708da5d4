/*
 * Shows the user info update screen inside the my-page graph, passing UpdateUserInfoRoute the
 * bottom bar view model and padding held by the instance, plus a back action.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.updateuserinfo.UpdateUserInfoRoute

class UpdateUserInfoDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val myPageNavController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Remembered against the controller so recompositions reuse one lambda, and the Unit type
        // drops the Boolean that navigateUp returns.
        val onBack: () -> Unit = remember(myPageNavController) { { myPageNavController.navigateUp() } }

        UpdateUserInfoRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            onBackPressed = onBack
        )
    }
}

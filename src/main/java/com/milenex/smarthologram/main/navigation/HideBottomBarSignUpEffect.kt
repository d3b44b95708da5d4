package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Same as the login effect: run from a LaunchedEffect block, with the block's scope.
 */
class HideBottomBarSignUpEffect(
    private val bottomBarVM: BottomBarVisibityViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        bottomBarVM.setBottomBarVisibility(false)
    }
}

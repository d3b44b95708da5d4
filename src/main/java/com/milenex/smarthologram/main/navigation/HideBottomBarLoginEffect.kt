package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Run from a LaunchedEffect block, with the block's scope.
 */
class HideBottomBarLoginEffect(
    private val bottomBarVM: BottomBarVisibityViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        bottomBarVM.setBottomBarVisibility(false)
    }
}

/*
 * Callable that hides the bottom bar by clearing the shared view model's visibility flag.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

class BottomBarHideEffect(
    private val bottomBarVM: BottomBarVisibityViewModel
) {
    suspend operator fun invoke() {
        bottomBarVM.bottomBarVisibility = false
    }
}

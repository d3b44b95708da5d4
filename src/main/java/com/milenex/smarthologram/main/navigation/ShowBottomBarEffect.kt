/*
 * Makes the shared bottom bar visible again and un-hides the scan floating button, both through
 * the shared view model.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import kotlinx.coroutines.CoroutineScope

class ShowBottomBarEffect(
    private val bottomBarVM: BottomBarVisibityViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        bottomBarVM.setBottomBarVisibility(true)
        bottomBarVM.setHideScanFloatingButton(false)
    }
}

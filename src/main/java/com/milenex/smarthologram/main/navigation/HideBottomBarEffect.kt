/*
 * Hides the bottom bar and the scan floating button together in one plain, non-composable call.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

class HideBottomBarEffect(
    private val bottomBarVM: BottomBarVisibityViewModel
) {
  operator  fun invoke () {
        bottomBarVM.setBottomBarVisibility(isVisible = false)
        bottomBarVM.setHideScanFloatingButton(true)
    }
}

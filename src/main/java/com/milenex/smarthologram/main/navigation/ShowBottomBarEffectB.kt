/*
 * Makes the same two calls as ShowBottomBarEffectA, showing the bottom bar and the scan floating
 * button.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

class ShowBottomBarEffectB(
    private val bottomBarVM: BottomBarVisibityViewModel
) {
  operator  fun invoke () {
        bottomBarVM.setBottomBarVisibility(true)
        bottomBarVM.setHideScanFloatingButton(false)
    }
}

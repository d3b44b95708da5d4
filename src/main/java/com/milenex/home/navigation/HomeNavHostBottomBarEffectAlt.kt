/*
 * Shows the bottom bar and the scan floating button through the view model, in that order, when
 * invoked.
 */
package com.milenex.home.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

class HomeNavHostBottomBarEffectAlt(
    private val bottomBarVM: BottomBarVisibityViewModel
) {

    suspend operator fun invoke() {
        bottomBarVM.setBottomBarVisibility(true)
        bottomBarVM.setHideScanFloatingButton(false)
    }
}

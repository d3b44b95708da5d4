/*
 * Shows the bottom bar and un-hides the scan floating button through the shared view model.
 */
package com.milenex.home.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

internal suspend fun revealBottomBar(bottomBarVM: BottomBarVisibityViewModel) {
    bottomBarVM.setBottomBarVisibility(isVisible = true)
    bottomBarVM.setHideScanFloatingButton(isHidden = false)
}

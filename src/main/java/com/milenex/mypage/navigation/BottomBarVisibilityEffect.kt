/*
 * Shows the bottom bar and keeps the scan floating button visible for the destination that calls
 * it.
 */
package com.milenex.mypage.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

internal fun bottomBarVisibilityEffect(
    bottomBarVM: BottomBarVisibityViewModel,
) {
    bottomBarVM.setBottomBarVisibility(true)
    bottomBarVM.setHideScanFloatingButton(false)
}

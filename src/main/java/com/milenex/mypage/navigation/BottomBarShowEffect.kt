/*
 * Restores the default bottom bar state: the bar is shown and the scan floating button is not
 * hidden.
 */
package com.milenex.mypage.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

class BottomBarShowEffect (
    private val bottomBarVM: BottomBarVisibityViewModel,
) {
    operator fun invoke() {
        bottomBarVM.setBottomBarVisibility(true)
        bottomBarVM.setHideScanFloatingButton(false)
    }
}

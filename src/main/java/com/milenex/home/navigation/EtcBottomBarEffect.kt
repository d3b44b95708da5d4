/*
 * Shows the bottom bar and keeps the scan floating button visible when run as a suspend call.
 */
package com.milenex.home.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

internal class EtcBottomBarEffect(private val bottomBarVM: BottomBarVisibityViewModel) {
    suspend operator fun invoke() {
        bottomBarVM.setBottomBarVisibility(true)
        bottomBarVM.setHideScanFloatingButton(false)
    }
}

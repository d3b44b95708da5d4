/*
 * Shows the bottom bar and the scan floating button again, undoing bottomBarEffect's two settings.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

internal suspend fun BottomBarVisibityViewModel.mainBottomBarEffect() {
    setBottomBarVisibility(true)
    setHideScanFloatingButton(false)
}

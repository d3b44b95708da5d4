/*
 * Hides the bottom bar, then hides the scan floating button, from a coroutine.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

internal suspend fun BottomBarVisibityViewModel.bottomBarEffect() {
    setBottomBarVisibility(false)
    setHideScanFloatingButton(true)
}

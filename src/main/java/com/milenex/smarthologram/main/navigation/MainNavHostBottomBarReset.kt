/*
 * Sets the shared view model's flags so the bottom bar is visible and the scan floating button is
 * not hidden.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

internal suspend fun resetBottomBarVisibility(bottomBarVisibilityViewModel: BottomBarVisibityViewModel) {
    bottomBarVisibilityViewModel.bottomBarVisibility = true
    bottomBarVisibilityViewModel.hideScanFloatingButton = false

}

/*
 * Sets the bar state used on my-page entry: bottom bar visible, scan button shown.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

internal suspend fun mainNavHostVisibilityEffectAlt(
    bottomBarVM: BottomBarVisibityViewModel,
) {
    bottomBarVM.setBottomBarVisibility(true)
    bottomBarVM.setHideScanFloatingButton(false)
}

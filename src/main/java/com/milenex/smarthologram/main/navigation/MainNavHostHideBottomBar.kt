/*
 * Wraps a bar view model so callers can hide the bottom bar with a plain call, such as from a
 * click handler.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

class MainNavHostHideBottomBar(
    private val bottomBarVM: BottomBarVisibityViewModel
) {
    /**
     * Not composable, so it can hide the bar outside composition.
     */
    operator fun invoke() {
        bottomBarVM.setBottomBarVisibility(false)
    }
}

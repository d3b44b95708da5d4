/*
 * Hides the bottom bar by setting the view model's visibility flag to false.
 */
package com.milenex.home.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

suspend fun hideBottomBar(bottomBarVM : BottomBarVisibityViewModel) {
    bottomBarVM.setBottomBarVisibility(false)
}

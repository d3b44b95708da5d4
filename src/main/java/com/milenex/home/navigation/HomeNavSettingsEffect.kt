/*
 * Suspend helper for a launch effect that shows the bottom bar.
 */
package com.milenex.home.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

suspend fun HomeNavSettingsEffect (bottomBarVM: BottomBarVisibityViewModel){
    bottomBarVM.setBottomBarVisibility(true)
}

/*
 * Hides the bottom bar when run and leaves the scan button flag untouched.
 */
package com.milenex.home.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

internal class MagazineBottomBarEffect(private val bottomBarVM: BottomBarVisibityViewModel) {
    suspend operator fun invoke() {
        bottomBarVM.setBottomBarVisibility(false)
    }
}

/*
 * Hides the bottom bar when invoked, by setting the shared view model's visibility to false.
 */
package com.milenex.mypage.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

class ChatDetailBottomBarHide(
    private val bottomBarVM: BottomBarVisibityViewModel
) {

    suspend operator fun invoke(){
        bottomBarVM.setBottomBarVisibility(false)
    }
}

/*
 * Hides the bottom bar by writing false to the shared visibility flag when invoked.
 */
package com.milenex.whole.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import kotlinx.coroutines.CoroutineScope

class HideBottomBarEffect(
    private val bottomBarVM : BottomBarVisibityViewModel
){
    suspend operator fun invoke(scope: CoroutineScope) {
        bottomBarVM.bottomBarVisibility = false
    }
}

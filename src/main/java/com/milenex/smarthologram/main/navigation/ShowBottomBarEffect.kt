package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import kotlinx.coroutines.CoroutineScope

class ShowBottomBarEffect(private val bottomBarVM: BottomBarVisibityViewModel) {
    /**
     * Declared on CoroutineScope so it can be called inside an effect block.
     */
    suspend operator fun CoroutineScope.invoke() {
        bottomBarVM.bottomBarVisibility = true
        bottomBarVM.hideScanFloatingButton = false
    }
}

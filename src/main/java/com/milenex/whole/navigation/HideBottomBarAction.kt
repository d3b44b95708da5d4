package com.milenex.whole.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

/**
 * 바텀 네비게이션 Bar와 스캔 플로팅 버튼을 숨김
 */
class HideBottomBarAction(
    private val bottomBarVM: BottomBarVisibityViewModel) {
    /**
     * Suspends, so call it from a coroutine. True hides the scan button.
     */
    suspend operator fun invoke() {
        bottomBarVM.setBottomBarVisibility(false)
        bottomBarVM.setHideScanFloatingButton(true)
    }
}

package com.milenex.whole.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

/**
 * 바텀 네비게이션 Bar와 스캔 플로팅 버튼을 보이게 함
 */
class ShowBottomBarAction(
    private val bottomBarVM: BottomBarVisibityViewModel) {
    /**
     * Suspends, so call it from a coroutine. False un-hides the scan button.
     */
    suspend operator fun invoke() {
        bottomBarVM.setBottomBarVisibility(true)
        bottomBarVM.setHideScanFloatingButton(false)
    }
}

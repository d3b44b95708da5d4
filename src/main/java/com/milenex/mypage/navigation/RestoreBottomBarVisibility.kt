package com.milenex.mypage.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

/** BottomBar를 표시하고 Scan 플로팅 버튼 숨김을 해제합니다. */
internal fun restoreBottomBarVisibility(bottomBarVM: BottomBarVisibityViewModel) {
    // Reset both flags so the bar and scan button reappear together.
    bottomBarVM.setBottomBarVisibility(true)
    bottomBarVM.setHideScanFloatingButton(false)
}

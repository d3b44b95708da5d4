/*
 * Wraps the bottom-bar view model in an invokable object whose one action hides the bar.
 */
package com.milenex.mypage.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

/**
 * Hides the bottom bar while the chat list is shown. Suspend action, so it must run in a coroutine
 * such as a LaunchedEffect.
 */
class ChatListBottomBarEffect(
    private val bottomBarVM: BottomBarVisibityViewModel
) {
    /**
     * Repeated calls just set false again.
     */
    suspend operator fun invoke() {
        bottomBarVM.setBottomBarVisibility(false)
    }
}

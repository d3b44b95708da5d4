/*
 * Animates the pager to the given page, suspending until the animation ends.
 */
package com.milenex.chatlist

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(state: PagerState, index: Int) {
    state.animateScrollToPage(index)
}

/*
 * Small setters that the promotion form calls to store its measured label width and birthday
 * picker visibility in state it holds, and to clear its input when it leaves.
 */
package com.milenex.hiddentag.promotionparticipate

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Keeps the measured label width (px) that every label of the form takes.
 */
fun setMaxTextLength(maxTextLength: MutableIntState, maxTextLengthPx: Int) {
    maxTextLength.intValue = maxTextLengthPx
}

fun setShowBirthdaySelector(showBirthdaySelector: MutableState<Boolean>, show: Boolean) {
    showBirthdaySelector.value = show
}

/**
 * Leaving the form drops what was typed into it.
 */
fun onDisposeInnerPromotionParticipateRoute(model: PromotionParticipateViewModel) {
    model.clearInputData()
}

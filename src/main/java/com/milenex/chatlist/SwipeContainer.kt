/*
 * Wraps Material3's SwipeToDismissBox so a swipe reports which side was exposed but never
 * dismisses the row. The state's confirmValueChange runs the matching callback and then refuses
 * the change, so the box returns to Settled. positionalThreshold fixes the trigger distance in
 * pixels instead of a fraction of the width. The caller's removable flags map onto the box's two
 * direction switches.
 */
package com.milenex.chatlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * A row that can be swiped sideways. Swiping it past [swipeThreshold] to the left exposes its right
 * side and calls [onRightExposed]; to the right, its left side and [onLeftExposed]. A side that is
 * not removable does not move. The row always springs back: what the exposure leads to is the
 * caller's.
 */
@Composable
fun <T> SwipeContainer(
    item: T,
    onRightExposed: () -> Unit,
    onLeftExposed: () -> Unit,
    swipeThreshold: Dp,
    isRightRemovable: Boolean,
    isLeftRemovable: Boolean,
    content: @Composable (T) -> Unit,
) {
    // Converted with the current density; for example 56.dp at density 3 gives 168 px.
    val thresholdPx = with(LocalDensity.current) { swipeThreshold.toPx() }
    // Returning false rejects every target value, which is what makes the row spring back after
    // each callback.
    val state = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            when (value) {
                SwipeToDismissBoxValue.EndToStart -> onRightExposed()
                SwipeToDismissBoxValue.StartToEnd -> onLeftExposed()
                SwipeToDismissBoxValue.Settled -> Unit
            }
            false
        },
        positionalThreshold = { thresholdPx },
    )
    // Start-to-end is the left side in a left-to-right layout, so isLeftRemovable controls that
    // direction.
    SwipeToDismissBox(
        state = state,
        backgroundContent = { Box(Modifier.fillMaxSize().background(Color.LightGray)) },
        enableDismissFromStartToEnd = isLeftRemovable,
        enableDismissFromEndToStart = isRightRemovable,
    ) {
        content(item)
    }
}

/*
 * Menu entry for dialogs that detects taps with its own pointer handler instead of a clickable.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * One entry of a menu dialog. A tap calls onClick and leaves the tap unconsumed, so a click
 * handler in the caller's modifier (closing the dialog, say) runs as well.
 */
@Composable
fun DialogMenuText(
    menuText: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // pointerInput(Unit) never restarts, so the handler reads onClick through this state to always
    // call the latest lambda.
    val currentOnClick = rememberUpdatedState(onClick)
    Text(
        text = menuText,
        modifier = modifier
            .pointerInput(Unit) {
                // Each gesture is one press. A cancelled press returns null, for example when the
                // finger drags off the text or another handler consumes the release, and then
                // onClick is not called.
                awaitEachGesture {
                    // requireUnconsumed = false lets the press start even when another handler has
                    // already consumed the down event.
                    awaitFirstDown(requireUnconsumed = false)
                    // This handler sits inside the caller's modifier, so it sees the up event
                    // before any clickable there consumes it.
                    if (waitForUpOrCancellation() != null) currentOnClick.value()
                }
            }
            .padding(vertical = 10.dp),
        color = hiddenTagMainBlack,
        fontSize = 14.sp,
    )
}

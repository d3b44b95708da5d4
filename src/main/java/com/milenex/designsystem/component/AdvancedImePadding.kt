/*
 * Modifier that lifts an element above the soft keyboard by only as much as the keyboard would
 * overlap it. It measures the space below the element after each layout, and then consumes that
 * space from the bottom inset before imePadding applies.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity

/**
 * imePadding for an element that does not reach the bottom of the window: the space already
 * below it counts against the keyboard, so it is lifted only by the part of the keyboard that
 * would cover it.
 */
fun Modifier.advancedImePadding(): Modifier = composed {
    // Pixels from the element's bottom edge to the bottom of the root. The value survives
    // recomposition. It starts at 0, so until the first layout the full keyboard height is padded.
    var spaceBelowPx by remember { mutableIntStateOf(0) }
    val spaceBelow = with(LocalDensity.current) { spaceBelowPx.toDp() }
    // consumeWindowInsets has to come before imePadding, so that the padding sees the reduced
    // inset.
    this
        .onGloballyPositioned { coordinates ->
            val rootHeight = coordinates.findRootCoordinates().size.height
            val bottom = coordinates.positionInRoot().y + coordinates.size.height
            // Example: the root is 2000 px high and the element ends at 1400 px, which gives 600
            // px. A 900 px keyboard then adds only 300 px of padding. An element that reaches past
            // the root is clamped to 0.
            spaceBelowPx = (rootHeight - bottom).toInt().coerceAtLeast(0)
        }
        .consumeWindowInsets(PaddingValues(bottom = spaceBelow))
        .imePadding()
}

/*
 * Progress indicators: a dialog the user cannot dismiss, and the spinner content used inside
 * HTBasicCircleIndicator.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * Blocking progress dialog: back and outside taps do nothing, so it stays until the caller stops
 * showing it.
 */
@Composable
fun LoadingDialog() {
    // onDismissRequest is also empty, so no request closes the dialog. It disappears only when the
    // caller stops composing LoadingDialog.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        HTBasicCircleIndicator()
    }
}

/** The spinner inside HTBasicCircleIndicator's card. */
@Composable
internal fun indicatorContent() {
    Box(
        modifier = Modifier.padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // An indeterminate 32 dp spinner inside 16 dp of padding, so the box measures 64 dp
        // across.
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = hiddenTagMainBlack,
            strokeWidth = 3.dp,
        )
    }
}

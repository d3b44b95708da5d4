/*
 * Shows the shared community completion string as a full-width, centered line of text at 14sp.
 */
package com.milenex.badges

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.milenex.designsystem.component.HTBasicText

@Composable
private fun BadgeScreenCompleteText() {
    // stringResource resolves against the current configuration, so the text follows the device
    // locale on recomposition.
    val completeText = stringResource(com.milenex.designsystem.R.string.community_write_complete)
    HTBasicText(
        text = completeText,
        modifier = Modifier.fillMaxWidth(),
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}

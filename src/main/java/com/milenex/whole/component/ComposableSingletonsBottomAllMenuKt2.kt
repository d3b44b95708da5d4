/*
 * Renders a centered, full-width notice whose text comes from a plural string resource, with the
 * chat label filled in as its argument.
 */
package com.milenex.whole.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.milenex.designsystem.R

@Composable
internal fun ChatLoginRequiredText() {
    // Quantity 1 selects the singular plural form, and the chat string is passed as the format
    // argument.
    Text(
        pluralStringResource(
            R.plurals.dialog_text_has_login_state_item,
            1,
            stringResource(R.string.dialog_text_chat)
        ),
        Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

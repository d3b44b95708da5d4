package com.milenex.home.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

@Composable
internal fun HomeDrawerAllMenus() {
    // Count 1 selects the singular plural form, and the chat label fills the string's format
    // argument.
    Text(
        pluralStringResource(com.milenex.designsystem.R.plurals.dialog_text_has_login_state_item, count = 1, stringResource(com.milenex.designsystem.R.string.dialog_text_chat)),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

/*
 * Gives a button a white label that reads the design system's edit-text string.
 */
package com.milenex.badges

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

/**
 * Being a RowScope extension, it can only be called inside a Row-like scope, such as a Button's
 * content.
 */
@Composable
private fun RowScope.BadgeScreenEditTextButtonLabel() {
    Text(
        text = stringResource(com.milenex.designsystem.R.string.my_page_edit_text_btn),
        color = Color.White,
    )
}

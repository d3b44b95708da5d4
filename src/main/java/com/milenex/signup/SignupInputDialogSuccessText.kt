/*
 * Shows one string resource as centered 14 sp text spanning the full width.
 */
package com.milenex.signup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R

/**
 * The expression body makes the Text call the whole composable, so it emits one text node and
 * returns Unit.
 */
@Composable
fun SignupInputDialogSuccessText() = Text(
    modifier = Modifier.fillMaxWidth(),
    text = stringResource(R.string.signup_input_text_dialog_success),
    fontSize = 14.sp,
    textAlign = TextAlign.Center
)

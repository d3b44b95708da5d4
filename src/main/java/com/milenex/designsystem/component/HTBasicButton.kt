/*
 * Two design-system buttons: a filled Material 3 Button in the app colours, and a borderless gray
 * TextButton.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.theme.hiddenTagGray_6
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.designsystem.theme.ht_color_gray1

/** Filled button; a disabled one keeps its text white on disableBackColor. */
@Composable
fun HTBasicButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    enableBackColor: Color = hiddenTagMainBlack,
    disableBackColor: Color = ht_color_gray1,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
) {
    // The content colour is white in both states, so only the container colour shows whether the
    // button is enabled.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enable,
        colors = ButtonDefaults.buttonColors(
            containerColor = enableBackColor,
            contentColor = Color.White,
            disabledContainerColor = disableBackColor,
            disabledContentColor = Color.White,
        ),
        contentPadding = contentPadding,
    ) {
        // Label size and weight are fixed; callers can change only the text, colours and padding.
        Text(text = text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Borderless text button, for a secondary action such as "read more". */
@Composable
fun HTTextButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // Uses Material's default text-button padding. The function takes no enabled parameter, so the
    // button is always clickable.
    TextButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        // The colour is set on the Text itself, so it overrides the button's content colour.
        Text(text = text, color = hiddenTagGray_6, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

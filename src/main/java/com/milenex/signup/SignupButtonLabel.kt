/*
 * Renders a signup button's white label inside a Row, with the wording chosen by login type.
 */
package com.milenex.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.milenex.data.LoginType
import com.milenex.designsystem.R

@Composable
internal fun RowScope.SignupButtonLabel(loginType: LoginType) {
    // Only EMAIL maps to the next-step text; every other LoginType falls through to the complete
    // text.
    val textRes = when (loginType) {
        LoginType.EMAIL -> R.string.common_text_next
        else -> R.string.common_text_complete
    }

    Text(
        text = stringResource(textRes),
        color = Color.White,
    )
}

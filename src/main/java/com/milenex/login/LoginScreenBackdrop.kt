/*
 * Shows a gray design-system text that runs onBackPressed when tapped, through
 * noInteractionClickable rather than a normal button.
 */
package com.milenex.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagGray

@Composable
fun LoginScreenBackdrop(onBackPressed: () -> Unit) {
    HTBasicText(
            stringResource(R.string.global_login_just_looking),
            modifier = Modifier.noInteractionClickable { onBackPressed() },
            color = hiddenTagGray

    )
}

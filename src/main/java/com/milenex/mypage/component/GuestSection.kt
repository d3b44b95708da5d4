/*
 * Draws the guest header as a full-width column with 16dp padding: a semibold login prompt, a 12dp
 * gap, then a row holding the login and sign-up buttons. It keeps no state, and each button only
 * calls the callback it was given, so the caller decides what login and sign-up do.
 */
package com.milenex.mypage.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicButton
import com.milenex.designsystem.component.HTBasicText

/**
 * The my-page header for a guest: a login prompt with a login and a sign-up button in place of the
 * user's profile.
 */
@Composable
fun GuestSection(
    modifier: Modifier = Modifier,
    onClickLogin: () -> Unit,
    onClickSignUp: () -> Unit,
) {
    // The caller's modifier comes first in the chain, so anything it sets applies outside this
    // column's full width and 16dp padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HTBasicText(
            text = stringResource(R.string.common_text_required_login),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both buttons take weight(1f), so they split the width left after the 8dp spacer
            // equally, e.g. a 328dp row gives each button 160dp.
            HTBasicButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.login_text_btn),
                onClick = onClickLogin,
            )
            Spacer(modifier = Modifier.width(8.dp))
            HTBasicButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.signup_input_text_signup_btn),
                onClick = onClickSignUp,
            )
        }
    }
}

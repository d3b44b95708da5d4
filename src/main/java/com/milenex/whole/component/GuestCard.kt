/*
 * Draws a full-width white row that prompts the user to log in, showing a message followed by a
 * right-arrow icon. Tapping the row calls onClickLogin through noInteractionClickable, so the
 * caller decides what logging in does.
 */
package com.milenex.whole.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagMainBlack

@Composable
internal fun GuestCard(
    modifier: Modifier = Modifier,
    onClickLogin: () -> Unit,
) {
    // The row's horizontal padding is zero, so the text's own 32 dp padding sets the gap before
    // the message and between the message and the arrow.
    Row(
        modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(horizontal = 0.dp, vertical = 16.dp)
            .noInteractionClickable { onClickLogin() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HTBasicText(
            text = stringResource(R.string.error_require_login_chat),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = hiddenTagMainBlack,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The arrow reuses the login button label as its content description, so screen readers
        // announce it as the login action. Its tint matches the message color.
        Image(
            painter = painterResource(R.drawable.round_keyboard_arrow_right_24),
            contentDescription = stringResource(R.string.login_text_btn),
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color = hiddenTagMainBlack),
        )
    }
}

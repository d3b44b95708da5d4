/*
 * Formats a millisecond countdown as a clock string and draws a row for entering an email
 * verification code, with a timer under the field and a confirm button inside it. The caller owns
 * the code, remaining time and enable flags, receives edits through onChangeEmailCode and presses
 * through onClickCheckCode. The composable keeps two remembered values, the formatted timer text
 * and whether it is visible. Two LaunchedEffect blocks refresh these whenever remainTime or
 * enableCheckCodeInput change.
 */
package com.milenex.findpassword.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicTextField
import com.milenex.designsystem.theme.hiddenTagMainBlack

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Builds "H:MM:SS" when at least one hour remains and "MM:SS" otherwise, so hours are not
 * zero-padded. For example, 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05".
 */
fun Long.makeDurationString(): String {
    val millis = this
    // Negative input is clamped to the zero display rather than formatted with minus signs.
    if (millis < 0) return "00:00"
    return buildString {
        // Each unit is a whole-truncated total; the appends below subtract the larger unit to keep
        // only the remainder.
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)

        if (hours > 0) append(String.format(Locale.getDefault(), "%d:", hours))
        // Minutes minus hours×60: for 3,725,000 ms, 62 − 60 = 2, printed as "02:".
        append(
            String.format(
                Locale.getDefault(),
                "%02d:",
                minutes - TimeUnit.HOURS.toMinutes(hours)
            )
        )
        // Seconds minus minutes×60: for 3,725,000 ms, 3725 − 3720 = 5, printed as "05".
        append(
            String.format(
                Locale.getDefault(),
                "%02d",
                seconds - TimeUnit.MINUTES.toSeconds(minutes)
            )
        )
    }
}

@Composable
fun EmailCodeTextField(
    modifier: Modifier = Modifier,
    code: String,
    remainTime: Long,
    enableCheckCodeInput: Boolean,
    enableCheckEmailCodeButton: Boolean,
    onChangeEmailCode: (String) -> Unit,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    leadingIcon: (@Composable RowScope.(
        textFont: Dp,
        emailBoxOffset: Dp,
        emailBoxHeight: Dp,
        defaultPadding: Dp,
        defaultExtraPadding: Dp
    ) -> Unit)? = null,
    onClickCheckCode: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Only seeds the text for the first composition; later values arrive through the effect keyed
    // on remainTime.
    var remainTimeText by remember { mutableStateOf(remainTime.makeDurationString()) }
    // Starts hidden, so the timer appears only after the effect below first runs.
    var isTimerTextShow by remember { mutableStateOf(false) }

    LaunchedEffect(key1 = remainTime, key2 = enableCheckCodeInput) {
        // The timer shows only while time remains and the code input is enabled; at zero or when
        // input is disabled it is hidden.
        val isTimerTextShowTemp = remainTime > 0 && enableCheckCodeInput
        // The value is written only when it differs, which avoids assigning the same value again.
        if (isTimerTextShow != isTimerTextShowTemp) {
            isTimerTextShow = isTimerTextShowTemp
        }
    }

    // Reformats whenever the caller passes a new remainTime, so a caller ticking it down drives
    // the display.
    LaunchedEffect(key1 = remainTime) {
        remainTimeText = remainTime.makeDurationString()
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // While hidden, the supporting text is empty. Its colour is red while time remains and
        // black otherwise. The IME Done action only hides the keyboard and does not submit. The
        // trailing button ignores the five size values it receives. On click it calls
        // onClickCheckCode and then clears focus. When disabled it turns light grey, and its label
        // stays white in both states.
        HTBasicTextField(
            modifier = Modifier.weight(1f),
            value = code,
            onValueChange = onChangeEmailCode,
            enable = enableCheckCodeInput,
            placeholder = stringResource(id = R.string.find_password_text_code_hint),
            supportingText = if (isTimerTextShow) remainTimeText else "",
            supportingTextColor = if (remainTime > 0) Color.Red else Color.Black,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            contentPadding = contentPadding,
            leadingIcon = leadingIcon,
            trailingIcon = { _, _, _, _, _ ->
                Button(
                    modifier = Modifier
                        .padding(0.dp, 0.dp)
                        .height(36.dp),
                    onClick = {
                        onClickCheckCode()
                        focusManager.clearFocus()
                    },
                    enabled = enableCheckEmailCodeButton,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 8.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 8.dp
                    ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (enableCheckEmailCodeButton) hiddenTagMainBlack else Color.LightGray,
                        contentColor = Color.White,
                        disabledContentColor = Color.White
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    content = {
                        Text(
                            text = stringResource(id = R.string.find_password_next),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                )
            }
        )
    }
}

/*
 * Renders a single-row email input whose trailing button asks for a verification code. Each
 * keystroke is checked against an email pattern. The result sets a local error flag, which
 * switches the error text and the text colour, and it is also reported upward through
 * onChangeEmailCodeBtn. The caller owns the email text and the button's enabled state, so it must
 * pass email and enableSendEmailCodeButton back in before any change shows. The raw input is
 * forwarded through onChangeInputEmail after every check, whatever the outcome.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicTextField
import com.milenex.designsystem.theme.HTTextStyles
import com.milenex.designsystem.theme.hiddenTagMainBlack
import java.util.regex.Pattern

/**
 * leadingContent goes straight to HTBasicTextField, which decides what its four Dp arguments mean;
 * the trailing slot ignores its own four.
 */
@Composable
fun EmailTextField(
    modifier: Modifier = Modifier,
    email: String,
    enabled: Boolean,
    enableSendEmailCodeButton: Boolean,
    onChangeInputEmail: (String) -> Unit,
    onChangeEmailCodeBtn: (Boolean) -> Unit,
    onClickEmailCode: () -> Unit,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    leadingContent: (@Composable RowScope.(Dp, Dp, Dp, Dp) -> Unit)? = null,
) {
    // The controller can be null, hence the safe call in onDone.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Kept across recompositions but changed only by typing, so an email set from outside is not
    // revalidated here.
    var isError by remember { mutableStateOf(value = false) }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        HTBasicTextField(
            modifier = Modifier.weight(weight = 1f),
            value = email,
            onValueChange = { input ->
                when {
                    // Empty input disables the send button but leaves isError unchanged.
                    input.isEmpty() -> {
                        onChangeEmailCodeBtn(false)
                    }

                    input.isNotEmpty() && !Pattern.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}", input) -> {
                        isError = true
                        onChangeEmailCodeBtn(false)
                    }

                    else -> {
                        // A valid address clears the error and asks the parent to enable the
                        // button.
                        isError = false
                        onChangeEmailCodeBtn(true)
                    }
                }

                onChangeInputEmail(input)
            },
            enabled = enabled,
            hint = stringResource(id = R.string.find_password_text_email_hint),
            errorMessage = if (isError) stringResource(id = R.string.signup_input_text_email_error) else null,
            textColor = if (isError) Color.Red else Color.Black,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                }
            ),
            contentPadding = contentPadding,
            leadingContent = leadingContent,
            trailingContent = { _, _, _, _ ->
                Button(
                    modifier = Modifier.padding().height(36.dp),
                    onClick = onClickEmailCode,
                    enabled = enableSendEmailCodeButton,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 8.dp,
                        bottomEnd = 8.dp,
                        bottomStart = 0.dp
                    ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (enableSendEmailCodeButton) hiddenTagMainBlack else Color.LightGray,
                        contentColor = Color.White,
                        disabledContentColor = Color.White
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp),
                ) {
                    // Colours come from the enclosing Button: the label is white whether enabled
                    // or not, while the container switches between hiddenTagMainBlack and light
                    // gray.
                    Text(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        text = stringResource(id = R.string.confirm_email_button_text),
                        style = HTTextStyles.button_14_b
                    )
                }
            }
        )
    }
}

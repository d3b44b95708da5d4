/*
 * A stateless pair of password fields. The caller owns both strings and receives each edit through
 * its callback, and both messages are worked out from the current strings on every recomposition.
 * The rule check uses the same expression as FindPasswordViewModel's PASSWORD_PATTERN, so the hint
 * agrees with the update button.
 */
package com.milenex.findpassword.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTPasswordTextField
import com.milenex.designsystem.theme.hiddenTagMainBlack
import java.util.regex.Pattern

/**
 * The new password and its confirmation. Under the first field: the password rule while what is
 * typed breaks it; under the second: whether the two match, once something is typed there.
 */
@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    password: String,
    passwordConfirm: String,
    onChangePassword: (String) -> Unit,
    onChangePasswordConfirm: (String) -> Unit,
) {
    // 8 to 15 characters with a letter, a digit and a special character
    val isPasswordError = password.isNotEmpty() && !Pattern.matches(
        "^(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[!@#\$%^&*()_+\\-=\\[\\]{};':\",.<>?/₩~`|£¥]).{8,15}\$",
        password
    )
    // Two empty fields count as matching, which is why the second field's message also waits until
    // something is typed.
    val isMatching = password == passwordConfirm

    Column(modifier = modifier.fillMaxWidth()) {
        // Example: 'abcd1234' shows the rule error because it has no special character,
        // 'abcd1234!' clears it, and an empty field shows nothing. placeHolderColor stays red here
        // whatever is typed.
        HTPasswordTextField(
            value = password,
            onValueChange = onChangePassword,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = stringResource(R.string.signup_input_text_password_hint),
            error = if (isPasswordError) stringResource(R.string.signup_input_text_password_error) else null,
            placeHolderColor = Color.Red,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The message and its colour follow isMatching: black for a match, red for a mismatch.
        HTPasswordTextField(
            value = passwordConfirm,
            onValueChange = onChangePasswordConfirm,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = stringResource(R.string.signup_input_text_password_check_hint),
            error = when {
                passwordConfirm.isEmpty() -> null
                isMatching -> stringResource(R.string.signup_input_text_password_check_collect)
                else -> stringResource(R.string.signup_input_text_password_check_error)
            },
            placeHolderColor = if (isMatching) hiddenTagMainBlack else Color.Red,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        )
    }
}

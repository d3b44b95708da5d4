/*
 * Draws a password field and a confirmation field, keeping all text and flags in remembered local
 * state. Each edit stores its text, then recomputes whether the two texts match, so the
 * confirmation error follows edits to either field. The first field also checks a format rule; the
 * label colors and the confirmation message are chosen from these flags on each recomposition.
 */
package com.milenex.signup

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTPasswordTextField
import com.milenex.designsystem.theme.hiddenTagMainBlack
import java.util.regex.Pattern

@Composable
fun SignupInputPasswordFields() {
    var isPasswordError by remember { mutableStateOf(false) }
    var isCheckPasswordError by remember { mutableStateOf(false) }
    // Set on each edit to whether both texts are equal, so two empty texts count as a match.
    var isCorrectPassword by remember { mutableStateOf(false) }
    var password by remember { mutableStateOf("") }
    var checkPassword by remember { mutableStateOf("") }
    var isPasswordTextFieldFocus by remember { mutableStateOf(false) }
    var isCheckPasswordTextFieldFocus by remember { mutableStateOf(false) }
    //Input Password 존재 유무
    var isPasswordVisible by remember { mutableStateOf(false) }
    //Input Check Password 존재 유무
    var isCheckPasswordVisible by remember { mutableStateOf(false) }

    // The match is recomputed here as well, so changing the password after typing the confirmation
    // updates the confirmation error.
    HTPasswordTextField(
        value = password,
        onValueChange = { newText ->
            if (newText.isNotEmpty()) {
                // Clearing the field skips this check and leaves the old error flag. The rule
                // needs a letter, a digit, a listed symbol and 8 to 15 characters: "abc12345"
                // fails, "abc1234!" passes.
                isPasswordError = !Pattern.matches("^(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[!@#$%^&*()_+\\-=\\[\\]{};':\",.<>?/₩~`|£¥]).{8,15}$", newText)
            }
            password = newText
            isCorrectPassword = password == checkPassword
            isCheckPasswordError = checkPassword.isNotEmpty() && !isCorrectPassword
        },
        label = stringResource(R.string.signup_input_text_password_hint),
        error = stringResource(R.string.signup_input_text_password_error),
        labelColor = if(password.isEmpty()) Color.Black else if (isPasswordError) Color.Red else hiddenTagMainBlack,
    )

    Spacer(modifier = Modifier.height(4.dp))

    HTPasswordTextField(
        value = checkPassword,
        onValueChange = { newText ->
            checkPassword = newText
            isCorrectPassword = password == checkPassword
            isCheckPasswordError = checkPassword.isNotEmpty() && !isCorrectPassword },
        label = stringResource(R.string.login_text_check_password),
        error = if(isCorrectPassword) stringResource(R.string.login_text_match_password) else stringResource(R.string.login_text_wrong_password),
        labelColor = if(isCorrectPassword) hiddenTagMainBlack else {
            // An empty confirmation that does not match gets a transparent label. Password
            // "abc1234!" with confirmation "abc" turns it red.
            if (isCheckPasswordError) Color.Red else Color.Transparent
        },
    )
}

/*
 * Defines the composable lambdas used by the login screen: the login button label, a preview of
 * LoginScreen, and centred texts for the login-complete and SNS sign-up dialogs. The object at the
 * end gives each lambda a fixed field name. Each field holds the same instance as the top-level
 * val it points to, so all references share one lambda.
 */
package com.milenex.login

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText

/**
 * The RowScope receiver means this label can only be placed inside Row content, such as a button's
 * content slot.
 */
internal val loginButtonLabel: @Composable RowScope.() -> Unit = {
    HTBasicText(
        text = stringResource(R.string.login_text_btn),
        modifier = Modifier.padding(vertical = 8.dp),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
/**
 * Arguments follow LoginScreen's parameter order: zero padding, a fresh SnackbarHostState, and
 * no-op callbacks, one of which takes two parameters, so the preview renders with no real state.
 */
internal val loginScreenPreview: @Composable () -> Unit = {
    LoginScreen(
        PaddingValues(0.dp),
        true,
        "",
        "",
        SnackbarHostState(),
        {},
        {},
        {},
        { _, _ -> },
        {},
        {},
        {},
    )
}
internal val loginCompleteDialogText: @Composable () -> Unit = {
    HTBasicText(
        text = stringResource(R.string.login_text_complete),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        fontSize = 14.sp,
    )
}
/**
 * Unlike the other texts here, this one uses material3 Text instead of HTBasicText.
 */
internal val snsSignUpDialogText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.login_text_sns_dialog),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth(),
    )
}
public object `ComposableSingletons$LoginScreenKt` {
    internal val `lambda$-1703472563`: @Composable RowScope.() -> Unit = loginButtonLabel

    @JvmField
    internal val `lambda$1000372934`: @Composable () -> Unit = loginScreenPreview

    internal val `lambda$1720796860`: @Composable () -> Unit = loginCompleteDialogText

    internal val `lambda$1885040773`: @Composable () -> Unit = snsSignUpDialogText
}

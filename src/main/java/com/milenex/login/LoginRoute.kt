/*
 * A login screen in two layers. LoginRoute reads the view model's Compose state, shows its two
 * error flows as snackbars, starts e-mail, Naver or Kakao login, and owns the dialogs and the push
 * token save; LoginScreen only draws the form and reports taps. Typed text goes through
 * onEmailChange and onPasswordChange into the view model, and its state comes back as the values
 * shown. A completed login first saves the token, then waits for the completion dialog to reset
 * the login state and navigate back.
 */
package com.milenex.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.HTBasicTextField
import com.milenex.designsystem.component.HTPasswordTextField
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagGray
import com.milenex.designsystem.theme.hiddenTagMainBlack
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The login destination: e-mail login, Naver and Kakao login, and the ways on to sign-up and to
 * password reset. An SNS account the server does not know yet opens the sign-up dialog, whose
 * confirm goes to sign-up with the SNS type, id and e-mail (and the access token of a Naver
 * login). A finished login shows the completion dialog, which leaves the screen.
 */
@Composable
fun LoginRoute(
    loginViewModel: LoginViewModel,
    bottomBarVisibityViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigateToSignUp: (LoginType, String, String, String?) -> Unit,
    navigateToFindPassword: () -> Unit,
    navigateBack: () -> Unit,
) {
    // One context serves both the snackbar resource lookups and the SDK login calls.
    val context = LocalContext.current
    // remember keeps one host across recompositions. The collectors below and LoginScreen's
    // Scaffold share it, so messages appear in that Scaffold.
    val snackBarHostState = remember { SnackbarHostState() }

    // Reading these delegated Compose states here makes LoginRoute recompose whenever the view
    // model changes one of them.
    val inputEmail by loginViewModel.inputEmail
    val inputPassword by loginViewModel.inputPassword
    val progressBar by loginViewModel.progressBar
    val completeLogin by loginViewModel.completeLogin
    val showSignUpDialog by loginViewModel.showSignUpDialog

    // Both flows are collected for as long as the route is shown: string resource ids and the
    // server's own messages.
    LaunchedEffect(Unit) {
        // collectLatest suspends until its flow completes, so the first collector runs in a child
        // coroutine; otherwise the server-error collection would wait behind it. Both collectors
        // are cancelled when LoginRoute leaves composition.
        launch {
            // With collectLatest, a new value cancels the handling of the previous one if that
            // handling is still suspended.
            loginViewModel.errorFlow.collectLatest {
                showSnackBarResource(snackBarHostState, context, it)
            }
        }
        loginViewModel.serverErrorFlow.collectLatest {
            showSnackBarMessage(snackBarHostState, it)
        }
    }

    // Once logged in, the device's push token is saved for the user.
    LaunchedEffect(completeLogin) {
        // The effect restarts on every change of completeLogin but saves only on true. A switch
        // from false to true saves once, and a reset to false followed by a later login saves
        // again.
        if (completeLogin) bottomBarVisibityViewModel.saveFcmToken()
    }

    // Arguments are positional and must follow LoginScreen's parameter order. E-mail login sends
    // the typed values unchecked, and the sign-up link goes to sign-up as an e-mail user with an
    // empty id, an empty e-mail and no token.
    LoginScreen(
        padding,
        progressBar,
        inputEmail,
        inputPassword,
        snackBarHostState,
        loginViewModel::changeInputEmail,
        loginViewModel::changeInputPassword,
        navigateBack,
        { email, password -> loginViewModel.loginWithEmail(email, password) },
        { loginType ->
            when (loginType) {
                // A Naver account the server does not know opens the sign-up dialog through the
                // view model's state, so the unregistered-user callback has nothing to add.
                LoginType.NAVER -> loginViewModel.loginWithNaverHandler(
                    context,
                    unregistedUser = { _, _ -> },
                    onSuccess = {},
                    onFailure = { loginViewModel.sendSnackBarMessage(R.string.error_login_failed) },
                )
                // Kakao login takes only the context; unlike Naver, no success or failure
                // callbacks are passed from here.
                LoginType.KAKAO -> loginViewModel.loginWithKakao(context)
                // LoginScreen sends only NAVER and KAKAO to this handler; e-mail login goes
                // through the login button instead.
                LoginType.EMAIL -> Unit
            }
        },
        { navigateToSignUp(LoginType.EMAIL, "", "", null) },
        navigateToFindPassword,
    )

    // The SNS values are read after onDismissSignUpDialog, so that call has to leave snsType,
    // snsId, snsEmail and snsAccessToken in place. Trace: a Kakao user confirms, and sign-up gets
    // KAKAO, the id, the e-mail and a null token.
    if (showSignUpDialog) {
        // Cancel and dismiss both just call onDismissSignUpDialog, so the user stays on the login
        // form.
        HTBasicDialog(
            showCancelButton = true,
            onConfirm = {
                loginViewModel.onDismissSignUpDialog()
                val loginType = loginViewModel.snsType.value
                // Only a Naver sign-up takes the access token (for the Naver terms).
                navigateToSignUp(
                    loginType,
                    loginViewModel.snsId.value,
                    loginViewModel.snsEmail.value,
                    loginViewModel.snsAccessToken.value.takeIf { loginType == LoginType.NAVER },
                )
            },
            onCancelClick = { loginViewModel.onDismissSignUpDialog() },
            onDismiss = { loginViewModel.onDismissSignUpDialog() },
            content = snsSignUpDialogText,
        )
    }

    // Confirm and dismiss both run leave, so the login state is reset before navigateBack
    // whichever way the dialog closes.
    if (completeLogin) {
        val leave = {
            loginViewModel.resetLoginState()
            navigateBack()
        }
        HTBasicDialog(
            showConfirmButton = true,
            onConfirm = { leave() },
            onDismiss = { leave() },
            content = loginCompleteDialogText,
        )
    }
}

/**
 * Stateless login form: e-mail and password, the login button, the links to sign-up and to
 * password reset, and the Naver and Kakao buttons. The progress indicator covers it while a login
 * runs.
 */
@Composable
fun LoginScreen(
    padding: PaddingValues,
    progressBar: Boolean,
    email: String,
    password: String,
    snackBarHostState: SnackbarHostState,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onBackPressed: () -> Unit,
    onClickLogin: (String, String) -> Unit,
    onClickSnsLogin: (LoginType) -> Unit,
    onClickSignUp: () -> Unit,
    onClickFindPassword: () -> Unit,
) {
    // The caller's padding goes outside the Scaffold, and innerPadding then keeps the content
    // clear of the top bar.
    Scaffold(
        modifier = Modifier.padding(padding),
        topBar = {
            HTTopAppBar(
                showBackButton = true,
                onBackPressed = onBackPressed,
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackBarHostState)
        },
        containerColor = Color.White,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // The Column scrolls, so the form stays reachable when it is taller than the space
            // left. The progress indicator sits outside the Column, in the Box, and stays centered
            // while the form scrolls.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(40.dp))
                // The tint draws the logo in hiddenTagMainBlack whatever colors the drawable
                // holds.
                Image(
                    painter = painterResource(R.drawable.ic_logo),
                    contentDescription = "",
                    modifier = Modifier.width(120.dp),
                    colorFilter = ColorFilter.tint(hiddenTagMainBlack),
                )
                Spacer(modifier = Modifier.height(40.dp))

                // The e-mail keyboard type and the Next action only shape the on-screen keyboard;
                // the value itself is kept by the view model through onEmailChange.
                HTBasicTextField(
                    value = email,
                    onValueChange = onEmailChange,
                    modifier = Modifier.fillMaxWidth(),
                    hasReset = true,
                    singleLine = true,
                    hint = stringResource(R.string.login_text_email_hint),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next,
                    ),
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The keyboard's Done action calls onClickLogin with the same current values as
                // the button.
                HTPasswordTextField(
                    value = password,
                    onValueChange = onPasswordChange,
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    label = stringResource(R.string.login_text_password_hint),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = { onClickLogin(email, password) }),
                    trailingIcon = { _, _, endPadding, _ ->
                        Icon(
                            painter = painterResource(R.drawable.outline_visibility_24),
                            contentDescription = null,
                            modifier = Modifier.padding(end = endPadding),
                            tint = hiddenTagGray,
                        )
                    },
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Nothing is checked here; empty fields reach onClickLogin as they are.
                Button(
                    onClick = { onClickLogin(email, password) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = hiddenTagMainBlack),
                    content = loginButtonLabel,
                )
                Spacer(modifier = Modifier.height(16.dp))

                // The sign-up and password reset links are plain texts made clickable with
                // noInteractionClickable, separated by a gray bar.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    HTBasicText(
                        text = stringResource(R.string.whole_text_signup),
                        modifier = Modifier.noInteractionClickable { onClickSignUp() },
                        color = hiddenTagGray,
                    )
                    HTBasicText(text = "|", color = hiddenTagGray)
                    HTBasicText(
                        text = stringResource(R.string.login_text_find_password),
                        modifier = Modifier.noInteractionClickable { onClickFindPassword() },
                        color = hiddenTagGray,
                    )
                }
                Spacer(modifier = Modifier.height(32.dp))

                // Each 48 dp icon passes its own LoginType to onClickSnsLogin, and LoginRoute's
                // handler starts the matching SDK login.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.navericon),
                        contentDescription = stringResource(R.string.login_desc_naver_icon),
                        modifier = Modifier
                            .size(48.dp)
                            .noInteractionClickable { onClickSnsLogin(LoginType.NAVER) },
                    )
                    Image(
                        painter = painterResource(R.drawable.kakaoicon),
                        contentDescription = stringResource(R.string.login_desc_kakao_icon),
                        modifier = Modifier
                            .size(48.dp)
                            .noInteractionClickable { onClickSnsLogin(LoginType.KAKAO) },
                    )
                }
                Spacer(modifier = Modifier.height(32.dp))
                // LoginScreenBackdrop receives the same back callback as the top bar.
                LoginScreenBackdrop(onBackPressed = onBackPressed)
                Spacer(modifier = Modifier.height(24.dp))
            }

            // Because it is drawn after the Column in the Box, the indicator sits on top of the
            // form while a login runs.
            if (progressBar) {
                HTBasicCircleIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}

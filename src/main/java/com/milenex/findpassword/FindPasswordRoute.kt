/*
 * Connects a password-reset view model to a stateless Compose screen. FindPasswordRoute reads each
 * of the view model's state holders through delegation and passes the values down to
 * FindPasswordScreen. It sends every edit and click back as a view model call. It turns the
 * string-resource ids from the view model's snackbar flow into snackbars, and it overlays a dialog
 * once the completion flag turns true. FindPasswordScreen only lays out the parts: the email field
 * with its send-code button, then the code field with the remaining time. The password fields and
 * update button appear only while visiblePasswordTextField is true, and a spinner shows while
 * progressBar is true.
 */
package com.milenex.findpassword

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.findpassword.component.EmailCodeTextField
import com.milenex.findpassword.component.EmailTextField
import com.milenex.findpassword.component.PasswordTextField
import kotlinx.coroutines.flow.collectLatest

/**
 * Owns the screen's side effects. The screen receives plain values. The snackbar collection and
 * the completion dialog live here. onBackPressed serves both the top bar's back button and
 * dismissal of the completion dialog.
 */
@Composable
internal fun FindPasswordRoute(
    vm: FindPasswordViewModel = hiltViewModel(),
    padding: PaddingValues,
    onBackPressed: () -> Unit,
) {
    // The context is read during composition because the collecting coroutine below cannot read a
    // composition local. It is needed to turn each resource id into the String that showSnackbar
    // takes.
    val context = LocalContext.current

//    필드 값 수집
    val inputEmail by vm.inputEmail
    // Each delegated read subscribes this composable to that state. A change in any single field
    // recomposes the route and passes the new value down.
    val inputEmailCode by vm.inputEmailCode
    val inputPassword by vm.inputPassword
    val inputPasswordConfirm by vm.inputPasswordConfirm

//    보조 프로세스용 값 수집
    val visiblePasswordTextField by vm.visiblePasswordTextField
    val emailCodeRemainTime by vm.emailCodeRemainTime
    val enableUpdateButton by vm.enableUpdateButton
    val enableEmailInput by vm.enableEmailInput
    val enableSendEmailCodeButton by vm.enableSendEmailCodeButton
    val enableCheckCodeInput by vm.enableCheckCodeInput
    val enableCheckEmailCodeButton by vm.enableCheckEmailCodeButton
    val progressBar by vm.progressBar
    val completeUpdate by vm.completeUpdate

//    스낵바 리시빙 프로세스
    val snackBarHostState = remember { SnackbarHostState() }
    // The constant key starts collection once, when the route enters composition. Recomposition
    // does not restart it, and leaving composition cancels it. Because of collectLatest, a new
    // message cancels the showSnackbar call still suspended on an earlier one, so the newest
    // message replaces the one on screen.
    LaunchedEffect(true) {
        vm.snackBarFlow.collectLatest {
            snackBarHostState.showSnackbar(context.getString(it))
        }
    }

    // The screen receives plain values and callbacks only. onTextInput is given an empty lambda.
    // showCompleteDialog keeps its default, and the dialog below is drawn by the route instead.
    FindPasswordScreen(
        // Parameter 초기값(필드값)
        snackBarHostState = snackBarHostState,
        email = inputEmail,
        code = inputEmailCode,
        password = inputPassword,
        passwordConfirm = inputPasswordConfirm,

        // 보조 프로세스
        progressBar = progressBar,
        visiblePasswordTextField = visiblePasswordTextField,
        enableEmailInput = enableEmailInput,
        enableSendEmailCodeButton = enableSendEmailCodeButton,
        enableCheckCodeInput = enableCheckCodeInput,
        emailCodeRemainTime = emailCodeRemainTime,
        enableCheckEmailCodeButton = enableCheckEmailCodeButton,
        enableUpdateButton = enableUpdateButton,

        // 행위
        onChangeInputEmail = {vm.changeInputEmail(it)},
        onChangeEmailCode = {vm.changeInputEmailCode(it)},
        onChangeEmailCodeBtn = {vm.changeEmailCodeButton(it)},
        onChangePassword = {vm.changeInputPassword(it)},
        onChangePasswordConfirm = {vm.changeInputPasswordConfirm(it)},
        onClickEmailCode = {vm.sendEmailCode()},
        onClickCheckEmailCode = {vm.verifyEmailCode()},
        onClickUpdate = {vm.updatePassword()},
        onBackPressed = onBackPressed,
        onTextInput = {}
    )

//    완료 플래그 감지 후 다이얼로그 노출
    if(completeUpdate) {
        // The full-size Box comes after the screen in the same composition, so it sits over it.
        // Dismissing the dialog calls onBackPressed and leaves the screen. The right button's
        // lambda is empty, so only dismissal navigates.
        Box(modifier = Modifier.fillMaxSize()) {
            HTBasicDialog(
                showDialog = true,
                onDismiss = {onBackPressed()},
                onClickRightBtn = {}
            )
        }
    }

}

/**
 * Holds no state of its own. Each text value and enable flag comes from the caller, and each edit
 * leaves through a callback. A field therefore shows new text only after the caller passes it back
 * in.
 */
@Composable
fun FindPasswordScreen(
    modifier: Modifier = Modifier,

//    스낵바
    snackBarHostState: SnackbarHostState,

//    프로퍼티
    email: String,
    code: String,
    password: String,
    passwordConfirm: String,

//    프로세스 제어
    progressBar: Boolean,
    visiblePasswordTextField: Boolean,
    enableEmailInput: Boolean,
    enableSendEmailCodeButton: Boolean,
    enableCheckCodeInput: Boolean,
    emailCodeRemainTime: Long,
    enableCheckEmailCodeButton: Boolean,
    enableUpdateButton: Boolean,

//    행위
    onChangeInputEmail: (String) -> Unit,
    onChangeEmailCode: (String) -> Unit,
    onChangeEmailCodeBtn: (Boolean) -> Unit,
    onChangePassword: (String) -> Unit,
    onChangePasswordConfirm: (String) -> Unit,
    onClickEmailCode: () -> Unit,
    onClickCheckEmailCode: () -> Unit,
    onClickUpdate: () -> Unit,
    onBackPressed: () -> Unit,
    onTextInput: (String) -> Unit,
    showCompleteDialog: Boolean = false
) {
    // The Scaffold places content below the top bar through innerPadding. Its snackbar host uses
    // the caller's state, so snackbars raised by the route's collector appear here.
    Scaffold(
        topBar = {
            HTTopAppBar(
                titleRes = com.milenex.designsystem.R.string.find_password_title,
                showBackButton = true,
                onBackPressed = onBackPressed
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackBarHostState
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        Column(
            modifier = modifier
                .padding(innerPadding)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The inner column pads 20dp on every side and aligns its labels and fields to the
            // start. The outer column centres what follows it.
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {

//            이메일
                Text(
                    text = stringResource(com.milenex.designsystem.R.string.find_password_text_email),
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(8.dp))
                // The email input and its send-code button take separate enable flags from the
                // caller. onChangeEmailCodeBtn passes a Boolean back rather than text.
                EmailTextField(
                    email = email,
                    enabled = enableEmailInput,
                    enableSendEmailCodeButton = enableSendEmailCodeButton,
                    onChangeInputEmail = onChangeInputEmail,
                    onChangeEmailCodeBtn = onChangeEmailCodeBtn,
                    onClickEmailCode = onClickEmailCode
                )

//            이메일 인증
                Text(
                    text = stringResource(com.milenex.designsystem.R.string.find_password_text_code),
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(8.dp))
                // The remaining time is passed through as the Long the caller holds. The check
                // button and the code input also take separate flags.
                EmailCodeTextField(
                    code = code,
                    remainTime = emailCodeRemainTime,
                    enableCheckCodeInput = enableCheckCodeInput,
                    enableCheckEmailCodeButton = enableCheckEmailCodeButton,
                    onChangeEmailCode = onChangeEmailCode,
                    onClickCheckCode = onClickCheckEmailCode
                )

//            새 비밀번호
                if(visiblePasswordTextField) {
                    // When visiblePasswordTextField is false, the password fields are left out of
                    // composition entirely rather than hidden.
                    Spacer(Modifier.height(8.dp))
                    PasswordTextField(
                        password = password,
                        passwordConfirm = passwordConfirm,
                        onChangePassword = onChangePassword,
                        onChangePasswordConfirm = onChangePasswordConfirm
                    )
                }
            }

            // The update button uses the same flag as the password fields, so both appear
            // together. It sits outside the padded inner column and sets its own 20dp horizontal
            // padding. It is pressable only while enableUpdateButton is true. The progress
            // indicator comes after it, so it is drawn below the button and centred horizontally.
            if(visiblePasswordTextField) {
//            변경 버튼
                Button(
                    onClick = onClickUpdate,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 10.dp),
                    enabled = enableUpdateButton,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = hiddenTagMainBlack,
                    ),
                    content = { Text(
                        text = stringResource(id = R.string.find_password_text_update_password)
                    )}
                )
            }

//        프로그레스 바
            if(progressBar) HTBasicCircleIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}

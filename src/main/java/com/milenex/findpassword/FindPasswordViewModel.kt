/*
 * Drives the find-password screen through Compose state that the screen reads and change functions
 * it calls. A successful send stores the mailed code, locks the e-mail field and starts a
 * countdown job. That job ticks emailCodeRemainTime down and unlocks the field when it reaches
 * zero. A verified code stops the countdown and reveals the password fields, which recompute
 * enableUpdateButton on every change. All messages go out on snackBarFlow.
 */
package com.milenex.findpassword

import android.content.Context
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.designsystem.R
import com.milenex.repository.network.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Password reset, in three steps as FindPasswordActivity took them: a code is mailed to the
 * account's e-mail address and is valid for five minutes; the code typed must be the one mailed;
 * then the new password (valid and typed twice) is saved for that address.
 */
@HiltViewModel
class FindPasswordViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
) : ViewModel() {
    val inputEmail = mutableStateOf("")
    val inputEmailCode = mutableStateOf("")
    val inputPassword = mutableStateOf("")
    val inputPasswordConfirm = mutableStateOf("")

    /** The e-mail can be edited until a code is mailed, and again once that code expires. */
    val enableEmailInput = mutableStateOf(true)
    /**
     * Set only through changeEmailCodeButton; sendEmailCode itself does not check it.
     */
    val enableSendEmailCodeButton = mutableStateOf(false)
    val enableCheckCodeInput = mutableStateOf(false)
    val enableCheckEmailCodeButton = mutableStateOf(false)
    /** Milliseconds the mailed code stays valid; 0 when none is pending. */
    val emailCodeRemainTime = mutableLongStateOf(0L)
    val visiblePasswordTextField = mutableStateOf(false)
    val enableUpdateButton = mutableStateOf(false)
    val progressBar = mutableStateOf(false)
    val completeUpdate = mutableStateOf(false)

    /** Messages as string resource ids; without replay, one emitted while nothing collects is lost. */
    private val _snackBarFlow = MutableSharedFlow<Int>()
    val snackBarFlow: SharedFlow<Int> = _snackBarFlow.asSharedFlow()

    /**
     * The code from the last successful send. It is never cleared, so after the five minutes it is
     * the expiry check, not this field, that refuses the old code.
     */
    private var mailedCode: String? = null
    /**
     * The countdown coroutine, active from a successful send until the code runs out or is
     * verified.
     */
    private var timer: Job? = null

    fun changeInputEmail(email: String) {
        inputEmail.value = email
    }

    /** The e-mail field reports whether what is typed is an e-mail address. */
    fun changeEmailCodeButton(enabled: Boolean) {
        enableSendEmailCodeButton.value = enabled
    }

    fun changeInputEmailCode(code: String) {
        inputEmailCode.value = code
        // The check button lights up only while a mailed code is waiting. If text was typed before
        // any send, sendEmailCode turns the button on once the code is mailed.
        enableCheckEmailCodeButton.value = code.isNotEmpty() && enableCheckCodeInput.value
    }

    fun changeInputPassword(password: String) {
        inputPassword.value = password
        updatePasswordButton()
    }

    fun changeInputPasswordConfirm(password: String) {
        inputPasswordConfirm.value = password
        updatePasswordButton()
    }

    fun sendEmailCode() {
        // While a mailed code is still valid, no other is sent.
        if (timer?.isActive == true) {
            show(R.string.find_password_text_toast_email)
            return
        }
        // Leading and trailing spaces are removed here and in updatePassword, so both requests use
        // the same address.
        val email = inputEmail.value.trim()
        viewModelScope.launch {
            progressBar.value = true
            try {
                val result = userRepository.sendEmailCode(email)
                // Only "1" stores the code and starts the countdown. Any other value shows the
                // not-exist message and changes no state.
                if (result.emailYn == "1") {
                    mailedCode = result.code
                    enableEmailInput.value = false
                    enableCheckCodeInput.value = true
                    enableCheckEmailCodeButton.value = inputEmailCode.value.isNotEmpty()
                    startTimer()
                    show(R.string.find_password_text_send_code)
                } else {
                    show(R.string.find_password_text_not_exist_email)
                }
            } catch (e: IllegalArgumentException) {
                show(R.string.error_check_network)
            } finally {
                progressBar.value = false
            }
        }
    }

    fun verifyEmailCode() {
        when {
            // The order matters: an expired code is refused even when the typed text matches it.
            mailedCode == null -> show(R.string.find_password_text_check_email)
            emailCodeRemainTime.longValue <= 0L -> show(R.string.find_password_text_toast_expire)
            inputEmailCode.value.trim() != mailedCode -> show(R.string.find_password_text_check_code_failed)
            else -> {
                // Cancelling stops the countdown at its delay, so the unlock steps after its loop
                // never run. The lines below set the end state instead, and the e-mail field stays
                // locked.
                timer?.cancel()
                emailCodeRemainTime.longValue = 0L
                enableCheckCodeInput.value = false
                enableCheckEmailCodeButton.value = false
                visiblePasswordTextField.value = true
                show(R.string.find_password_text_check_code_complete)
            }
        }
    }

    fun updatePassword() {
        // Checked again here because the button state alone does not show that the code was
        // verified.
        if (!visiblePasswordTextField.value || !enableUpdateButton.value) return
        viewModelScope.launch {
            progressBar.value = true
            val saved = try {
                // The password is sent untrimmed, unlike the e-mail.
                userRepository.updatePassword(inputEmail.value.trim(), inputPassword.value)
            } finally {
                progressBar.value = false
            }
            if (saved) completeUpdate.value = true else show(R.string.find_password_text_toast_failed)
        }
    }

    private fun updatePasswordButton() {
        // Example: 'abcd1234!' in both fields enables the button. 'abcd1234' in both does not,
        // since it has no special character, and neither does 'abcd1234!' against 'abcd1234?'.
        enableUpdateButton.value = PASSWORD_PATTERN.matcher(inputPassword.value).matches() &&
            inputPassword.value == inputPasswordConfirm.value
    }

    private fun startTimer() {
        timer?.cancel()
        emailCodeRemainTime.longValue = CODE_VALID_MILLIS
        timer = viewModelScope.launch {
            // 300000 ms with a tick each second gives 300 passes, and the coerce keeps the value
            // from going below zero.
            while (emailCodeRemainTime.longValue > 0L) {
                delay(TICK_MILLIS)
                emailCodeRemainTime.longValue = (emailCodeRemainTime.longValue - TICK_MILLIS).coerceAtLeast(0L)
            }
            // The code expired: another can be asked for, for this or another address.
            enableEmailInput.value = true
            enableCheckCodeInput.value = false
            enableCheckEmailCodeButton.value = false
        }
    }

    private fun show(message: Int) {
        // Launching lets non-suspending callers send; emit itself waits until every subscriber has
        // taken the value.
        viewModelScope.launch { _snackBarFlow.emit(message) }
    }

    companion object {
        private const val CODE_VALID_MILLIS = 5 * 60 * 1000L
        private const val TICK_MILLIS = 1000L

        /** 8 to 15 characters with a letter, a digit and a special character. */
        private val PASSWORD_PATTERN: Pattern =
            Pattern.compile("^(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[!@#\$%^&*()_+\\-=\\[\\]{};':\",.<>?/₩~`|£¥]).{8,15}\$")
    }
}

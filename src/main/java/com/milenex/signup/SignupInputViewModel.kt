/*
 * Holds every sign-up input as Compose state, which the screen writes through the change methods.
 * The duplicate checks ask the server in viewModelScope and record a pass only when the checked
 * value still equals the one now typed, and editing an e-mail or nickname clears its pass.
 * enabledSignUpBtn combines the passes with the other inputs, and createUserAccount builds the
 * account from them only while it holds. Results reach the screen as flags for the dialogs and for
 * completion, and failures as string resource ids on errorFlow.
 */
package com.milenex.signup

import android.content.Context
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.Country
import com.milenex.data.LoginType
import com.milenex.data.SystemCommonData
import com.milenex.designsystem.R
import com.milenex.network.retrofit.model.AccountEntity
import com.milenex.repository.network.signup.SignUpRepository
import com.milenex.repository.network.signup.model.SignUpVerificationRequest
import com.milenex.sharedpreference.HTSharedPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The e-mail sign-up form: the inputs, the duplicate checks of the e-mail and the nickname, the
 * country list, and the account creation. The sign-up button is enabled once both checks passed
 * for the values now typed, the password is valid and confirmed, and birthday, gender and
 * country are chosen.
 */
@HiltViewModel
class SignupInputViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val signUpRepository: SignUpRepository,
) : ViewModel() {
    val inputEmail = mutableStateOf("")
    val inputPassword = mutableStateOf("")
    val inputPasswordCheck = mutableStateOf("")
    val inputNickName = mutableStateOf("")
    /** As the date picker gives it, "yyyyMMdd". */
    val inputBirthday = mutableStateOf("")
    /** The gender's label as shown; the index in array_sign_up_gender is what is sent. */
    val inputGender = mutableStateOf("")
    /**
     * The gender's index, which is the value that enables the button and is sent; it is private so
     * it changes only together with the label.
     */
    private val inputGenderIndex = mutableStateOf<Int?>(null)
    val inputCountry = mutableStateOf<Country?>(null)
    val searchCountry = mutableStateOf("")

    /** True when the server said the typed e-mail is not registered yet. */
    val checkedUserEmail = mutableStateOf(false)
    /** True when the server said the typed nickname is free. */
    val checkUserNickName = mutableStateOf(false)
    val showResultEmailDialog = mutableStateOf(false)
    val showResultNickNameDialog = mutableStateOf(false)
    val completeSignUp = mutableStateOf(false)

    /**
     * Recomputed whenever one of the states it reads changes. For example, with both checks
     * passed, "abcdefg1!" in both password fields, and a birthday, a gender and a country chosen,
     * it is true.
     */
    val enabledSignUpBtn = derivedStateOf {
        checkedUserEmail.value && checkUserNickName.value &&
            PASSWORD_PATTERN.matcher(inputPassword.value).matches() &&
            inputPassword.value == inputPasswordCheck.value &&
            inputBirthday.value.isNotEmpty() && inputGenderIndex.value != null &&
            inputCountry.value != null
    }

    /** Errors as string resource ids; without replay, one emitted while nothing collects is lost. */
    private val _errorFlow = MutableSharedFlow<Int>()
    val errorFlow: SharedFlow<Int> = _errorFlow.asSharedFlow()

    /** The server's countries whose name contains the search text (all while it is empty). */
    val countryList: StateFlow<List<Country>> = signUpRepository.fetchAllCountry()
        .map { countries -> countries.map { Country(it.code, it.name, it.image) } }
        .combine(snapshotFlow { searchCountry.value }) { countries, search ->
            countries.filter { it.name.contains(search.trim(), ignoreCase = true) }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // A changed e-mail or nickname has to be checked again.
    fun changeInputEmail(email: String) {
        inputEmail.value = email
        checkedUserEmail.value = false
    }

    fun changeInputPassword(password: String) {
        inputPassword.value = password
    }

    fun changeInputPasswordCheck(password: String) {
        inputPasswordCheck.value = password
    }

    fun changeInputNickName(nickName: String) {
        inputNickName.value = nickName
        checkUserNickName.value = false
    }

    fun changeInputBirthday(birthday: String) {
        inputBirthday.value = birthday
    }

    /** A null index clears the gender. */
    fun changeInputGender(index: Int?, gender: String) {
        inputGenderIndex.value = index
        inputGender.value = if (index == null) "" else gender
    }

    fun changeInputCountry(country: Country) {
        inputCountry.value = country
    }

    fun removeInputCountry() {
        inputCountry.value = null
    }

    fun changeSearchCountry(search: String) {
        searchCountry.value = search
    }

    fun checkUserEmail() {
        // The trimmed value is taken before the request, so the answer is compared with what was
        // actually sent.
        val email = inputEmail.value.trim()
        viewModelScope.launch {
            // true: already registered. null: the check did not get an answer.
            val exists = signUpRepository.checkEmailValidation(verification(email))
            if (exists == null) {
                _errorFlow.emit(R.string.error_check_network)
                return@launch
            }
            checkedUserEmail.value = !exists && email == inputEmail.value.trim()
            // The result dialog opens whether the e-mail is free or taken.
            showResultEmailDialog.value = true
        }
    }

    fun checkUserNickName() {
        val nickName = inputNickName.value.trim()
        viewModelScope.launch {
            val taken = signUpRepository.checkNickNameValidation(verification(nickName))
            if (taken == null) {
                _errorFlow.emit(R.string.error_check_network)
                return@launch
            }
            // Same rule as for the e-mail: a nickname edited during the request is not marked as
            // passed.
            checkUserNickName.value = !taken && nickName == inputNickName.value.trim()
            showResultNickNameDialog.value = true
        }
    }

    fun changeEmailResultDialog() {
        showResultEmailDialog.value = false
    }

    fun changeNickNameResultDialog() {
        showResultNickNameDialog.value = false
    }

    fun createUserAccount() {
        // Checked again here so an account is never built from incomplete input, which is also why
        // the gender index used below is never null.
        if (!enabledSignUpBtn.value) return
        val account = AccountEntity(
            id = inputEmail.value.trim(),
            password = inputPassword.value,
            userNickname = inputNickName.value.trim(),
            userBirthyear = inputBirthday.value,
            userGender = inputGenderIndex.value.toString(),
            userCountry = inputCountry.value?.code.orEmpty(),
            type = LoginType.EMAIL.num,
            appGubun = 1,
            deviceImei = SystemCommonData.getDeviceId(context),
            deviceOs = 1,
            lang = HTSharedPreference.getSharedPreference(context, "setting_language", Locale.getDefault().language),
        )
        // The account creation reports only success or failure, and any failure shows the network
        // error.
        viewModelScope.launch {
            if (signUpRepository.createAccount(account)) {
                completeSignUp.value = true
            } else {
                _errorFlow.emit(R.string.error_check_network)
            }
        }
    }

    /**
     * Both checks send the e-mail login type, the nickname check included.
     */
    private fun verification(data: String) =
        SignUpVerificationRequest(appGubun = 1, data = data, type = LoginType.EMAIL.num)

    /**
     * The pattern's lookaheads each need one letter, one digit and one listed special character
     * anywhere in the value, and .{8,15} then bounds the whole length. So "abcdefg1!" passes,
     * while "abcdefgh1" (no special character) and any 16-character value fail.
     */
    companion object {
        /** 8 to 15 characters with a letter, a digit and a special character (as the form checks). */
        private val PASSWORD_PATTERN: Pattern =
            Pattern.compile("^(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[!@#\$%^&*()_+\\-=\\[\\]{};':\",.<>?/₩~`|£¥]).{8,15}\$")
    }
}

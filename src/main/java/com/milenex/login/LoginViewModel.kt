/*
 * Drives the login screen for email, Naver and Kakao sign-in, holding Compose state that the UI
 * reads and two shared flows for error messages. The SNS paths meet in checkExistSnsAccount. Naver
 * profile data or Kakao user info supplies a social id and email, and the server is asked whether
 * that account exists. An existing account goes on to loginWithSns; an unknown one has its id,
 * email and type stored and the sign-up dialog flag raised. Both loginWithSns and loginWithEmail
 * post a RequestLoginEntity, then save the session to shared preferences, fetch full user info and
 * log in the web view, in that order, before setting completeLogin.
 */
package com.milenex.login

import android.content.Context
import android.content.ContentValues.TAG
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.LoginType
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.login.handler.ErrorManager
import com.milenex.login.handler.NaverLoginHandler
import com.milenex.network.retrofit.model.ExistSnsAppUser
import com.milenex.repository.network.UserRepository
import com.milenex.repository.network.login.LoginRepository
import com.milenex.repository.network.login.model.RequestLoginEntity
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import com.milenex.webview.HTWebViewManager
import com.kakao.sdk.user.UserApiClient
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@HiltViewModel
class LoginViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val loginRepository: LoginRepository,
    private val userRepository: UserRepository,
    private val naverLoginHandler: NaverLoginHandler,
    private val errorManager: ErrorManager
) : ViewModel() {

    /**
     * Carries raw message text from an IllegalArgumentException thrown by the existence check.
     * Built with no replay and no buffer, so a value emitted while nothing is collecting is
     * dropped.
     */
    private val _serverErrorFlow = MutableSharedFlow<String>()
    val serverErrorFlow: SharedFlow<String> get() = _serverErrorFlow.asSharedFlow()

    /**
     * Carries string resource ids, not text, so collectors resolve them against resources.
     */
    private val _errorFlow = MutableSharedFlow<Int>()
    val errorFlow: SharedFlow<Int> get() = _errorFlow.asSharedFlow()

    val inputEmail = mutableStateOf("")
    val inputPassword = mutableStateOf("")

    val progressBar = mutableStateOf(false)
    val completeLogin = mutableStateOf(false)
    /**
     * snsId, snsEmail and snsType are written only on the "account does not exist" branch, for the
     * sign-up dialog to use.
     */
    val snsId = mutableStateOf("")
    val snsEmail = mutableStateOf("")
    val snsType = mutableStateOf(LoginType.EMAIL)
    /**
     * Set by loginWithNaver as soon as a profile comes back, before the existence check runs.
     */
    val snsAccessToken = mutableStateOf<String?>(null)
    val showSignUpDialog = mutableStateOf(false)

    fun changeInputEmail(email: String) {
        this.inputEmail.value = email
    }

    fun changeInputPassword(password: String) {
        this.inputPassword.value = password
    }

    /**
     * A null email is sent as an empty string, and link is fixed at 1. On success, onSuccess
     * receives the user number string that loginWithSns gets from the login response.
     */
    fun checkExistSnsAccount(
        loginType: LoginType,
        id: String,
        password: String,
        email: String?,
        unregistedUser: ((String) -> Unit)? = null,
        onSuccess: ((String) -> Unit)? = null
    ) {
        Logger.info("SNS으로 가입한 사용자 조회")
        val user = ExistSnsAppUser(
            no = id,
            type = loginType.num,
            link = 1,
            email = email ?: ""
        )
        viewModelScope.launch {
            try {
                val result = loginRepository.existSnsAccount(user)
                if (result) {
                    loginWithSns(loginType, id, password, email) { onSuccess?.invoke(it) }
                } else {
                    snsId.value = id
                    snsEmail.value = email ?: ""
                    snsType.value = loginType
                    showSignUpDialog.value = true
                    unregistedUser?.invoke(id)
                }
            } catch (e: IllegalArgumentException) {
                // A null message emits nothing, so the user sees no error in that case.
                e.message?.let { _serverErrorFlow.emit(it) }
            } catch (e: Exception) {
                sendSnackBarMessage(R.string.error_check_network)
                Log.d("LoginVM(existSnsAccount)", e.stackTraceToString())
            }
        }
    }

    /**
     * Chains the Naver SDK login to loginWithNaver. On success, the terms-saving step starts with
     * the same access token. unregistedUser receives both the social id and the access token.
     */
    fun loginWithNaverHandler(
        context: Context,
        unregistedUser: (String, String) -> Unit,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        naverLoginHandler.performLogin(
            context,
            onSuccess = { accessToken ->
                loginWithNaver(accessToken, { snsuuid, userMasterNo ->
                    saveTermsInfoOfNaver(snsuuid, userMasterNo, accessToken, onFailure)
                    // Runs as soon as saveTermsInfoOfNaver has launched its coroutine, not after
                    // it finishes, so a failure there reaches only onFailure.
                    onSuccess()
                }, unregistedUser = {
                    unregistedUser(it, accessToken)
                })
            },
            onFailure = {
                Log.d(TAG, "loginWithNaverHandler: 네이버 로그인 실패")
                onFailure(it)
            }
        )
    }

    fun saveTermsInfoOfNaver(
        snsuuid: String,
        userMasterNo: String,
        accessToken: String,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The agreement fetch runs on the IO dispatcher; a null response ends the
                // coroutine without saving.
                val result = withContext(Dispatchers.IO) {
                    loginRepository.fetchAgreementFromNaver(accessToken)
                }
                if (result == null) return@launch
                // Only the one term code is kept. For entries [{A, d1}, {"naver_20250101", d2}],
                // termCodeList is ["naver_20250101"] and agreeDate is [d2], so d2 is saved; with
                // no match the coroutine returns before saving.
                val termCodeList =
                    result?.agreementInfos?.mapNotNull { it.termCode }?.filter { it == "naver_20250101" }
                val agreeDate =
                    result?.agreementInfos?.filter { it.termCode == "naver_20250101" }?.mapNotNull { it.agreeDate }
                if(termCodeList?.isEmpty() == true) return@launch
                Logger.info("네이버 컬렉션 약관 정보 저장")
                loginRepository.saveTermsInfo(
                    userNo = userMasterNo,
                    type = LoginType.NAVER.num,
                    snsuuid = snsuuid,
                    agreeDate = agreeDate!!.first()
                )
            } catch (e: Exception) {
                onFailure?.invoke(e)
                Logger.error("네이버 컬렉션 Agreement ${e.stackTraceToString()}")
            }
        }
    }
    /**
     * The profile result is treated as a pair of social id and email, with double quotes stripped
     * from both. A null result or a null id does nothing. onSuccess receives the cleaned id
     * together with the user number.
     */
    fun loginWithNaver(
        accessToken: String,
        onSuccess: ((String, String) -> Unit)? = null,
        unregistedUser: ((String) -> Unit)? = null
    ) {
        viewModelScope.launch {
            val result = loginRepository.fetchNaverUserProfile(accessToken)
            result?.let { pair ->
                snsAccessToken.value = accessToken
                pair.first?.let { socialId ->
                    val id = socialId.replace("\"", "")
                    Log.d(TAG, "loginWithNaver(Id): $id")
                    checkExistSnsAccount(LoginType.NAVER, id,
                        password = "",
                        email = pair.second?.replace("\"", ""),
                        unregistedUser = { token ->
                            unregistedUser?.invoke(token)
                        }) {
                        onSuccess?.invoke(id, it)
                    }
                }
            }
        }
    }

    /**
     * Uses KakaoTalk app login when the app is available, otherwise Kakao account login. Both end
     * in fetchUserAccountFromKakao, which passes no callbacks, so this path reports only through
     * state and the error flows.
     */
    fun loginWithKakao(context: Context) {
        if (UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
            loginWithKakaoTalk(context)
        } else {
            loginWithKakaoAccount(context)
        }
    }

    private fun loginWithKakaoTalk(context: Context) {
        UserApiClient.instance.loginWithKakaoTalk(context) { token, error ->
            if (error != null) {
                Log.e(TAG, "KakaoTalk login failed: ${error.message}")
                sendSnackBarMessage(R.string.error_login_failed)
            } else if (token != null) {
                Log.d(TAG, "KakaoTalk login succeeded")
                fetchUserAccountFromKakao()
            }
        }
    }

    private fun loginWithKakaoAccount(context: Context) {
        UserApiClient.instance.loginWithKakaoAccount(context) { token, error ->
            if (error != null) {
                Log.e(TAG, "KakaoAccount login failed: ${error.message}")
                sendSnackBarMessage(R.string.error_login_failed)
            } else if (token != null) {
                Log.d(TAG, "KakaoAccount login succeeded")
                fetchUserAccountFromKakao()
            }
        }
    }

    private fun fetchUserAccountFromKakao() {
        UserApiClient.instance.me { user, error ->
            if (error != null) {
                Log.e(TAG, "Failed to get user info: ${error.message}")
                sendSnackBarMessage(R.string.error_login_fetching_user_info)
            } else if (user != null) {
                Log.d(TAG, "User ID: ${user.id}")
                val nickname = user.kakaoAccount?.profile?.nickname
                val email = user.kakaoAccount?.email
                Log.d(TAG, "User Nickname: $nickname")
                // The numeric Kakao id is sent as a string and the nickname is only logged, so the
                // existence check sees only the id and email.
                checkExistSnsAccount(LoginType.KAKAO, user.id.toString(), password = "", email = email)
            }
        }
    }

    /**
     * Launches the emit in viewModelScope so it can be called from non-suspending SDK callbacks.
     */
    internal fun sendSnackBarMessage(message: Int) {
        viewModelScope.launch {
            _errorFlow.emit(message)
        }
    }

    /** false, with the mismatch error posted, when either value is empty. */
    private fun validInputData(id: String, password: String): Boolean {
        // Checks the trimmed values, so whitespace-only input counts as empty. loginWithEmail
        // later sends the email trimmed but the password as typed.
        if (id.trim().isEmpty() || password.trim().isEmpty()) {
            viewModelScope.launch {
                _errorFlow.emit(R.string.error_login_mismatch)
            }
            return false
        }
        return true
    }

    private fun loginWithSns(
        loginType: LoginType,
        id: String,
        password: String,
        email: String?,
        success: ((String) -> Unit)?
    ) {
        // The social id goes in no and the SNS email in sns, while email stays empty;
        // loginWithEmail fills email and leaves no empty.
        val snsType = loginType.num
        val deviceId = SystemCommonData.getDeviceId(context)

        val userLoginEntity = RequestLoginEntity(
            no = id,
            di = deviceId,
            type = snsType,
            link = 1,
            email = "",
            pw = password,
            sns = email,
        )

        viewModelScope.launch {
            try {
                // Every exit path below resets progressBar to false, whether it returns early,
                // succeeds or throws.
                progressBar.value = true
                val loginData = loginRepository.loginUser(userLoginEntity)
                if (loginData == null) {
                    sendSnackBarMessage(R.string.error_login_failed)
                    progressBar.value = false
                    completeLogin.value = false
                    return@launch
                }

                // The session is stored before fetchUserFullInfo and the web view login, which
                // follow in this order; completeLogin becomes true only after all three have
                // returned.
                HTSharedPreference.putLoginSharedPreference(
                    context,
                    loginData.user.no.toString(),
                    loginData.accessToken,
                    snsType
                )

                userRepository.fetchUserFullInfo(loginData.user.no.toString())

                HTWebViewManager.getInstance(context).login()

                progressBar.value = false
                completeLogin.value = true
                success?.invoke(loginData.user.no.toString())
            } catch (e: IllegalArgumentException) {
                progressBar.value = false
                completeLogin.value = false
                sendSnackBarMessage(R.string.error_login_failed)
                Log.d("TAG", "[LoginViewModel] ${e.stackTraceToString()}")
            } catch (e: Exception) {
                progressBar.value = false
                completeLogin.value = false
                sendSnackBarMessage(R.string.error_check_network)
                Log.d("LoginVM", e.stackTraceToString())
            }
        }
    }

    /**
     * Unlike the SNS path, this takes no success callback; the UI learns of success from
     * completeLogin.
     */
    fun loginWithEmail(id: String, password: String) {
        if (!validInputData(id, password)) return

        val snsType = LoginType.EMAIL.num
        val deviceId = SystemCommonData.getDeviceId(context)

        val userLoginEntity = RequestLoginEntity(
            no = "",
            di = deviceId,
            type = snsType,
            link = 1,
            email = id.trim(),
            pw = password,
        )

        viewModelScope.launch {
            try {
                progressBar.value = true
                val loginData = loginRepository.loginUser(userLoginEntity)

                if (loginData == null) {
                    sendSnackBarMessage(R.string.error_login_failed)
                    progressBar.value = false
                    completeLogin.value = false
                    return@launch
                }

                HTSharedPreference.putLoginSharedPreference(
                    context,
                    loginData.user.no.toString(),
                    loginData.accessToken,
                    LoginType.EMAIL.num
                )

                userRepository.fetchUserFullInfo(loginData.user.no.toString())

                HTWebViewManager.getInstance(context).login()

                progressBar.value = false
                completeLogin.value = true
            } catch (e: Exception) {
                progressBar.value = false
                completeLogin.value = false
                sendSnackBarMessage(R.string.error_login_failed)
                Log.d("TAG", "[LoginViewModel] ${e.stackTraceToString()}")
            }
        }
    }

    fun updateUserLang(lang: String) {
        viewModelScope.launch {
            try {
                // Nothing is sent when appUserInfo or its no is null. A no that is not numeric
                // throws in toLong, and the catch below turns that into the network error message.
                UserInfo.appUserInfo?.no?.let {
                    userRepository.updateUserLang(it.toLong().toString(), lang)
                }
            } catch (e: Exception) {
                sendSnackBarMessage(R.string.error_check_network)
                Logger.error(e.stackTraceToString())
            }
        }
    }

    /**
     * Delegates to the Naver handler's withdraw with the caller's context.
     */
    fun clearSnsToken(context: Context) {
        naverLoginHandler.withdraw(context)
    }

    /**
     * Clears only the typed credentials and completeLogin; the SNS fields and the dialog flag keep
     * their values.
     */
    fun resetLoginState() {
        inputEmail.value = ""
        inputPassword.value = ""
        completeLogin.value = false
    }

    fun onDismissSignUpDialog(){
        showSignUpDialog.value = false
    }

    /**
     * Clears the inputs and the dialog flag when the ViewModel is destroyed; the SNS fields are
     * left as they are.
     */
    override fun onCleared() {
        super.onCleared()
        inputEmail.value = ""
        inputPassword.value = ""
        showSignUpDialog.value = false
    }

    fun refreshUserToken() {
        // The value stored under "accessToken" is sent as the refresh token together with
        // "user_master_no". The refreshed token returned is written back under the same key, and
        // nothing is sent when the stored value is null or empty.
        val refreshToken = HTSharedPreference.getSharedPreference(context, "accessToken", "")
        if (refreshToken.isNullOrEmpty()) {
            return
        }
        val no = HTSharedPreference.getSharedPreference(context, "user_master_no", "")
        viewModelScope.launch {
            val accessToken = userRepository.refreshUserToken(no, refreshToken)
            HTSharedPreference.putSharedPreference(context, "accessToken", accessToken)
        }
    }

    companion object
}

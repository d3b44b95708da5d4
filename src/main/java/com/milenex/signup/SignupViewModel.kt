/*
 * Holds the state of a sign-up screen: seven agreement checkboxes, an all-agree toggle and a
 * next-button flag kept in step with them, plus account creation through a social login and a
 * later save of a terms agreement. Checkbox changes go through changeAllCheckStatus or
 * changeCheckState, and each replaces the list and then recomputes nextBtnEnabled and
 * allCheckState. createAccountWithSns sends a login request, stores the returned token, fetches
 * user info, logs the web view in and then sets completeLogin. Failures are emitted on errorFlow
 * as string resource ids.
 */
package com.milenex.signup

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.LoginType
import com.milenex.data.SystemCommonData
import com.milenex.designsystem.R
import com.milenex.repository.network.UserRepository
import com.milenex.repository.network.login.LoginRepository
import com.milenex.repository.network.login.model.RequestLoginEntity
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.signup.model.SignupStateModel
import com.milenex.utils.Logger
import com.milenex.webview.HTWebViewManager
import com.milenex.data.UserInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@HiltViewModel
class SignupViewModel @Inject constructor(@ApplicationContext private val context: Context, private val loginRepository: LoginRepository, private val userRepository: UserRepository) : ViewModel() {
    /**
     * True only when the four required entries are checked; checkNecessaryStates is what sets it.
     */
    val nextBtnEnabled = mutableStateOf(false)

    /**
     * The first four entries are required and the last three optional, and checkNecessaryStates
     * relies on positions 0 to 3, so any new entry must keep the required ones first;
     * detailUrlText is a relative path, or null where an entry has no detail page.
     */
    val checkStates = mutableStateOf(
        listOf(
            SignupStateModel(
                displayNameStringId = R.string.signup_text_check_selector_1,
                checked = false,
                isOptional = false,
                detailUrlText = null,
            ),
            SignupStateModel(
                displayNameStringId = R.string.signup_text_check_selector_2,
                checked = false,
                isOptional = false,
                detailUrlText = "/notice/notice_hiddentag2.jsp",
            ),
            SignupStateModel(
                displayNameStringId = R.string.signup_text_check_selector_3,
                checked = false,
                isOptional = false,
                detailUrlText = "/notice/notice_EC2.jsp",
            ),
            SignupStateModel(
                displayNameStringId = R.string.signup_text_check_selector_4,
                checked = false,
                isOptional = false,
                detailUrlText = "/notice/notice_individual2.jsp",
            ),
            SignupStateModel(
                displayNameStringId = R.string.signup_text_check_selector_5,
                checked = false,
                isOptional = true,
                detailUrlText = "/notice/notice_marketing2.jsp",
            ),
            SignupStateModel(
                displayNameStringId = R.string.signup_text_check_selector_6,
                checked = false,
                isOptional = true,
                detailUrlText = "/notice/notice_AD2.jsp",
            ),
            SignupStateModel(
                displayNameStringId = R.string.signup_text_check_selector_7,
                checked = false,
                isOptional = true,
                detailUrlText = null,
            )
        )
    )

    val allCheckState = mutableStateOf(false)

    /**
     * Flips allCheckState and gives every entry the new value: with entries 0 and 4 checked and
     * the toggle off, one call checks all seven, and the checks that follow recompute both flags
     * from the list.
     */
    fun changeAllCheckStatus() {
        when (allCheckState.value) {
            false -> {
                allCheckState.value = true

                // A new list is assigned rather than changed in place, so the state holder sees an
                // unequal value and notifies observers.
                val updated = checkStates.value.toMutableList()
                updated.replaceAll {
                    it.copy(checked = true)
                }
                checkStates.value = updated
            }

            true -> {
                allCheckState.value = false

                val updated = checkStates.value.toMutableList()
                updated.replaceAll {
                    it.copy(checked = false)
                }
                checkStates.value = updated
            }
        }

        checkNecessaryStates()
        checkAllStates()
    }

    /**
     * The index must be 0 to 6, or the list throws IndexOutOfBoundsException; unchecking any entry
     * also clears allCheckState through checkAllStates.
     */
    fun changeCheckState(index: Int, checked: Boolean) {
        val updated = checkStates.value.toMutableList()
        updated[index] = updated[index].copy(checked = checked)
        checkStates.value = updated

        checkNecessaryStates()
        checkAllStates()
    }

    fun checkNecessaryStates() {
        // The first four entries are the required terms
        val requiredTerms = checkStates.value.subList(0,4)
        // With entries 0 to 3 checked and 4 to 6 unchecked, this gives true while allCheckState
        // stays false.
        nextBtnEnabled.value = requiredTerms.all {it.checked}
    }

    fun checkAllStates() {
        allCheckState.value = checkStates.value.all {it.checked}
    }

    /**
     * No replay or buffer: an error emitted while nothing collects is dropped, and otherwise emit
     * waits until every collector has received it.
     */
    private val _errorFlow = MutableSharedFlow<Int>()
    val errorFlow: SharedFlow<Int> = _errorFlow.asSharedFlow()

    val completeLogin = mutableStateOf(false)
    fun createAccountWithSns(type: LoginType, id: String, email: String) {
        val nickname = id
        val snsType = type.num
        val deviceId = SystemCommonData.getDeviceId(context)
        val deviceType = 1
        val pushToken = ""
        val osVersion = ""
        viewModelScope.launch {
            try {
                // The sns field carries the email argument, or null when it is empty or blank.
                val requestLoginEntity = RequestLoginEntity(
                    no = id,
                    email = nickname,
                    di = deviceId,
                    type = snsType,
                    link = 1,
                    pw = "",
                    sns = email.ifBlank { null }
                )

                // A null result counts as failure: the error is emitted and completeLogin is set
                // to false.
                val entity = loginRepository.loginUser(requestLoginEntity)

                if (entity != null) {
                    //토큰 SharedPreference에 저장하기
                    HTSharedPreference.putLoginSharedPreference(
                        context,
                        entity.user.no.toString(),
                        entity.accessToken,
                        snsType
                    )
                    // The token is stored before the user info fetch and the web view login, and
                    // completeLogin is set only after both finish; an exception in either skips it
                    // and falls to the catch below.
                    userRepository.fetchUserFullInfo(entity.user.no.toString())

                    HTWebViewManager.getInstance(context).login()

                    completeLogin.value = true
                } else {
                    _errorFlow.emit(R.string.error_check_network)
                    completeLogin.value = false
                }
            } catch (ex: Exception) {
                // This path leaves completeLogin as it was.
                _errorFlow.emit(R.string.error_check_network)
                Log.d("LoginVM", ex.stackTraceToString())
            }
        }
    }

    fun saveNaverTerms(
        accessToken: String,
        snsuuid: String
    ) {
        // The screen leaves as soon as this starts, which clears this view model: the save runs
        // outside its cancellation so that it still reaches the server.
        viewModelScope.launch(NonCancellable) {
            try {
                withContext(Dispatchers.IO) {
                    // Runs on the IO dispatcher; a null response ends the save without any
                    // message.
                    val agreementResponse = loginRepository.fetchAgreementFromNaver(accessToken)
                    agreementResponse?.run {
                        val ccList = agreementInfos.mapNotNull { it.termCode }
                        // Only agreements with this term code are used, and the date of the first
                        // such entry in list order is sent; if none has a date, first() throws and
                        // the catch below logs it.
                        if (ccList.filter { it == "naver_20250101" }.isNotEmpty()) {
                            Logger.info("네이버 컬렉션 약관 정보 저장")
                            val filteredCcList = agreementInfos.filter { it.termCode == "naver_20250101" }
                            val datetimeList = filteredCcList.mapNotNull { it.agreeDate }
                            // Nothing is saved when no app user info, or no user number, is
                            // available.
                            UserInfo.getAppUserInfo()?.no?.let {
                                loginRepository.saveTermsInfo(
                                    userNo = it.toLong().toString(),
                                    type = LoginType.NAVER.num,
                                    snsuuid = snsuuid,
                                    agreeDate = datetimeList.first()
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Every failure, network errors included, is only logged; the caller learns
                // nothing of it.
                Logger.error("네이버 컬렉션 Agreement " + e.stackTraceToString())
            }
        }
    }
}

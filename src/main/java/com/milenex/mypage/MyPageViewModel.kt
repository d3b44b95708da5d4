/*
 * Backs a my-page screen: it exposes the repository's cached full user info, loads that info for
 * the app user and handles logout and account deletion. Success is reported through Compose
 * boolean states that flip to true, and failure through string resource ids emitted on errorFlow.
 * Deletion first withdraws the commerce membership when the user's commerce join flag is 1, then
 * deletes the user and clears the cached info and login preferences.
 */
package com.milenex.mypage

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.luxurygenuineshop.CommerceRepository
import com.milenex.repository.network.UserRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import com.milenex.webview.HTWebViewManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MyPageViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
    private val commerceRepository: CommerceRepository
) : ViewModel() {

    /**
     * Set to true only after every logout step succeeds, and nothing here resets it.
     */
    val logoutState: MutableState<Boolean> = mutableStateOf(false)
    val deleteUserState: MutableState<Boolean> = mutableStateOf(false)

    fun getUserState(): StateFlow<FullUserInfoEntity?> = userRepository.userInfo

    /**
     * No replay, so an error emitted while nothing collects is lost.
     */
    private val _errorFlow = MutableSharedFlow<Int>()
    val errorFlow: SharedFlow<Int>
        get() = _errorFlow.asSharedFlow()

    fun loadUserProfile() {
        viewModelScope.launch {
            // With no app user info or number, this returns without loading anything and without
            // emitting an error.
            val userNo = UserInfo.getAppUserInfo()?.no?.toLong() ?: return@launch
            try {
                userRepository.fetchUserFullInfo(userNo.toString())
            } catch (e: IllegalStateException) {
                _errorFlow.emit(R.string.error_check_network)
            }
        }
    }

    fun logout() {
        try {
            // Runs on the caller's thread, so if any step throws, the later steps are skipped and
            // logoutState stays false.
            userRepository.removeCachedUserFullInfo()
            HTSharedPreference.putLogoutSharedPreference(context)

            // 웹뷰 로그아웃 요청
            HTWebViewManager.getInstance(context).logOut()
            UserInfo.clear(context)
            logoutState.value = true
        } catch (e: Exception) {
            // A coroutine is launched here because emit is a suspend call.
            viewModelScope.launch {
                _errorFlow.emit(R.string.error_check_network)
            }
        }
    }

    fun deleteAccount() {
        // Both values are read before launching, so they reflect the user at call time. The type
        // defaults to 0 when there is no app user info.
        val userMasterNo = UserInfo.userMasterNo
        val type = UserInfo.getAppUserInfo()?.type ?: 0L

        viewModelScope.launch {

            try {
                UserInfo.getAppUserInfo()?.let { userInfo ->
                    if (userInfo.commerceJoinYNState == 1L) {
                        // withdrawCommerceUser catches its own exceptions, so a failed commerce
                        // withdrawal does not stop the user deletion.
                        withdrawCommerceUser()
                    }
                }

                val isDeleted = userRepository.deleteUserInfo(userMasterNo.toLong(), type)

                if (isDeleted) {
                    HTSharedPreference.putLogoutSharedPreference(context)
                    userRepository.removeCachedUserFullInfo()
                    deleteUserState.value = true
                } else {
                    // A false result from the repository gets the same error id as a thrown
                    // exception.
                    _errorFlow.emit(R.string.network_connect_check)
                }
            } catch (e: Exception) {
                _errorFlow.emit(R.string.network_connect_check)
                Log.d("MyPage(delete)", e.stackTraceToString())
            }
        }
    }

    suspend fun withdrawCommerceUser() {
        try {
            val oldAccessToken = HTSharedPreference.getSharedPreference(context, "accessToken", "")

            // 기존 토큰이 있는지 확인하고 없으면 유저가 로그인되어 있지 않음
            if (oldAccessToken.isEmpty()) {
                Logger.fail("유저 토큰이 존재하지 않습니다.")
                return
            }
            val userMasterNo = HTSharedPreference.getSharedPreference(context, "user_master_no", "")

            // 1. 회원사 재인증을 위한 토큰 갱신 API 호출
            val newAccessToken = userRepository.refreshUserToken(userMasterNo, oldAccessToken)

            // The new token is saved before the commerce calls, so it persists even if they fail.
            HTSharedPreference.putSharedPreference(context, "accessToken", newAccessToken)

            // 이후 정상적인 로그인 로직 수행
            val response = commerceRepository.getCommerceAccessToken(newAccessToken) ?: return
            val commerceToken = response.accessToken ?: return

            // 커머스 회원 사용자 탈퇴
            commerceRepository.withdrawCommerce(commerceToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

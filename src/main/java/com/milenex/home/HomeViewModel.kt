/*
 * Loads the signed-in user's full profile once, when the view model is created, and clears user
 * state on logout. A failure in either step reaches the screen as a string resource id on
 * errorFlow.
 */
package com.milenex.home

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.UserInfo
import com.milenex.repository.network.UserRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.webview.HTWebViewManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
): ViewModel() {

    /**
     * It is created with no replay and no buffer, so an error emitted while no collector is
     * subscribed is lost and never delivered later.
     */
    private var _errorFlow = MutableSharedFlow<Int>()
    val errorFlow: SharedFlow<Int>
        get() = _errorFlow.asSharedFlow()

    init {
        // This is skipped when no user or user number is stored, so a logged-out start sends no
        // request and emits nothing.
        UserInfo.appUserInfo?.no?.toLong()?.let { currentUserNo ->
            viewModelScope.launch {
                try {
                    userRepository.fetchUserFullInfo(currentUserNo.toString())
                } catch (e: IllegalStateException) {
                    // Only IllegalStateException maps to this message; any other exception thrown
                    // by the fetch is not caught here.
                    _errorFlow.emit(com.milenex.designsystem.R.string.error_check_network)
                }
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // The three steps run in order. If one throws, the later ones are skipped and the
            // network message is emitted instead.
            try {
                userRepository.removeCachedUserFullInfo()
                HTSharedPreference.putLogoutSharedPreference(context)
                HTWebViewManager.getInstance(context).logOut()
            }catch (e: Exception) {
                _errorFlow.emit(com.milenex.designsystem.R.string.network_connect_check)
                Log.d("MyPage(delete)", e.stackTraceToString())
            }
        }
    }

}

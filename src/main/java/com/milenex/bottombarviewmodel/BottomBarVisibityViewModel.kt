/*
 * Hilt ViewModel that holds UI state shared across screens: whether the bottom bar and the scan
 * floating button show, a language flag, saved WebView bundles and a Naver-collection flag, plus
 * uploading the FCM token. Visibility lives in two MutableStateFlows exposed read-only. Writes
 * come through two paths: the property setters change one flag alone, while
 * setBottomBarVisibility(false) also hides the scan button. observeBottomBar restores both, and
 * the two effect methods hide both.
 */
package com.milenex.bottombarviewmodel

import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.milenex.data.FcmTokenData
import com.milenex.data.UserInfo
import com.milenex.repository.network.UserRepository
import com.milenex.sharedpreference.HTSharedPreference

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BottomBarVisibityViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val userRepository: UserRepository,
) : ViewModel() {

    var fromNaverCollection = mutableStateOf(false)
    /**
     * A snapshot map, so composables reading an entry recompose when it changes; each Bundle stays
     * here for as long as the ViewModel lives.
     */
    val webViewStates: SnapshotStateMap<String, Bundle> = mutableStateMapOf()

    private val _isBottomBarVisible = MutableStateFlow(true)
    val isBottomBarVisible: StateFlow<Boolean> = _isBottomBarVisible

    /**
     * A property named isBottomBarVisible already compiles to a JVM getter isBottomBarVisible(),
     * so this function needs another JVM name to avoid a clash.
     */
    @JvmName("isBottomBarVisibleFlow")
    fun isBottomBarVisible(): StateFlow<Boolean> = isBottomBarVisible

    /** Sets the bar alone; setBottomBarVisibility(false) also hides the scan button. */
    var bottomBarVisibility: Boolean
        get() = _isBottomBarVisible.value
        /**
         * Renamed because the default setter name, setBottomBarVisibility, would clash with the
         * function of that name below.
         */
        @JvmName("assignBottomBarVisibility") set(value) { _isBottomBarVisible.value = value }

    private val _hideScanFloatingButton = MutableStateFlow(false)
    val isScanFloatingButtonHidden: StateFlow<Boolean> = _hideScanFloatingButton
    var hideScanFloatingButton: Boolean
        get() = _hideScanFloatingButton.value
        /**
         * Renamed to avoid clashing with the setHideScanFloatingButton function.
         */
        @JvmName("assignHideScanFloatingButton") set(value) { _hideScanFloatingButton.value = value }

    var languageState= mutableStateOf(false)
    fun changeLanguage(data:Boolean){
        languageState.value = data
    }

    fun setBottomBarVisibility(isVisible: Boolean) {
        _isBottomBarVisible.value = isVisible
        // Showing the bar leaves the scan-button flag unchanged, so a caller that wants the button
        // back must clear it separately, as observeBottomBar does.
        if(!isVisible)
            setHideScanFloatingButton(true)
    }

    fun setHideScanFloatingButton(isHidden: Boolean) {
        _hideScanFloatingButton.value = isHidden
    }

    // Main destinations show the bar and the scan button; full-screen ones hide both.
    fun observeBottomBar() { setBottomBarVisibility(true); setHideScanFloatingButton(false) }
    /**
     * Both go through setBottomBarVisibility(false), so each also hides the scan button.
     */
    fun bottomBarEffect() = setBottomBarVisibility(false)
    fun chatListBottomBarEffect() = setBottomBarVisibility(false)

    /**
     * Sends only when a current user number exists; otherwise it returns without a network call.
     */
    fun saveFcmToken(isPromotion: Boolean = false) {
        UserInfo.appUserInfo?.no?.let { no ->
            fcmSend(no.toInt(), isPromotion)
        }
    }

    fun fcmSend(userMasterNo: Int, isPromotion: Boolean) {
        // Uses the default given here when no token is stored, and sends the value as it is.
        val fcm = HTSharedPreference.getSharedPreference(context, "FCM_TOKEN","")
        val userInfo = FcmTokenData(userMasterNo = userMasterNo, fcmToken = fcm)
        // Runs in viewModelScope, so the call returns before the save finishes, the result is
        // ignored and the upload is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            userRepository.saveFcmToken(
                fcmTokenData = userInfo,
                isPromotion = isPromotion
            )
        }
    }
}

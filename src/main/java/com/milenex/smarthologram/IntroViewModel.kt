/*
 * Holds the intro screen's Naver flow state: two StateFlow flags for the login dialog and the
 * sign-up, the Naver id and token that the sign-up needs, and the scanner flag. The trigger and
 * dismiss methods set and clear these in pairs. isUserLoggedInWithNaver reads the stored user info
 * JSON so that a Naver user can skip the login.
 */
package com.milenex.smarthologram

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.milenex.data.FullUserInfoEntity
import com.milenex.login.handler.NaverLoginHandler
import com.milenex.sharedpreference.HTSharedPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

/**
 * State of the intro screen's Naver-collection flow: the Naver login dialog that a deep link with
 * "company" asks for, the Naver sign-up that follows a login of an unknown user, and whether the
 * main screen opens on the scanner.
 */
@HiltViewModel
class IntroViewModel @Inject constructor(
    @SuppressLint("StaticFieldLeak")
    @ApplicationContext private val context: Context,
    private val naverLoginHandler: NaverLoginHandler,
) : ViewModel() {

    private val _showNaverLoginDialog = MutableStateFlow(false)
    /**
     * Exposes the mutable flow typed as read-only, so callers change it only through this view
     * model's methods.
     */
    val showNaverLoginDialog: StateFlow<Boolean> = _showNaverLoginDialog

    private val _showSignUpForNaver = MutableStateFlow(false)
    val showSignUpForNaver: StateFlow<Boolean> = _showSignUpForNaver

    /**
     * Plain Compose state that the screen reads directly; both values are set by
     * triggerSignUpForNaver and cleared by dismissSignUpForNaver.
     */
    val userNaverId = mutableStateOf<String?>(null)
    val userNaverAccessToken = mutableStateOf<String?>(null)

    /** True when MainActivity should open the scanner (extra "fromNaverCollection"). */
    val fromNaverCollection = mutableStateOf(false)

    fun triggerNaverLoginDialog() {
        _showNaverLoginDialog.value = true
    }

    fun dismissNaverLoginDialog() {
        _showNaverLoginDialog.value = false
    }

    /** Keeps the Naver id and token for the sign-up and shows it. */
    fun triggerSignUpForNaver(userId: String, accessToken: String) {
        userNaverId.value = userId
        userNaverAccessToken.value = accessToken
        _showSignUpForNaver.value = true
    }

    /** Hides the sign-up and forgets the id and the token together. */
    fun dismissSignUpForNaver() {
        _showSignUpForNaver.value = false
        userNaverId.value = null
        userNaverAccessToken.value = null
    }

    fun triggerFromNaverCollection() {
        fromNaverCollection.value = true
    }

    fun clearFromNaverCollection() {
        fromNaverCollection.value = false
    }

    /**
     * Uses the context passed in, not the injected application context.
     */
    fun clearNaverToken(context: Context) {
        naverLoginHandler.withdraw(context)
    }

    /** True when the stored user signed in with Naver (user type 2). */
    fun isUserLoggedInWithNaver(): Boolean {
        // With no stored JSON this gives false; otherwise the JSON is decoded in full on each
        // call, and text that does not decode as FullUserInfoEntity throws.
        return HTSharedPreference.getUserInfo(context)?.let { json ->
            Json.decodeFromString(FullUserInfoEntity.serializer(), json)
        }?.appUserInfo?.type?.toInt() == 2
    }
}

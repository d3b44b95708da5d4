/*
 * Holds the luxury shop's commerce token state and the shop page's readiness flags as StateFlows,
 * and sends failures as string resources on errorFlow. Both token calls read the app access token
 * fresh from shared preferences and skip when it is empty. They run in viewModelScope, so they are
 * cancelled with the view model.
 */
package com.milenex.luxurygenuineshop

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.luxurygenuineshop.network.models.CommerceReAuthModel
import com.milenex.luxurygenuineshop.network.models.CommerceResponseModel
import com.milenex.repository.network.UserRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.webview.HTWebViewManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The luxury shop's login: the app's access token buys a commerce token pair, which the screen
 * hands to the shop page once the page's script is ready; the page asks for a renewal through
 * reAuthCommerceAccessToken. A logged-out app (no access token) leaves the shop logged out.
 */
@HiltViewModel
class LuxuryGenuineShopViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val commerceRepository: CommerceRepository,
    private val userRepository: UserRepository,
) : ViewModel() {

    /**
     * Null until getCommerceAccessToken succeeds, and null again after logout; a failed call
     * leaves the last value.
     */
    private val _tokenFlow = MutableStateFlow<CommerceResponseModel?>(null)
    val tokenFlow: StateFlow<CommerceResponseModel?> = _tokenFlow.asStateFlow()

    /**
     * Set only by a successful renewal; reAuthCommerceAccessToken prefers it over tokenFlow.
     */
    private val _reauthTokenFlow = MutableStateFlow<CommerceReAuthModel?>(null)
    val reauthTokenFlow: StateFlow<CommerceReAuthModel?> = _reauthTokenFlow.asStateFlow()

    private val _isScriptReadyFlow = MutableStateFlow(false)
    val isScriptReadyFlow: StateFlow<Boolean> = _isScriptReadyFlow.asStateFlow()

    /** Whether the shop page's script has said it is ready (AndroidBridge.callHiddenTagLogin). */
    var scriptReadyState: Boolean
        get() = _isScriptReadyFlow.value
        set(value) {
            _isScriptReadyFlow.value = value
        }

    private val _isFirstPageLoadedFlow = MutableStateFlow(false)
    val isFirstPageLoadedFlow: StateFlow<Boolean> = _isFirstPageLoadedFlow.asStateFlow()

    /** Whether the first shop page finished loading. */
    var firstPageLoadedState: Boolean
        get() = _isFirstPageLoadedFlow.value
        set(value) {
            _isFirstPageLoadedFlow.value = value
        }

    /** String resources of failed calls, for the screen's snackbar; not replayed. */
    private val _errorFlow = MutableSharedFlow<Int>()
    /**
     * With no replay and no buffer, emit on this flow suspends until the current collectors take
     * the value, and the value is dropped when none are collecting.
     */
    val errorFlow: SharedFlow<Int> = _errorFlow.asSharedFlow()

    /**
     * Reads the stored app access token on every call, with an empty string when none is stored.
     */
    private fun appAccessToken(): String = HTSharedPreference.getSharedPreference(context, "accessToken", "")

    fun getCommerceAccessToken() {
        val accessToken = appAccessToken()
        // When logged out, this returns without a request or an error.
        if (accessToken.isEmpty()) return
        viewModelScope.launch {
            val commerceToken = commerceRepository.getCommerceAccessToken(accessToken)
            if (commerceToken == null) {
                _errorFlow.emit(R.string.error_check_network)
            } else {
                _tokenFlow.value = commerceToken
            }
        }
    }

    /** Renews the commerce token pair last handed to the page (the re-authenticated one, if any). */
    fun reAuthCommerceAccessToken() {
        val accessToken = appAccessToken()
        if (accessToken.isEmpty()) return
        // The tokens are read before launching, so the request uses the pair that is current at
        // call time. Trace: the first renewal sends tokenFlow's pair; once it succeeds,
        // reauthTokenFlow holds the new pair and the next renewal sends that one. With neither
        // flow set, nulls go to the repository.
        val renewed = _reauthTokenFlow.value
        val commerceAccessToken = renewed?.accessToken ?: _tokenFlow.value?.accessToken
        val commerceRefreshToken = renewed?.refreshToken ?: _tokenFlow.value?.refreshToken
        viewModelScope.launch {
            val reAuth = commerceRepository.reAuthCommerceAccessToken(accessToken, commerceAccessToken, commerceRefreshToken)
            if (reAuth == null) {
                _errorFlow.emit(R.string.error_check_network)
            } else {
                // A failed renewal keeps the previous pair, so the next attempt retries with it.
                _reauthTokenFlow.value = reAuth
            }
        }
    }

    /** The shop's logout logs the app out, and the shop's commerce tokens are dropped. */
    fun logout() {
        userRepository.removeCachedUserFullInfo()
        HTSharedPreference.putLogoutSharedPreference(context)
        HTWebViewManager.getInstance(context).logOut()
        UserInfo.clear(context)
        // With both pairs dropped, a later renewal has no tokens to send until
        // getCommerceAccessToken succeeds again.
        _tokenFlow.value = null
        _reauthTokenFlow.value = null
    }
}

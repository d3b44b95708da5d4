/*
 * Forwards JavaScript calls from the shop page to Kotlin callbacks, logging each call under TAG.
 */
package com.milenex.luxurygenuineshop

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface

/**
 * The shop page's "AndroidBridge" object. The page calls callHiddenTagLogin with its current
 * commerce token once its script is ready, callHiddenTagReauth when that token needs renewing,
 * and callHiddenTagUserInfo for the app user's profile; the app answers through the page's
 * window.onHiddenTag* functions. Each callback runs on the main thread.
 */
class LuxuryGenuineShopBridge(
    private val TAG: String,
    private val onCallHiddenTagLogin: (String) -> Unit,
    private val onCallHiddenTagReauth: () -> Unit,
    private val onCallHiddenTagUserInfo: () -> Unit,
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun callHiddenTagLogin(token: String?) {
        Log.d(TAG, "callHiddenTagLogin")
        // A null token from the page arrives as an empty string.
        mainHandler.post { onCallHiddenTagLogin(token.orEmpty()) }
    }

    @JavascriptInterface
    fun callHiddenTagReauth() {
        Log.d(TAG, "callHiddenTagReauth")
        mainHandler.post { onCallHiddenTagReauth() }
    }

    @JavascriptInterface
    fun callHiddenTagUserInfo() {
        Log.d(TAG, "callHiddenTagUserInfo")
        mainHandler.post { onCallHiddenTagUserInfo() }
    }
}

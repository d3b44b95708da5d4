/*
 * Applies one shared WebSettings baseline and cookie acceptance to a WebView, with a
 * plain-function alias for callers that pass the WebView as an argument.
 */
package com.milenex.webview

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * The settings every screen's WebView starts with: JavaScript for the bridges, DOM storage for
 * the localStorage login state, cookies, pages fitted to the screen at text zoom 100, and no
 * cache (screens that want the HTTP cache set LOAD_DEFAULT afterwards).
 * tag and TAG are other spellings of [screenName], used for the log only.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.initWithDefaultSettings(screenName: String = "", tag: String? = null, TAG: String? = null) {
    // The log label prefers tag, then TAG, then screenName; unlike the clients' ids, an empty tag
    // is used as it is rather than skipped.
    Log.d("HTWebView", "[${tag ?: TAG ?: screenName}] initWithDefaultSettings")
    settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        useWideViewPort = true
        loadWithOverviewMode = true
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
        cacheMode = WebSettings.LOAD_NO_CACHE
        // HTTP sub-resources on an HTTPS page are always blocked.
        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        textZoom = 100
    }
    CookieManager.getInstance().setAcceptCookie(true)
}

/**
 * The JVM name keeps this function from clashing with the extension, which compiles to a static
 * method of the same name with the same (WebView, String, String, String) parameters.
 */
@JvmName("initWebViewWithDefaultSettings")
fun initWithDefaultSettings(webView: WebView, screenName: String = "", tag: String? = null, TAG: String? = null) =
    webView.initWithDefaultSettings(screenName, tag, TAG)

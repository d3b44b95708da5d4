/*
 * Loads terms pages as relative paths joined to one fixed host; the factory does the one-time
 * setup and first load, and each later path change is a plain reload. The manager extensions flush
 * cookies and clear the cache around the WebView's life.
 */
package com.milenex.whole.customerCenter

import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings

/** The host the terms paths (CustomerTermsType.urlPath) are loaded from. */
private const val TERMS_HOST = "https://www.app-host.example"

/**
 * Sets up the terms WebView once (default settings, registration with the manager), then loads the
 * terms path on the terms host, as the home copy's factory does.
 */
internal fun customerCenterWebViewFactory(
    webView: WebView,
    screenName: String,
    webViewManager: HTWebViewManager,
    urlString: String,
): WebView {
    webView.initWithDefaultSettings(screenName)
    webViewManager.registerWebView(webView)
    // urlString is appended as it is, so it must begin with a slash; a path of /terms loads
    // TERMS_HOST followed by /terms.
    webView.loadUrl(TERMS_HOST + urlString)
    return webView
}

/** Loads the terms path on each update, as the home copy's update does. */
internal fun customerCenterWebViewUpdate(webView: WebView, urlString: String) {
    // Every call loads again, even when urlString is unchanged.
    webView.loadUrl(TERMS_HOST + urlString)
}

/** Writes the page's cookies (its session) to storage before the WebView goes away. */
internal fun HTWebViewManager.saveWebViewState(webView: WebView) {
    CookieManager.getInstance().flush()
}

/** Drops what the WebView cached, so the next terms page is fetched afresh. */
internal fun HTWebViewManager.disableCacheForWebView(webView: WebView) {
    // clearCache(true) deletes disk files as well, and LOAD_NO_CACHE keeps later loads from using
    // any cache.
    webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    webView.clearCache(true)
}

/*
 * Logs each page alert and confirm under a screen id, then hands it to whichever listener the
 * aliased constructor parameters resolved to, or to WebChromeClient's default handling when none
 * was given. The constructor only collapses its alternative names into the id and two listener
 * fields, which the overrides read on every dialog. The video poster follows the same pattern: a
 * supplied lambda first, the platform default otherwise.
 */
package com.milenex.webview

import android.graphics.Bitmap
import android.util.Log
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The screens' WebChromeClient. A page's window.alert/confirm goes to the screen's listener
 * (view, url, message, result), which shows the app's dialog and answers the page later with
 * result.confirm() or result.cancel(); it returns true when it took the dialog. Without a
 * listener the WebView's own dialog is used.
 *
 * Positional order is (id, alert listener, confirm listener); a trailing lambda gives the video
 * poster. The first of the alternative names given wins.
 */
class HTWebChromeClient(
    screenName: String? = null,
    onJsAlert: ((WebView, String, String, JsResult) -> Boolean)? = null,
    onJsConfirm: ((WebView, String, String, JsResult) -> Boolean)? = null,
    tag: String? = null,
    TAG: String? = null,
    name: String? = null,
    screenPath: String? = null,
    HT_WEB_VIEW_ID: String? = null,
    onAlertListener: ((WebView, String, String, JsResult) -> Boolean)? = null,
    onConfirmListener: ((WebView, String, String, JsResult) -> Boolean)? = null,
    showJsAlertDialog: ((WebView, String, String, JsResult) -> Boolean)? = null,
    showJsConfirmDialog: ((WebView, String, String, JsResult) -> Boolean)? = null,
    /** The poster shown for a video before it plays. */
    private val defaultVideoPoster: (() -> Bitmap?)? = null,
) : WebChromeClient() {

    /**
     * Empty strings are skipped like nulls, so a screen passing an empty name still logs under the
     * next given name, or under LOG_TAG if none is left.
     */
    private val id = listOf(screenName, tag, TAG, name, screenPath, HT_WEB_VIEW_ID)
        .firstOrNull { !it.isNullOrEmpty() } ?: LOG_TAG
    private val alertListener = onJsAlert ?: onAlertListener ?: showJsAlertDialog
    private val confirmListener = onJsConfirm ?: onConfirmListener ?: showJsConfirmDialog

    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        Log.d(LOG_TAG, "[$id] alert: $message")
        // url and message reach the listener as empty strings, never null, so listeners take
        // non-null types; the listener's Boolean goes back to the WebView unchanged.
        return alertListener?.invoke(view, url.orEmpty(), message.orEmpty(), result)
            ?: super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        Log.d(LOG_TAG, "[$id] confirm: $message")
        return confirmListener?.invoke(view, url.orEmpty(), message.orEmpty(), result)
            ?: super.onJsConfirm(view, url, message, result)
    }

    /**
     * With no poster supplier, or when it yields null, the platform default is returned.
     */
    override fun getDefaultVideoPoster(): Bitmap? = defaultVideoPoster?.invoke() ?: super.getDefaultVideoPoster()

    companion object {
        private const val LOG_TAG = "HTWebChromeClient"
    }
}

/*
 * Writes or removes the app's login values in the shop page's localStorage by running small
 * scripts in the WebView, ignoring the scripts' results.
 */
package com.milenex.luxurygenuineshop

import android.webkit.WebView
import com.milenex.data.UserInfo
import com.milenex.sharedpreference.HTSharedPreference

/**
 * After the shop took its commerce token: the app's login (token and user number) goes into the
 * shop page's localStorage, the keys the app's own pages keep it under.
 */
fun injectLoginScript(webView: WebView) {
    val token = HTSharedPreference.getSharedPreference(webView.context, "accessToken", "")
    val script = """
        window.localStorage.setItem('token', '${token.escapeForJs()}');
        window.localStorage.setItem('userNo', '${UserInfo.userMasterNo.escapeForJs()}');
    """.trimIndent()
    webView.evaluateJavascript(script, null)
}

/** After the shop logged out: the app's login leaves the shop page's localStorage. */
fun injectLogoutScript(webView: WebView) {
    val script = """
        window.localStorage.removeItem('token');
        window.localStorage.removeItem('userNo');
    """.trimIndent()
    webView.evaluateJavascript(script, null)
}

/**
 * Escapes a value for a single-quoted JavaScript string. Backslashes must be escaped first: a'b
 * becomes a\'b, but escaping the quote first would turn it into a\\'b and end the string early.
 */
private fun String.escapeForJs(): String =
    replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

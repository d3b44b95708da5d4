/*
 * Routes link taps from a WebView: http and https links stay in the WebView, and any other scheme
 * is handed to an outside app. An intent: URI that resolves to an activity is started and the
 * WebView load is cancelled; otherwise a plain view intent is tried.
 */
package com.milenex.designsystem.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class DialogWebViewClient(private val localContext: Context) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url.toString()
        val webPageUrl = request?.url?.toString()
        Log.e("CustomWebView", "url: $webPageUrl")

        if (arrayOf("http", "https").contains(request?.url?.scheme)) {
            return false
        }

        // A URI that cannot be parsed leaves intent null, so the resolve check fails and the
        // fallback runs.
        val intent = runCatching { Intent.parseUri(request?.url?.toString(), Intent.URI_INTENT_SCHEME) }.getOrNull()
        intent?.addCategory(Intent.CATEGORY_BROWSABLE)
        // Clearing component and selector means the activity is chosen only by matching browsable
        // filters.
        intent?.component = null
        intent?.selector = null
        if (intent?.resolveActivity(localContext.packageManager) != null) {
            localContext.startActivity(intent)
            return true
        }

        try {
            val uri = Uri.parse(url)
            val viewIntent = Intent(Intent.ACTION_VIEW, uri)
            // If no app handles the URI, the exception is caught and logged.
            localContext.startActivity(viewIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}

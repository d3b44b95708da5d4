/*
 * Helpers for tests that host one screen in the compose rule's ComponentActivity. composeHost
 * registers that activity with the shadow package manager, and the compose rule runs inside it.
 * The others find the screen's single WebView and use its shadow to call the WebViewClient's
 * callbacks directly, with hand-built requests, as if the page had opened a link or finished
 * loading.
 */
package com.milenex.testing

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.milenex.webview.HTJavaScriptBridge
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The compose rule's ComponentActivity is not in the app's manifest: declare it, then [compose]. */
fun composeHost(compose: AndroidComposeTestRule<*, *>): TestRule =
    RuleChain.outerRule(object : ExternalResource() {
        // The outer rule registers the activity before the inner compose rule launches it;
        // RuleChain keeps that order.
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager)
                .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

/** The one WebView the hosted screen shows. */
fun AndroidComposeTestRule<*, out ComponentActivity>.webView(): WebView {
    waitForIdle()
    fun find(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
        else -> emptyList()
    }
    // single() fails when the screen shows no WebView or more than one.
    return find(activity.window.decorView).single()
}

val WebView.page: ShadowWebView get() = shadowOf(this)

/** The screen's "Bridge" object, as the page reaches it. */
val WebView.bridge: HTJavaScriptBridge get() = page.getJavascriptInterface("Bridge") as HTJavaScriptBridge

/** A main-frame link the page opens. */
fun pageRequest(url: String): WebResourceRequest = object : WebResourceRequest {
    // Every request is a main-frame GET with a user gesture and no headers, like a tapped link.
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** The page opens [url]: true when the screen took the link, false when the WebView loads it. */
fun WebView.open(url: String): Boolean = page.webViewClient.shouldOverrideUrlLoading(this, pageRequest(url))

/** The page at [url] finished loading. */
fun WebView.finish(url: String) = page.webViewClient.onPageFinished(this, url)

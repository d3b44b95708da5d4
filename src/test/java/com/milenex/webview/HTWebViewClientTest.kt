/*
 * Checks how HTWebViewClient routes page links with a shadowed package manager: apps are
 * registered with intent filters, and activity checks make a start with no matching app fail as on
 * a device. One client gets each kind of link, and every link is expected to be taken. Each
 * started intent is then read from the shadow application, and the screen's own callback records
 * the URLs it is given.
 */
package com.milenex.webview

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HTWebViewClientTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * A main-frame GET with a user gesture, as a tapped link reaches the client.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Installs an app that takes [action] on [scheme] links. */
    private fun installHandler(name: String, action: String, scheme: String) {
        val component = ComponentName("com.example.$name", "com.example.$name.Main")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(component)
            // Both categories are added because a link from a page resolves only to activities
            // that declare DEFAULT and BROWSABLE.
            addIntentFilterForActivity(component, IntentFilter(action).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_BROWSABLE)
                addDataScheme(scheme)
            })
        }
    }

    @Test
    fun linksOpenTheirAppsAndOtherHostsGoToTheScreen() {
        // As on a device, a link no installed app takes cannot be started; the store, the dialer
        // and the mail app are installed, the app an intent: link names is not.
        shadowOf(context).checkActivities(true)
        installHandler("store", Intent.ACTION_VIEW, "market")
        installHandler("dialer", Intent.ACTION_DIAL, "tel")
        installHandler("mail", Intent.ACTION_SENDTO, "mailto")

        val screenUrls = mutableListOf<String>()
        val webView = WebView(context)
        webView.webViewClient = HTWebViewClient(
            screenName = "CommonWebViewScreen",
            shouldOverrideUrlLoading = { _, request ->
                screenUrls += request.url.toString()
                true
            },
        )
        val client = shadowOf(webView).webViewClient
        val started = shadowOf(context)

        // No app of package com.example.payapp is installed, so the client opens the store's
        // details page for that package instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(
            "intent://pay?order=7#Intent;scheme=payapp;package=com.example.payapp;end")))
        val store = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.payapp", store.dataString)

        // A tel: link starts ACTION_DIAL with the number unchanged.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("tel:0212345678")))
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:0212345678", it.dataString)
        }

        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:help@app-host.example")))
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto:help@app-host.example", it.dataString)
        }

        // A web link to another host starts no app; it goes to the screen's callback, whose true
        // the client returns.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://other-host.example/post/3")))
        assertEquals(listOf("https://other-host.example/post/3"), screenUrls)
        // null shows nothing was left to start after the three app launches above.
        assertNull(started.nextStartedActivity)
    }
}

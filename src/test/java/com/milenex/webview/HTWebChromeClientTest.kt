/*
 * Checks that HTWebChromeClient hands a page's alert and confirm calls to the screen's callbacks
 * and passes their answers back. The callbacks keep the message and the pending JsResult as screen
 * state would. The test then answers through that kept result and checks it reached the result the
 * page supplied.
 */
package com.milenex.webview

import android.webkit.JsResult
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HTWebChromeClientTest {

    @Test
    fun alertAndConfirmReachTheScreensDialogAndTheAnswerGoesBackToThePage() {
        // The screen's dialog state, as PreferredCategoryScreen keeps it.
        var alertMessage: String? = null
        var confirmMessage: String? = null
        var pending: JsResult? = null
        val onAlert = { _: WebView, _: String, message: String, result: JsResult ->
            alertMessage = message
            pending = result
            true
        }
        val onConfirm = { _: WebView, _: String, message: String, result: JsResult ->
            confirmMessage = message
            pending = result
            true
        }
        val webView = WebView(ApplicationProvider.getApplicationContext())
        webView.webChromeClient = HTWebChromeClient("PreferredCategoryScreen", onAlert, onConfirm)
        // The shadow returns the client set above, whose callbacks the test calls as WebView
        // would.
        val chrome = shadowOf(webView).webChromeClient

        val page = "https://app-host.example/community"

        // window.alert("Saved"): the dialog shows it, its OK button lets the page go on.
        var alertAnswered = false
        val alertResult = JsResult { alertAnswered = true }
        // true tells WebView the screen shows the dialog itself, so no default alert appears.
        assertTrue(chrome.onJsAlert(webView, page, "Saved", alertResult))
        assertEquals("Saved", alertMessage)
        // Confirming through the kept result reaches the page's own JsResult, which sets
        // alertAnswered.
        pending!!.confirm()
        assertTrue(alertAnswered)

        // window.confirm("Delete this post?"): the dialog's cancel button answers false.
        // (Robolectric records cancel() on the result instead of delivering it.)
        val confirmResult = JsResult {}
        assertTrue(chrome.onJsConfirm(webView, page, "Delete this post?", confirmResult))
        assertEquals("Delete this post?", confirmMessage)
        pending!!.cancel()
        // The cancel is checked as recorded by the result's shadow.
        assertTrue(shadowOf(confirmResult).wasCancelled())
    }
}

/*
 * Opens the preferred categories from the whole menu's user card and checks how the screen's
 * WebView answers the page's JavaScript dialogs. The category page must load at its URL, and
 * `open` must return false for the same page with a category query. The test calls the screen's
 * `WebChromeClient` hooks directly, the way a page's `confirm()` and `alert()` would reach them.
 * Each message must appear in the app's own dialog. Cancel must answer the confirm by cancelling
 * its `JsResult`, and okay must answer the alert with true and close the dialog.
 */
package com.milenex.preferredcategory

import android.webkit.JsResult
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.open
import com.milenex.testing.openFromWhole
import com.milenex.testing.page
import com.milenex.testing.screenWebView
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowJsResult

/** The preferred categories, opened from the whole menu's user card. */
@RunWith(RobolectricTestRunner::class)
class PreferredCategoryScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theCategoryPageLoadsAndItsConfirmAndAlertAreAnsweredFromTheAppsDialog() {
        signIn("cara")
        val url = "https://www.app-server.example:8050/community/preferredCategory"
        compose.startApp().use { main ->
            compose.openFromWhole(R.string.whole_text_menu_category)
            val webView = screenWebView(main.activity())
            assertEquals(url, webView.page.lastLoadedUrl)
            // The category query is added to the same page URL.
            assertFalse(webView.open("$url?category=3"))

            // The page's confirm() waits for the app's dialog: cancel answers it with false.
            val confirm = JsResult { fail("a cancelled confirm() is not answered as confirmed") }
            // The hook is handed the result object, so it answers later, when the app's dialog is
            // tapped, instead of answering at once.
            webView.page.webChromeClient.onJsConfirm(webView, url, "Save these categories?", confirm)
            compose.onNodeWithText("Save these categories?").assertExists()
            compose.onNodeWithContentDescription(app.getString(R.string.common_text_cancel)).performClick()
            // Robolectric's shadow of `JsResult` records whether `cancel()` was called, which is
            // how the cancel tap is seen.
            assertTrue(Shadow.extract<ShadowJsResult>(confirm).wasCancelled())

            var alerted = false
            // The result receiver copies the answer into `alerted`, so the okay tap must produce a
            // true result.
            webView.page.webChromeClient.onJsAlert(webView, url, "Saved", JsResult { alerted = it.result })
            compose.onNodeWithContentDescription(app.getString(R.string.common_text_okay)).performClick()
            // The alert's message must be gone once it has been answered.
            compose.onNodeWithText("Saved").assertDoesNotExist()
            assertTrue(alerted)
        }
    }
}

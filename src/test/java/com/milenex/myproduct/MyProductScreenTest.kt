/*
 * Opens the signed-in user's product list from my page and checks that the screen's WebView loads
 * the list page. The page load is completed by hand, after which the script evaluated in the page
 * must check for a `pageScroll` function, which is what drives paging on scroll. A bridge call
 * from the page then opens a product's history page. For example, index 881 and category 3 lead to
 * a URL starting with `history_landing.asp?index=881&iqrcategory=3&`.
 */
package com.milenex.myproduct

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.finish
import com.milenex.testing.openFromMyPage
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user's products, opened from my page. */
@RunWith(RobolectricTestRunner::class)
class MyProductScreenTest {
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
    fun aProductOfTheListOpensItsHistoryDetailAndTheListPagesOnScroll() {
        signIn("pia")
        val url = "https://www.labelinfo.example:8050/info/myProduct"
        compose.startApp().use { main ->
            compose.openFromMyPage(R.string.my_page_text_my_scan)
            // The WebView belongs to the screen that the MainActivity scenario is currently
            // showing.
            val webView = screenWebView(main.activity())
            assertEquals(url, webView.page.lastLoadedUrl)

            // The test reports the page load as finished itself, and waits for idle so the
            // screen's reaction to it has run before the script is checked.
            webView.finish(url)
            compose.waitForIdle()
            assertTrue(webView.page.lastEvaluatedJavascript.contains("typeof pageScroll === 'function'"))
            // The page's bridge asks for a product's history. Only the index (881) and the
            // category (3) are checked, as the first query parameters of the shown URL.
            webView.bridge.landingPage(881, 3, "Bag", 2)
            // A second of app time lets the new page open before the shown URL is read.
            compose.passTime(1000)
            assertTrue(shownPage(main.activity())!!.startsWith("https://www.app-service.example/history_landing.asp?index=881&iqrcategory=3&"))
        }
    }
}

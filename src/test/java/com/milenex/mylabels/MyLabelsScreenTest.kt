/*
 * Signs in a user, opens the labels page from my page and checks its WebView loads the label list.
 * A landingPage call on the page's bridge then has to show the history page for that label. Only
 * the start of that URL is compared, so what follows its two leading query parameters is not
 * checked here.
 */
package com.milenex.mylabels

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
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

/** The user's labels, opened from my page. */
@RunWith(RobolectricTestRunner::class)
class MyLabelsScreenTest {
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
    fun aLabelOfTheListOpensItsHistoryDetail() {
        signIn("lio")
        compose.startApp().use { main ->
            compose.openFromMyPage(R.string.my_page_text_scan)
            val webView = screenWebView(main.activity())
            // The page loaded from my page is exactly the label list.
            assertEquals("https://www.labelinfo.example:8050/info/myLabel.html", webView.page.lastLoadedUrl)

            // 52031 becomes index and 2 becomes iqrcategory in the history URL; the date-like
            // string and the final 1 are not checked.
            webView.bridge.landingPage(52031, 2, "20240105", 1)
            compose.passTime(1000)
            // The URL must start with both parameters and the separator that follows, so any later
            // parameters may hold anything.
            assertTrue(shownPage(main.activity())!!.startsWith("https://www.app-service.example/history_landing.asp?index=52031&iqrcategory=2&"))
        }
    }
}

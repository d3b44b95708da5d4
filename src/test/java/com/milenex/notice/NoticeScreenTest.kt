/*
 * Opens the notice board from the home drawer and checks that back steps through the WebView's
 * history before it leaves the screen. The board loads at its URL under the notice title. Two
 * history entries are then pushed, the board and a detail, so the first back tap calls `goBack`
 * once and the board URL is shown again. The bar accepts one tap per half second, so the test
 * sleeps in real time before the second tap. That second tap finds nothing to go back to and
 * returns to the app's home page.
 */
package com.milenex.notice

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.open
import com.milenex.testing.openFromDrawer
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.shownPage
import com.milenex.testing.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notice board, opened from the home drawer. */
@RunWith(RobolectricTestRunner::class)
class NoticeScreenTest {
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
    fun theNoticeBoardLoadsUnderItsTitleAndBackReturnsFromANoticeBeforeLeaving() {
        val url = "https://www.service-host.example:8050/service/notice"
        compose.startApp().use { main ->
            compose.openFromDrawer(R.string.whole_text_bottom_menu_etc_notice)
            val webView = screenWebView(main.activity())
            assertEquals(url, webView.page.lastLoadedUrl)
            compose.onNodeWithText(app.getString(R.string.whole_text_bottom_menu_etc_notice)).assertExists()

            // `open` returns false for a notice's detail link.
            assertFalse(webView.open("$url/detail?no=7"))
            // The board and the detail form the history that back walks through, with the detail
            // on top.
            webView.page.pushEntryToHistory(url)
            webView.page.pushEntryToHistory("$url/detail?no=7")
            val back = compose.onNodeWithContentDescription(app.getString(R.string.scan_desc_back_button_icon))
            back.performClick()
            // Exactly one `goBack` call shows that the first tap went back within the WebView
            // instead of leaving the screen.
            assertEquals(1, webView.page.goBackInvocations)
            assertEquals(url, shownPage(main.activity()))
            // `Thread.sleep` waits in real time, since the throttle is not driven by the test's
            // app clock.
            Thread.sleep(600) // the bar takes one tap per half second
            back.performClick()
            compose.passTime(1000)
            // With no history left, the second tap leaves the board and lands on the home page.
            assertEquals("https://www.service-host.example:8050/main/home", shownPage(main.activity()))
        }
    }
}

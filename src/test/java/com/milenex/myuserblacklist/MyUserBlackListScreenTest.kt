/*
 * Opens the blocked-users list from my page and checks its WebView screen end to end. The list
 * page must load at its fixed URL. After the test marks the load as finished, the screen must
 * evaluate a script that tests for a `pageScroll` function, which paging on scroll relies on.
 * Tapping the screen's back icon must then return to my page, which shows by its menu title being
 * on screen again.
 */
package com.milenex.myuserblacklist

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.finish
import com.milenex.testing.openFromMyPage
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The blocked users, opened from my page. */
@RunWith(RobolectricTestRunner::class)
class MyUserBlackListScreenTest {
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
    fun theBlockedUsersLoadPageOnScrollAndBackLeaves() {
        signIn("bly")
        // The assertion compares the whole URL, so its host, port and path must match exactly.
        val url = "https://www.service.example:8050/info/myBlockList"
        compose.startApp().use { main ->
            compose.openFromMyPage(R.string.my_page_text_block)
            val webView = screenWebView(main.activity())
            assertEquals(url, webView.page.lastLoadedUrl)

            // The page load is finished by hand, and the wait for idle lets the screen evaluate
            // its script before that script is checked.
            webView.finish(url)
            compose.waitForIdle()
            assertTrue(webView.page.lastEvaluatedJavascript.contains("typeof pageScroll === 'function'"))
            // The back icon leaves the screen directly here, since no page history was pushed to
            // the WebView.
            compose.onNodeWithContentDescription(app.getString(R.string.scan_desc_back_button_icon)).tap()
            compose.passTime(1000)
            // A second of app time after the tap lets my page show again before its title is
            // looked up.
            compose.onNodeWithText(app.getString(R.string.whole_text_menu_my_page)).assertExists()
        }
    }
}

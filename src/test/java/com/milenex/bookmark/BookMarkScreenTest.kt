/*
 * Checks that the bookmark page loads the address for the signed-in user's number, that the bottom
 * bar comes back with it, and that the page's bridge can move the app to my page. The test loads
 * the page, finishes the load so the app's after-load script runs, then calls the bridge as the
 * page itself would.
 */
package com.milenex.bookmark

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.finish
import com.milenex.testing.openFromWhole
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user's bookmarks, opened from the whole menu's user card. */
@RunWith(RobolectricTestRunner::class)
class BookMarkScreenTest {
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
    fun theUsersBookmarksLoadWithTheBottomBarPageOnScrollAndOpenMyPage() {
        val user = signIn("bea")
        // The address carries user.no, so each signed-in user is shown only their own list.
        val url = "https://www.app-server.example:8050/info/myBookmark?userNo=${user.no}"
        compose.startApp().use { main ->
            compose.openFromWhole(R.string.whole_text_menu_book_mark)
            val webView = screenWebView(main.activity())
            // lastLoadedUrl is the last address the screen's web view was told to load.
            assertEquals(url, webView.page.lastLoadedUrl)
            // The whole menu hides the bar; the bookmarks show it again.
            assertTrue(compose.onAllNodesWithContentDescription(app.getString(R.string.bottom_tab_desc_home)).fetchSemanticsNodes().isNotEmpty())

            // Marks the load as finished, which is when the app evaluates the pageScroll check
            // asserted below.
            webView.finish(url)
            compose.waitForIdle()
            assertTrue(webView.page.lastEvaluatedJavascript.contains("typeof pageScroll === 'function'"))
            // Calls the bridge's myPage as the page's script would.
            webView.bridge.myPage()
            // Gives the navigation time to settle before my page's title is looked for.
            compose.passTime(1000)
            compose.onNodeWithText(app.getString(R.string.whole_text_menu_my_page)).assertExists()
        }
    }
}

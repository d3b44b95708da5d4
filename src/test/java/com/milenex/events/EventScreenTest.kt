/*
 * Runs the whole app, opens the hot event entry from the home drawer and checks the event screen's
 * WebView. It checks the URL the WebView loads, that the bottom bar's home tab is present, and
 * that after the page finishes loading the screen runs script that hides the page's side_tab
 * element. A myPage call on the page's bridge then opens my page.
 */
package com.milenex.events

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.finish
import com.milenex.testing.openFromDrawer
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An event page, opened from the home drawer. */
@RunWith(RobolectricTestRunner::class)
class EventScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reading the property initializes StandInBackend once for the class, before the app
            // starts.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theEventPageOfTheTypeLoadsWithTheBottomBarItsSideTabHiddenAndMyPageFromThePage() {
        val url = "https://www.service-host.example:8050/event/hotEvent"
        compose.startApp().use { main ->
            compose.openFromDrawer(R.string.whole_text_bottom_menu_event_hot)
            val webView = screenWebView(main.activity())
            assertEquals(url, webView.page.lastLoadedUrl)
            val bar = compose.onAllNodesWithContentDescription(app.getString(R.string.bottom_tab_desc_home))
            // The home tab's content description is how the test sees that the bottom bar is shown
            // on this screen.
            assertTrue(bar.fetchSemanticsNodes().isNotEmpty())

            // Simulates the load finishing at the same URL; the hiding script is checked only
            // after that.
            webView.finish(url)
            assertTrue(webView.page.lastEvaluatedJavascript.contains("getElementById('side_tab').style.display = 'none'"))
            // Calling the bridge's myPage opens my page, whose title text must exist a second
            // later.
            webView.bridge.myPage()
            compose.passTime(1000)
            compose.onNodeWithText(app.getString(R.string.whole_text_menu_my_page)).assertExists()
        }
    }
}

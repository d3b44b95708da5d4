/*
 * Signs in a user, opens the whole tab and taps the user's name to reach the map screen. The map
 * WebView's URL must carry the user number and a latitude and longitude. Once that page has
 * finished loading, the page must have run a script hiding its side tab.
 */
package com.milenex.worldscanmap

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.finish
import com.milenex.testing.openTab
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The world scan map, opened from the whole menu's user card. */
@RunWith(RobolectricTestRunner::class)
class WorldScanMapScreenTest {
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
    fun theMapOpensWithTheUsersPositionAndIdentity() {
        val user = signIn("wes")
        compose.startApp().use { main ->
            compose.openTab(R.string.bottom_tab_desc_whole)
            compose.onNodeWithText("wes").tap()
            // A second passes so the map screen and its WebView exist before screenWebView looks
            // for them.
            compose.passTime(1000)
            val webView = screenWebView(main.activity())
            val page = webView.page.lastLoadedUrl
            assertTrue(page, page.startsWith("https://www.mapportal.example/main.map?auth=0&uniqno="))
            // The & on both sides of user_no checks the whole number, so a longer number that
            // merely begins with it does not match.
            assertTrue(page, page.contains("&user_no=${user.no}&") && page.contains("&lat=") && page.contains("&lng="))

            // Only after the load of that same URL is marked finished is the side-tab script
            // expected as the last one evaluated.
            webView.finish(page)
            assertTrue(webView.page.lastEvaluatedJavascript.contains("getElementById('side_tab').style.display = 'none'"))
        }
    }
}

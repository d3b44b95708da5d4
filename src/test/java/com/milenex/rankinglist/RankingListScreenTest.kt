/*
 * Drives the running app to the total-user ranking from the home drawer and checks the screen's
 * WebView. It checks the first URL the view loads, and that opening two other ranking types keeps
 * the same screen while its title follows the type. It then checks that the page's JavaScript
 * bridge can open the login screen and my page. The class setup reads StandInBackend.server before
 * any test, so the backend is already up when startApp launches the app; use closes the launched
 * app when the test ends.
 */
package com.milenex.rankinglist

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.milenex.data.RankingType
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.open
import com.milenex.testing.openFromDrawer
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.screenWebView
import com.milenex.testing.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A ranking page, opened from the home drawer. */
@RunWith(RobolectricTestRunner::class)
class RankingListScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // The value is discarded; the only effect of this line is whatever the first access to
            // server sets up.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val host = "https://www.service.example:8050"

    @Test
    fun theRankingPageOfTheTypeLoadsItsTitleFollowsTheTypeAndTheBridgeReachesLoginAndMyPage() {
        compose.startApp().use { main ->
            compose.openFromDrawer(R.string.whole_text_bottom_menu_rank_total_user)
            val webView = screenWebView(main.activity())
            assertEquals("$host/pages/totalUserRanking", webView.page.lastLoadedUrl)

            // The page moves on to the other rankings; each loads in place under its own title.
            for ((type, title) in listOf(
                RankingType.COUNTRY to R.string.whole_text_bottom_menu_rank_national,
                RankingType.RECENT_BRANDS to R.string.whole_text_bottom_menu_rank_latest_brand,
            )) {
                // Each URL is host followed by the type's urlString; open must return false for
                // it, and the matching title must then be on screen.
                assertFalse(webView.open(host + type.urlString))
                compose.onNodeWithText(app.getString(title)).assertExists()
            }

            // The bridge is called directly, as the page's script would call it; the second of
            // passed time lets the login screen appear before its button text is looked up.
            webView.bridge.logIn("ranking")
            compose.passTime(1000)
            compose.onNodeWithText(app.getString(R.string.login_text_btn)).assertExists()
            // After going back, the WebView is fetched again from the current activity rather than
            // reusing webView, so myPage goes through whatever view the screen shows now.
            compose.pressBack(main)
            screenWebView(main.activity()).bridge.myPage()
            compose.passTime(1000)
            compose.onNodeWithText(app.getString(R.string.whole_text_menu_my_page)).assertExists()
        }
    }
}

/*
 * Composes GenuineInsightRoute on its own and records each navigation callback as a string, then
 * compares the recorded order. The web view's open reports whether the screen took a URL. Insight
 * pages load in place. Community posts go to the detail callback, typed by their board, and a
 * board the screen does not know becomes FAKE_CASES. Other sites go to the common web view. After
 * clearing moves, the second half checks the write button, whose outcome depends on the login_flag
 * preference.
 */
package com.milenex.genuineinsight

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.testing.bridge
import com.milenex.testing.composeHost
import com.milenex.testing.open
import com.milenex.testing.page
import com.milenex.testing.webView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenuineInsightScreenTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val insight = "https://www.insight-host.example:8050/community/genuineInsight"

    @Test
    fun theInsightPageOpensPostsInTheirBoardsAndReportsFakesForMembers() {
        val moves = mutableListOf<String>()
        compose.setContent {
            GenuineInsightRoute(
                padding = PaddingValues(),
                moveToCommunityDetail = { type, url -> moves += "detail:$type:$url" },
                moveToCommonWebView = { moves += "web:$it" },
                moveToMyPage = { moves += "myPage" },
                moveToLogin = { moves += "login" },
                moveToSignUp = { type, id -> moves += "signUp:$type:$id" },
                moveToFakeReport = { moves += "fakeReport" },
            )
        }
        val webView = compose.webView()
        assertEquals(insight, webView.page.lastLoadedUrl)

        // Its own pages load in place; a post opens in its board (an unknown board: fake cases),
        // another site in the browser.
        assertFalse(webView.open("$insight?tab=2"))
        val tube = "https://www.insight-host.example:8050/community/hiddenTubeDetail?id=1"
        val other = "https://www.insight-host.example:8050/community/other?id=2"
        assertTrue(webView.open(tube))
        // This path matches no known board, so its detail type falls back to FAKE_CASES.
        assertTrue(webView.open(other))
        assertTrue(webView.open("https://www.example.org/"))
        webView.bridge.signUp()
        assertEquals(
            listOf("detail:HIDDEN_TUBE:$tube", "detail:FAKE_CASES:$other", "web:https://www.example.org/", "signUp:EMAIL:"),
            moves,
        )

        // The write button asks a guest to log in, and offers a member the fake-case report.
        moves.clear()
        // onNode needs exactly one match, so the write button must be the only clickable node
        // here; as a guest it raises the login prompt.
        compose.onNode(hasClickAction()).performClick()
        // Confirming the prompt records login.
        compose.onNodeWithContentDescription(context.getString(R.string.common_text_okay)).performClick()
        HTSharedPreference.putSharedPreference(context, "login_flag", true)
        // Cancel closes a dialog without recording anything, so moves still holds only login.
        compose.onNodeWithContentDescription(context.getString(R.string.common_text_cancel)).performClick()
        compose.onNode(hasClickAction()).performClick()
        // The member's menu offers the fake report, and choosing it records fakeReport.
        compose.onNodeWithText(context.getString(R.string.whole_text_bottom_menu_insight_fake)).performClick()
        assertEquals(listOf("login", "fakeReport"), moves)
    }
}

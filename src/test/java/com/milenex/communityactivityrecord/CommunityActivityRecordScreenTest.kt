/*
 * Drives the whole app under Robolectric from the community activity record, which a signed-in
 * user opens from my page and which loads a fixed URL in the screen's WebView. The page's bridge
 * calls are then made by hand. A modify call with a board value no board uses leaves the record
 * page shown, while one with the Q&A board's value opens the write screen. After going back, the
 * bridge's chat list call opens the chat list.
 */
package com.milenex.communityactivityrecord

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.milenex.data.CommunityType
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.openFromMyPage
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.screenWebView
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user's community activity, opened from my page. */
@RunWith(RobolectricTestRunner::class)
class CommunityActivityRecordScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reading the property initializes StandInBackend once for the class, before any test
            // starts the app.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aPostOfTheRecordOpensTheEditorOnItsBoardAndAnUnknownBoardOpensNothing() {
        signIn("cole")
        // The query ends in checkNo=0, and the record page must keep exactly this URL after the
        // unknown-board call below.
        val url = "https://www.service.example:8050/info/myActivity?checkNo=0"
        compose.startApp().use { main ->
            compose.openFromMyPage(R.string.my_page_text_community_board)
            val webView = screenWebView(main.activity())
            assertEquals(url, webView.page.lastLoadedUrl)

            // Board value 99 is the unknown board of the test's name, so the shown page must still
            // be the record URL a second later.
            webView.bridge.modify(312, 1042, 99)
            compose.passTime(1000)
            assertEquals(url, shownPage(main.activity()))
            // The same post and user with the Q&A board's value opens the editor, found by its
            // complete button text.
            webView.bridge.modify(311, 1042, CommunityType.QNA.value)
            compose.passTime(1000)
            compose.onNodeWithText(app.getString(R.string.community_write_complete), substring = true).assertExists()
            compose.pressBack(main)
            // The WebView is looked up again from the activity instead of reusing the reference
            // taken before the editor opened.
            screenWebView(main.activity()).bridge.myChatList()
            compose.passTime(1000)
            compose.onNodeWithText(app.getString(R.string.chat_list_title)).assertExists()
        }
    }
}

/*
 * A Robolectric test that opens the buy-side trade record from my page as a signed-in user. It
 * checks that the record loads its url, and that a finished page gets a script testing for a
 * `pageScroll` function, which the page calls as it scrolls. Three bridge calls (trade chat, user
 * chat and log in) must each open the chat list, and its back button must close it again. The
 * bridge is fetched anew for each call, after the previous chat list has closed.
 */
package com.milenex.mytraderecord

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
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
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.webview.HTJavaScriptBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A trade record, opened from my page. */
@RunWith(RobolectricTestRunner::class)
class MyTradeRecordScreenTest {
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
    fun theTradeRecordOfTheTypeLoadsPagesOnScrollAndItsChatCallsOpenTheChatList() {
        signIn("tom")
        val url = "https://www.service.example:8050/info/myTrade.html?flag=4"
        compose.startApp().use { main ->
            compose.openFromMyPage(R.string.my_page_text_community_buy)
            val webView = screenWebView(main.activity())
            // The trade record of this type loads exactly this url, flag included.
            assertEquals(url, webView.page.lastLoadedUrl)

            webView.finish(url)
            compose.waitForIdle()
            // After the load finishes, the evaluated script must test whether `pageScroll` exists.
            assertTrue(webView.page.lastEvaluatedJavascript.contains("typeof pageScroll === 'function'"))
            // The record page's trade chat, user chat and logIn calls each open the chat list.
            val calls = listOf<(HTJavaScriptBridge) -> Unit>(
                { it.tradeChat(1, 2, 3, "ann", "bag", 10.0, "", "tom", 1) }, { it.userListChat(2, 3, "ann") }, { it.logIn("trade") })
            calls.forEach { call ->
                call(screenWebView(main.activity()).bridge)
                compose.passTime(1000)
                compose.onNodeWithText(app.getString(R.string.chat_list_title)).assertExists()
                compose.onNodeWithContentDescription(app.getString(R.string.scan_desc_back_button_icon)).tap()
                compose.passTime(1000)
                // Back must close the chat list, so the next call starts again from the record.
                compose.onNodeWithText(app.getString(R.string.chat_list_title)).assertDoesNotExist()
            }
        }
    }
}

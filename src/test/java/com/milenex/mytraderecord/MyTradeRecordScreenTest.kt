package com.milenex.mytraderecord

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.bridge
import com.milenex.testing.finish
import com.milenex.testing.hiltHost
import com.milenex.testing.page
import com.milenex.testing.webView
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class MyTradeRecordScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun theTradeRecordOfTheTypeLoadsPagesOnScrollAndItsChatCallOpensTheChatList() {
        val moves = mutableListOf<String>()
        val url = "https://www.app-server.example:8050/info/myTrade.html?flag=1"
        compose.setContent {
            MyTradeRecordRoute(
                bottomBarVM = hiltViewModel(),
                padding = PaddingValues(),
                urlString = url,
                moveToPersonalChat = { moves += "personalChat" },
                moveToTradeChat = { moves += "tradeChat" },
                moveToChatList = { moves += "chatList" },
                onBackPressed = { moves += "back" },
            )
        }
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)

        webView.finish(url)
        compose.waitForIdle()
        assertTrue(webView.page.lastEvaluatedJavascript.contains("typeof pageScroll === 'function'"))
        // The record page asks through its logIn call; the screen answers with the chat list.
        webView.bridge.logIn("trade")
        assertEquals(listOf("chatList"), moves)
    }
}

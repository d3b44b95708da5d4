package com.milenex.bookmark

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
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
class BookMarkScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun theUsersBookmarksLoadWithTheBottomBarPageOnScrollAndOpenMyPageAndTheChatList() {
        val moves = mutableListOf<String>()
        lateinit var bottomBar: BottomBarVisibityViewModel
        val url = "https://www.app-server.example:8050/info/myBookmark?userNo=1042"
        compose.setContent {
            bottomBar = hiltViewModel()
            bottomBar.setBottomBarVisibility(false)
            BookMarkRoute(
                bottomBarVM = bottomBar,
                padding = PaddingValues(),
                urlString = url,
                moveToMyPage = { moves += "myPage" },
                moveToLogin = { moves += "login" },
                moveToSignUp = { _, _ -> moves += "signUp" },
                moveToPersonalChat = { moves += "personalChat" },
                moveToTradeChat = { moves += "tradeChat" },
                moveToChatList = { moves += "chatList" },
                onBackPressed = { moves += "back" },
            )
        }
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)
        assertTrue(bottomBar.bottomBarVisibility)

        webView.finish(url)
        compose.waitForIdle()
        assertTrue(webView.page.lastEvaluatedJavascript.contains("typeof pageScroll === 'function'"))
        webView.bridge.myPage()
        webView.bridge.myChatList()
        assertEquals(listOf("myPage", "chatList"), moves)
    }
}

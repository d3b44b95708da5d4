package com.milenex.commonwebview

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.testing.bridge
import com.milenex.testing.composeHost
import com.milenex.testing.finish
import com.milenex.testing.open
import com.milenex.testing.page
import com.milenex.testing.webView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonWebViewScreenTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    private val moves = mutableListOf<String>()

    private fun show(url: String) = compose.setContent {
        CommonWebViewRoute(
            padding = PaddingValues(),
            urlString = url,
            moveToMyPage = { moves += "myPage" },
            moveToLogin = { moves += "login" },
            moveToSignUp = { type, id -> moves += "signUp:$type:$id" },
            moveToPersonalChat = { moves += "chat:$it" },
            moveToChatList = { moves += "chatList" },
            onBackPressed = { moves += "back" },
        )
    }

    @Test
    fun thePageTitleFollowsThePageChatLinksNeedALoginAndBackWalksThePagesFirst() {
        val url = "https://www.app.example:8050/event/eventList"
        show(url)
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)
        webView.finish(url)
        compose.onNodeWithText(compose.activity.getString(R.string.whole_title_event)).assertExists()
        webView.finish("https://www.app.example:8050/magazine/plusContentsTotal")
        compose.onNodeWithText(compose.activity.getString(R.string.promotion_title)).assertExists()

        // A chat link opens the chat only for a logged-in user; the page never loads it.
        val chat = "https://www.app.example:5001/messenger/chatting?room=4"
        assertTrue(webView.open(chat))
        HTSharedPreference.putSharedPreference(compose.activity, "login_flag", true)
        assertTrue(webView.open(chat))

        webView.page.pushEntryToHistory(url)
        webView.page.pushEntryToHistory("https://www.app.example:8050/event/detail?no=2")
        val back = compose.onNodeWithContentDescription(compose.activity.getString(R.string.scan_desc_back_button_icon))
        back.performClick()
        Thread.sleep(600) // the bar takes one tap per half second
        back.performClick()
        assertEquals(1, webView.page.goBackInvocations)
        assertEquals(listOf("chat:$chat", "back"), moves)
    }

    @Test
    fun appLinksOpenTheirAppAndThePageOpensBrowserTabsInnerPagesLoginAndClose() {
        show("https://www.app.example:8050/community/mainList")
        val webView = compose.webView()
        val app = shadowOf(compose.activity.application)

        val appLink = "kakaotalk://plusfriend/home/@sample"
        assertTrue(webView.open(appLink))
        assertEquals(Uri.parse(appLink), app.nextStartedActivity.data)

        webView.bridge.openExternalBrowser("https://www.partner.example/world")
        val tab = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://www.partner.example/world"), tab.action to tab.data)

        webView.bridge.openInternalPage("/community/genuineQnA")
        assertEquals("https://www.app.example:8050/community/genuineQnA", webView.page.lastLoadedUrl)
        webView.bridge.logIn("chat")
        webView.bridge.signUp()
        webView.bridge.myChatList()
        webView.bridge.closeWebView()
        assertEquals(listOf("login", "signUp:EMAIL:", "chatList", "back"), moves)
    }
}

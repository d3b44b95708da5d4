package com.milenex.communityactivityrecord

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.CommunityType
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.bridge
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
class CommunityActivityRecordScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun aPostOfTheRecordOpensTheEditorOnItsBoardAndAnUnknownBoardOpensNothing() {
        val moves = mutableListOf<String>()
        val url = "https://www.app-server.example:8050/info/myActivity?checkNo=0"
        compose.setContent {
            CommunityActivityRecordRoute(
                bottomBarVM = hiltViewModel(),
                padding = PaddingValues(),
                urlString = url,
                moveToCommunityWrite = { postNo, userNo, type -> moves += "write:$postNo:$userNo:$type" },
                moveToPersonalChat = { moves += "personalChat" },
                moveToTradeChat = { moves += "tradeChat" },
                moveToChatList = { moves += "chatList" },
                onBackPressed = { moves += "back" },
            )
        }
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)

        webView.bridge.modify(311, 1042, CommunityType.QNA.value)
        webView.bridge.modify(312, 1042, 99)
        webView.bridge.myChatList()
        assertEquals(listOf("write:311:1042:${CommunityType.QNA}", "chatList"), moves)
    }
}

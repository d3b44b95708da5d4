package com.milenex.events

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.EventType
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
class EventScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun theEventPageOfTheTypeLoadsWithTheBottomBarItsSideTabHiddenAndMyPageFromThePage() {
        val moves = mutableListOf<String>()
        lateinit var bottomBar: BottomBarVisibityViewModel
        val url = "https://www.app-server.example:8050" + EventType.HOT_EVENT.urlString
        compose.setContent {
            bottomBar = hiltViewModel()
            bottomBar.bottomBarVisibility = false
            EventRoute(
                bottomBarVM = bottomBar,
                padding = PaddingValues(),
                eventType = EventType.HOT_EVENT,
                urlString = url,
                moveToMyPage = { moves += "myPage" },
                moveToLogin = { moves += "login" },
                moveToSignUp = { _, _ -> moves += "signUp" },
                onBackPressed = { moves += "back" },
            )
        }
        val webView = compose.webView()
        assertEquals("https://www.app-server.example:8050/event/hotEvent", webView.page.lastLoadedUrl)
        assertTrue(bottomBar.bottomBarVisibility)

        webView.finish(url)
        assertTrue(webView.page.lastEvaluatedJavascript.contains("getElementById('side_tab').style.display = 'none'"))
        webView.bridge.myPage()
        assertEquals(listOf("myPage"), moves)
    }
}

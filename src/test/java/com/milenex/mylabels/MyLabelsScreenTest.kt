package com.milenex.mylabels

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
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
class MyLabelsScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun aLabelOfTheListOpensItsHistoryDetail() {
        val moves = mutableListOf<String>()
        val url = "https://www.app-server.example:8050/info/myLabel.html"
        compose.setContent {
            MyLabelsRoute(
                bottomBarVM = hiltViewModel(),
                padding = PaddingValues(),
                urlString = url,
                moveToMyPage = { moves += "myPage" },
                moveToLogin = { moves += "login" },
                moveToSignUp = { _, _ -> moves += "signUp" },
                moveToDetail = { index, category, data, condition -> moves += "detail:$index:$category:$data:$condition" },
                onBackPressed = { moves += "back" },
            )
        }
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)

        webView.bridge.landingPage(52031, 2, "20240105", 1)
        webView.bridge.myPage()
        assertEquals(listOf("detail:52031:2:20240105:1", "myPage"), moves)
    }
}

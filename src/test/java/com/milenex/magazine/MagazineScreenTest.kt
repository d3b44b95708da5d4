package com.milenex.magazine

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.milenex.designsystem.R
import com.milenex.testing.bridge
import com.milenex.testing.composeHost
import com.milenex.testing.page
import com.milenex.testing.webView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MagazineScreenTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    @Test
    fun theMagazineLoadsItsPageGoesBackThroughThePagesFirstAndOpensMyPageFromThePage() {
        val moves = mutableListOf<String>()
        val url = "https://www.app-server.example:8050/magazine/magazines"
        compose.setContent {
            MagazineRoute(PaddingValues(), url, moveToMyPage = { moves += "myPage" }, onBackPressed = { moves += "back" })
        }
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)

        webView.bridge.myPage()
        // An article was opened: back returns to the list, then leaves the magazine.
        webView.page.pushEntryToHistory(url)
        webView.page.pushEntryToHistory("https://www.app-server.example:8050/magazine/article?no=3")
        val back = compose.onNodeWithContentDescription(compose.activity.getString(R.string.scan_desc_back_button_icon))
        back.performClick()
        assertEquals(1, webView.page.goBackInvocations)
        Thread.sleep(600) // the bar takes one tap per half second
        back.performClick()
        assertEquals(listOf("myPage", "back"), moves)
    }
}

package com.milenex.myactivity

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.CommunityType
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.open
import com.milenex.testing.page
import com.milenex.testing.webView
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class MyActivityScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun theActivityListStaysOnItsPagesAndOpensEachPostOnItsBoard() {
        val opened = mutableListOf<Pair<CommunityType, String>>()
        val info = "https://www.app-host.example:8050/info"
        compose.setContent {
            MyActivityRoute(hiltViewModel(), PaddingValues(), "$info/myActivityList", { type, url -> opened += type to url }, onBackPressed = {})
        }
        val webView = compose.webView()
        assertEquals("$info/myActivityList", webView.page.lastLoadedUrl)

        assertFalse(webView.open("$info/myActivityList?page=2"))
        val review = "https://www.app-host.example:8050/community/genuineProductReview?no=12"
        assertTrue(webView.open(review))
        // A post on no known board opens on the trade board.
        val other = "https://www.app-host.example:8050/community/unknownBoard?no=3"
        assertTrue(webView.open(other))
        assertEquals(listOf(CommunityType.PRODUCT_REVIEW to review, CommunityType.TRADE to other), opened)
    }
}

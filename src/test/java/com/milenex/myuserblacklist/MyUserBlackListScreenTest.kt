package com.milenex.myuserblacklist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.designsystem.R
import com.milenex.testing.HiltTestActivity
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
class MyUserBlackListScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun theBlockedUsersLoadPageOnScrollAndBackLeaves() {
        var backs = 0
        val url = "https://www.app-server.example:8050/info/myBlockList"
        compose.setContent { MyUserBlackListRoute(hiltViewModel(), PaddingValues(), url, onBackPressed = { backs++ }) }
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)

        webView.finish(url)
        compose.waitForIdle()
        assertTrue(webView.page.lastEvaluatedJavascript.contains("typeof pageScroll === 'function'"))
        compose.onNodeWithContentDescription(compose.activity.getString(R.string.scan_desc_back_button_icon)).performClick()
        assertEquals(1, backs)
    }
}

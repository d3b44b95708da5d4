package com.milenex.notice

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.designsystem.R
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.open
import com.milenex.testing.page
import com.milenex.testing.webView
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class NoticeScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun theNoticeBoardLoadsUnderItsTitleAndBackReturnsFromANoticeBeforeLeaving() {
        var backs = 0
        val url = "https://www.app-host.example:8050/service/notice"
        compose.setContent { NoticeRoute(hiltViewModel(), PaddingValues(), url) { backs++ } }
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)
        compose.onNodeWithText(compose.activity.getString(R.string.whole_text_bottom_menu_etc_notice)).assertExists()

        assertFalse(webView.open("$url/detail?no=7"))
        webView.page.pushEntryToHistory(url)
        webView.page.pushEntryToHistory("$url/detail?no=7")
        val back = compose.onNodeWithContentDescription(compose.activity.getString(R.string.scan_desc_back_button_icon))
        back.performClick()
        assertEquals(1 to 0, webView.page.goBackInvocations to backs)
        Thread.sleep(600) // the bar takes one tap per half second
        back.performClick()
        assertEquals(1, backs)
    }
}

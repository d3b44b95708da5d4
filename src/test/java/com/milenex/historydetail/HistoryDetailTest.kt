package com.milenex.historydetail

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.SystemCommonData
import com.milenex.smarthologram.scan.ScanFrames
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class HistoryDetailTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theHistoryPageOpensWithItsParametersAndOffersTheReportForALabelWithErrors() {
        val moves = mutableListOf<String>()
        compose.setContent {
            HistoryDetailRoute(
                bottomBarVM = hiltViewModel(),
                padding = PaddingValues(),
                iqrIndex = 518,
                iqrCategory = 2,
                data = "",
                errorCount = 1,
                moveToFakeReport = { moves += "fakeReport" },
                onBackPressed = { moves += "back" },
            )
        }
        compose.waitForIdle()

        val webView = checkNotNull(ScanFrames.findWebView(compose.activity.window.decorView))
        val url = "https://www.app-service.example/history_landing.asp?index=518&iqrcategory=2" +
            "&uniqno=${SystemCommonData.getDeviceId(context)}&lang=${SystemCommonData.getSystemLanguage(context)}"
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        compose.onNodeWithText("Fake report").assertDoesNotExist()
        compose.runOnUiThread { shadowOf(webView).webViewClient.onPageFinished(webView, url) }
        compose.onNodeWithText("Fake report").performClick()
        assertEquals(listOf("fakeReport"), moves)
    }
}

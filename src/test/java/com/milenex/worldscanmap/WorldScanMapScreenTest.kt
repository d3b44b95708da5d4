package com.milenex.worldscanmap

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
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
class WorldScanMapScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun theMapOpensWithTheUsersPositionAndIdentity() {
        // The query the world-map destination builds from the user's last GPS fix.
        val param = "auth=0&uniqno=device-1&flag=0&lang=en&lat=37.5665&lng=126.978&user_no=1042&user_country=&os=1&app_gubun=1"
        compose.setContent {
            WorldScanMapRoute(hiltViewModel(), PaddingValues(), "https://www.app-server.example/main.map?", param) {}
        }
        val webView = compose.webView()
        assertEquals("https://www.app-server.example/main.map?$param", webView.page.lastLoadedUrl)

        webView.finish(webView.page.lastLoadedUrl)
        assertTrue(webView.page.lastEvaluatedJavascript.contains("getElementById('side_tab').style.display = 'none'"))
    }
}

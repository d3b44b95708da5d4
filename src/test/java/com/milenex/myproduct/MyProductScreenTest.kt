package com.milenex.myproduct

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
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
class MyProductScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun aProductOfTheListOpensItsHistoryDetailAndTheListPagesOnScroll() {
        val details = mutableListOf<String>()
        val url = "https://www.labelinfo.example:8050/info/myProduct"
        compose.setContent {
            MyProductRoute(hiltViewModel(), PaddingValues(), url, { index, category, title, step ->
                details += "$index:$category:$title:$step"
            }) {}
        }
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)

        webView.finish(url)
        compose.waitForIdle()
        assertTrue(webView.page.lastEvaluatedJavascript.contains("typeof pageScroll === 'function'"))
        webView.bridge.landingPage(881, 3, "Bag", 2)
        assertEquals(listOf("881:3:Bag:2"), details)
    }
}

package com.milenex.genuinestore

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.finish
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
class GenuineStoreScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun everyStorePageOpensInTheAppsLanguageAndHidesItsSideTab() {
        val store = "https://www.store-portal.example/store/main"
        HTSharedPreference.putSharedPreference(compose.activity, "setting_language", "ko")
        compose.setContent {
            GenuineStoreRoute(hiltViewModel(), PaddingValues(), "$store?lang=ko") {}
        }
        val webView = compose.webView()
        assertEquals("$store?lang=ko", webView.page.lastLoadedUrl)

        // A link without a language is loaded again with it; one with a language loads as it is.
        assertTrue(webView.open("https://www.store-portal.example/store/item?id=5"))
        assertEquals("https://www.store-portal.example/store/item?id=5&lang=ko", webView.page.lastLoadedUrl)
        assertFalse(webView.open("https://www.store-portal.example/store/item?id=5&lang=ko"))

        webView.finish("https://www.store-portal.example/store/item?id=5&lang=ko")
        assertTrue(webView.page.lastEvaluatedJavascript.contains("getElementById('side_tab').style.display = 'none'"))
    }
}

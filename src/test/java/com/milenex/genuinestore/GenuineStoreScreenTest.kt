/*
 * Starts the whole app with the language preference set to ko, opens the store from the home
 * drawer and inspects that screen's web view. The test checks three things. The store's first URL
 * carries lang=ko. A link without a language is taken over and loaded again with the language
 * added. When a page finishes, script runs that hides the side_tab element.
 */
package com.milenex.genuinestore

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.finish
import com.milenex.testing.open
import com.milenex.testing.openFromDrawer
import com.milenex.testing.page
import com.milenex.testing.screenWebView
import com.milenex.testing.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The genuine store, opened from the home drawer's services. */
@RunWith(RobolectricTestRunner::class)
class GenuineStoreScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reads the server once before any test so that it exists before the app starts.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun everyStorePageOpensInTheAppsLanguageAndHidesItsSideTab() {
        // Written before startApp so that the store reads ko when it builds its URL.
        HTSharedPreference.putSharedPreference(app, "setting_language", "ko")
        val store = "https://www.service.example/genuineStore"
        compose.startApp().use { main ->
            compose.openFromDrawer(R.string.whole_text_bottom_menu_service_store)
            val webView = screenWebView(main.activity())
            assertEquals("$store?lang=ko", webView.page.lastLoadedUrl)

            // A link without a language is loaded again with it; one with a language loads as it is.
            assertTrue(webView.open("https://www.service.example/store/item?id=5"))
            assertEquals("https://www.service.example/store/item?id=5&lang=ko", webView.page.lastLoadedUrl)
            // A link that already has lang=ko loads as it is, so open returns false.
            assertFalse(webView.open("https://www.service.example/store/item?id=5&lang=ko"))

            // Reports the page as finished, which is when the side-tab script checked next is
            // evaluated.
            webView.finish("https://www.service.example/store/item?id=5&lang=ko")
            assertTrue(webView.page.lastEvaluatedJavascript.contains("getElementById('side_tab').style.display = 'none'"))
        }
    }
}

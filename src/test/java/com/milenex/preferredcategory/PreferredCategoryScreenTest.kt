package com.milenex.preferredcategory

import android.webkit.JsResult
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
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowJsResult

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class PreferredCategoryScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun theCategoryPageLoadsAndItsConfirmAndAlertAreAnsweredFromTheAppsDialog() {
        val url = "https://www.app-server.example:8050/community/preferredCategory"
        compose.setContent {
            PreferredCategoryRoute(hiltViewModel(), PaddingValues(), url, onBackPressed = {})
        }
        val webView = compose.webView()
        assertEquals(url, webView.page.lastLoadedUrl)
        assertFalse(webView.open("$url?category=3"))

        // The page's confirm() waits for the app's dialog: cancel answers it with false.
        val confirm = JsResult { fail("a cancelled confirm() is not answered as confirmed") }
        webView.page.webChromeClient.onJsConfirm(webView, url, "Save these categories?", confirm)
        compose.onNodeWithText("Save these categories?").assertExists()
        compose.onNodeWithContentDescription(compose.activity.getString(R.string.common_text_cancel)).performClick()
        assertTrue(Shadow.extract<ShadowJsResult>(confirm).wasCancelled())

        var alerted = false
        webView.page.webChromeClient.onJsAlert(webView, url, "Saved", JsResult { alerted = it.result })
        compose.onNodeWithContentDescription(compose.activity.getString(R.string.common_text_okay)).performClick()
        compose.onNodeWithText("Saved").assertDoesNotExist()
        assertTrue(alerted)
    }
}

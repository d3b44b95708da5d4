/*
 * Changes the app language from the home drawer and checks that the choice reaches the
 * "setting_language" preference, the JVM default locale, the activity's configuration and finally
 * the signed-in user's lang on the backend. Picking a language changes Locale.getDefault for the
 * whole JVM, so the class saves the default when it is built and restores it after each test. A
 * second test runs under an Indonesian device configuration and checks the code getSystemLanguage
 * reports.
 */
package com.milenex.home.component

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.milenex.data.SystemCommonData
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.passTime
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Changing the app language from the home drawer's globe: the language dialog stores the choice
 * and applies the locale, and the main screen sends it to the server.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageDialogTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit builds a new instance for each test, so this holds the locale as it stood before that
     * test ran.
     */
    private val defaultLocale: Locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun aChosenLanguageIsStoredAppliedAndSentToTheServer() {
        val user = signIn("languageUser")
        compose.startApp().use { main ->
            compose.onNodeWithContentDescription(app.getString(R.string.drawer_open)).tap()
            compose.waitForIdle()
            compose.onNodeWithContentDescription(app.getString(R.string.whole_text_language)).tap()
            compose.waitForIdle()
            compose.onNodeWithText("日本語").performClick()
            compose.passTime(500)

            // The stored value is the short code "ja", not the name shown in the dialog.
            assertEquals("ja", HTSharedPreference.getSharedPreference(app, "setting_language", ""))
            assertEquals("ja", Locale.getDefault().language)
            assertEquals("ja", main.activity().resources.configuration.locales[0].language)
            // The server learns the language some time after the tap, so this polls for up to ten
            // seconds, letting Compose settle before each check of user.lang.
            compose.waitUntil(10_000) {
                compose.waitForIdle()
                user.lang == "ja"
            }
            // With no node left showing the language's own name, the dialog has closed.
            assertTrue(compose.onAllNodesWithText("日本語").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    @Config(qualifiers = "in-rID")
    fun aDeviceInIndonesianWithNoLanguageChosenUsesTheServersIndonesianCode() {
        // The in-rID qualifier gives the device an Indonesian locale, and the expected code is
        // "in", not "id".
        assertEquals("in", SystemCommonData.getSystemLanguage(app))
    }
}

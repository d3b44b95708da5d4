package com.milenex.home.component

import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.SystemCommonData
import com.milenex.login.LoginViewModel
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.signedInUser
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Changing the app language: the language dialog stores the choice and applies the locale, and the
 * login view model sends it to the server (the dialog's onComplete, as the main screen calls it).
 */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class LanguageDialogTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    private val defaultLocale: Locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun aChosenLanguageIsStoredAppliedAndSentToTheServer() {
        val user = signedInUser("language@example.org", "languageUser")
        var dismissed = false
        compose.setContent {
            val context = LocalContext.current
            val loginViewModel: LoginViewModel = hiltViewModel()
            HTLanguageDialog(
                onDismiss = { dismissed = true },
                onComplete = { loginViewModel.updateUserLang(SystemCommonData.getLanguage(context)) },
            )
        }
        compose.onNodeWithText("日本語").performClick()

        assertEquals("ja", HTSharedPreference.getSharedPreference(compose.activity, "setting_language", ""))
        assertEquals("ja", Locale.getDefault().language)
        assertEquals("ja", compose.activity.resources.configuration.locales[0].language)
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            user.lang == "ja"
        }
        assertEquals(false, dismissed)
    }
}

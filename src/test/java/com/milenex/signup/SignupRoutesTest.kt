package com.milenex.signup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.milenex.data.LoginType
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.registeredUser
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The two sign-up steps: the terms checklist (SignupRoute) and the e-mail form (SignupInputRoute). */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class SignupRoutesTest {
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

    private val store get() = StandInBackend.server.store

    /** Waits, letting the main thread run, until [check] holds. */
    private fun eventually(check: () -> Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        check()
    }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun okay() = compose.onNodeWithContentDescription("Common text okay").performClick()

    @Test
    fun snsSignUpNeedsTheFourRequiredTermsAndThenCreatesTheAccount() {
        var done = 0
        compose.setContent {
            SignupRoute(
                padding = PaddingValues(),
                id = "kakao-new-7",
                email = "kakao-new@example.org",
                accessToken = null,
                loginType = LoginType.KAKAO,
                fromNaverCollection = false,
                moveToSignupInput = {},
                moveToBackScreen = { done++ },
                onBackPressed = {},
            )
        }
        val boxes = compose.onAllNodes(isToggleable())
        val button = compose.onNodeWithText("Common text complete")
        // 0 is "all"; 1 to 4 are the required terms, 5 to 7 the optional ones.
        for (i in 5..7) boxes[i].performScrollTo().performClick()
        for (i in 1..3) boxes[i].performScrollTo().performClick()
        button.assertIsNotEnabled()
        boxes[4].performScrollTo().performClick()
        button.assertIsEnabled()
        boxes[2].performScrollTo().performClick()
        button.assertIsNotEnabled()
        boxes[2].performScrollTo().performClick()

        button.performClick()
        eventually { done == 1 }
        val user = store.userBySns("kakao-new-7", LoginType.KAKAO.num)
        assertNotNull(user)
        assertEquals("kakao-new@example.org", user!!.email)
    }

    @Test
    fun emailSignUpChecksEmailAndNicknameThenCreatesTheAccount() {
        registeredUser("taken@example.org", "takenNick")
        var toLogin = 0
        compose.setContent {
            SignupInputRoute(padding = PaddingValues(), moveToLogin = { toLogin++ }, onBackPressed = {})
        }
        val fields = compose.onAllNodes(hasSetTextAction())
        val check = { i: Int -> compose.onAllNodesWithText("Signup input text btn")[i].performScrollTo().performClick() }

        fields[0].performTextInput("taken@example.org")
        check(0)
        waitForText("Signup input text email dialog false")
        okay()
        fields[0].performTextClearance()
        fields[0].performTextInput("fresh-signup@example.org")
        check(0)
        waitForText("Signup input text email dialog true")
        okay()

        fields[1].performTextInput("Abcd123!x")
        fields[2].performTextInput("Abcd123!x")

        fields[3].performTextInput("takenNick")
        check(1)
        waitForText("Signup input text nickname dialog false")
        okay()
        fields[3].performTextClearance()
        fields[3].performTextInput("freshNick")
        check(1)
        waitForText("Signup input text nickname dialog true")
        okay()

        // The pickers: the date picker's day 15 of the month it opens on, then gender and country.
        compose.onNodeWithText("Signup input text birthday hint").performScrollTo().performClick()
        compose.onAllNodes(hasText(" 15, ", substring = true) and hasClickAction())[0].performClick()
        compose.onNodeWithText("Common text okay").performClick()
        compose.onNodeWithText("Signup input text gender hint").performScrollTo().performClick()
        compose.onNodeWithText("Diary dialog options 2: Female").performClick()
        compose.onNodeWithText("Signup input text country hint").performScrollTo().performClick()
        waitForText("Japan")
        compose.onNode(hasSetTextAction() and hasText("Signup input text search country")).performTextInput("jap")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Korea").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Japan").performScrollTo().performClick()

        assertNull(store.userByEmail("fresh-signup@example.org"))
        compose.onNodeWithText("Signup input text signup btn").performScrollTo().performClick()
        waitForText("Signup input text complete dialog")
        okay()
        compose.waitForIdle()
        assertEquals(1, toLogin)
        val user = store.userByEmail("fresh-signup@example.org")!!
        assertEquals("freshNick", user.nickname)
        assertEquals("Abcd123!x", user.password)
        assertEquals(LocalDate.now().withDayOfMonth(15).format(DateTimeFormatter.BASIC_ISO_DATE), user.birthyear)
        assertEquals("1", user.gender)
        assertEquals("JP", user.country)
    }
}

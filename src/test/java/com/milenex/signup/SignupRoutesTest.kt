/*
 * Drives two sign-up routes through the running app, with the Kakao SDK's user set through
 * UserApiClient.signedInUser. The first route logs in with a Kakao user the backend does not know.
 * It checks that the complete button is enabled only while all four required terms are ticked, and
 * that completing stores an account under the Kakao id. The second route reaches the e-mail form
 * from my page. It checks that the e-mail and nickname checks refuse a taken value and accept a
 * fresh one, fills the pickers, and verifies every stored field of the new account.
 */
package com.milenex.signup

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.Profile
import com.kakao.sdk.user.model.User
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.eventually
import com.milenex.testing.openFromMyPage
import com.milenex.testing.openLogin
import com.milenex.testing.passTime
import com.milenex.testing.registeredUser
import com.milenex.testing.startApp
import com.milenex.testing.waitForText
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The two sign-up steps, as a guest reaches them: the terms checklist after a Kakao login of a new
 * account, and my page's sign-up button through the terms to the e-mail form.
 */
@RunWith(RobolectricTestRunner::class)
class SignupRoutesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val store get() = StandInBackend.server.store

    /**
     * Both the Kakao user and the app's user info are global, so they are reset after each test.
     */
    @After
    fun signOut() {
        UserApiClient.signedInUser = null
        UserInfo.clearFullUserInfo()
    }

    /**
     * Finds the okay button by its content description; it closes each of the dialogs waited for
     * below.
     */
    private fun okay() = compose.onNodeWithContentDescription("Common text okay").performClick()

    @Test
    fun snsSignUpNeedsTheFourRequiredTermsAndThenCreatesTheAccount() {
        // Kakao id 7007 with a profile nickname and an e-mail; the store is later searched by that
        // id as the string "7007" with the Kakao login type.
        UserApiClient.signedInUser = User(7007L, Account(Profile("kakaoNew"), "kakao-new@example.org"))
        compose.startApp().use {
            compose.openLogin()
            compose.onNodeWithContentDescription("Login desc kakao icon").performClick()
            compose.waitForText("Login text sns dialog")
            okay()
            compose.passTime(1000)

            val boxes = compose.onAllNodes(isToggleable())
            val button = compose.onNodeWithText("Common text complete")
            // 0 is "all"; 1 to 4 are the required terms, 5 to 7 the optional ones.
            for (i in 5..7) boxes[i].performScrollTo().performClick()
            // Optional boxes 5 to 7 and required boxes 1 to 3 still leave the button disabled.
            // Ticking 4 enables it, unticking 2 disables it again, and ticking 2 once more
            // restores it before the click. performScrollTo brings each box into view first.
            for (i in 1..3) boxes[i].performScrollTo().performClick()
            button.assertIsNotEnabled()
            boxes[4].performScrollTo().performClick()
            button.assertIsEnabled()
            boxes[2].performScrollTo().performClick()
            button.assertIsNotEnabled()
            boxes[2].performScrollTo().performClick()

            button.performClick()
            // The account is polled for until it shows up in the store, since it is only written
            // at some point after the click.
            compose.eventually { store.userBySns("7007", LoginType.KAKAO.num) != null }
            assertEquals("kakao-new@example.org", store.userBySns("7007", LoginType.KAKAO.num)!!.email)
        }
    }

    @Test
    fun emailSignUpChecksEmailAndNicknameThenCreatesTheAccount() {
        // This address and nickname are the ones that the first e-mail check and the first
        // nickname check below expect to be refused.
        registeredUser("taken@example.org", "takenNick")
        compose.startApp().use {
            compose.openFromMyPage(R.string.signup_input_text_signup_btn)
            // Ticking the first toggle alone is enough for next to lead on to the form.
            compose.onAllNodes(isToggleable())[0].performClick()
            compose.onNodeWithText("Common text next").performClick()
            compose.passTime(1000)

            val fields = compose.onAllNodes(hasSetTextAction())
            // The e-mail and nickname check buttons share one label, so check(0) clicks the
            // e-mail's button and check(1) the nickname's.
            val check = { i: Int -> compose.onAllNodesWithText("Signup input text btn")[i].performScrollTo().performClick() }

            fields[0].performTextInput("taken@example.org")
            check(0)
            compose.waitForText("Signup input text email dialog false")
            okay()
            // The field is cleared first because performTextInput adds to the text already in the
            // field.
            fields[0].performTextClearance()
            fields[0].performTextInput("fresh-signup@example.org")
            check(0)
            compose.waitForText("Signup input text email dialog true")
            okay()

            fields[1].performTextInput("Abcd123!x")
            fields[2].performTextInput("Abcd123!x")
            // Equal passwords in fields 1 and 2 must leave no password error on screen.
            assertTrue(compose.onAllNodesWithText("Signup input text password error").fetchSemanticsNodes().isEmpty())

            fields[3].performTextInput("takenNick")
            check(1)
            compose.waitForText("Signup input text nickname dialog false")
            okay()
            fields[3].performTextClearance()
            fields[3].performTextInput("freshNick")
            check(1)
            compose.waitForText("Signup input text nickname dialog true")
            okay()

            // The pickers: the date picker's day 15 of the month it opens on, then gender and country.
            compose.onNodeWithText("Signup input text birthday hint").performScrollTo().performClick()
            // Clicks the first clickable node whose text contains " 15, ", day 15 in the picker.
            // The expected birthday below is therefore today's year and month with day 15, written
            // by BASIC_ISO_DATE as eight digits, yyyyMMdd.
            compose.onAllNodes(hasText(" 15, ", substring = true) and hasClickAction())[0].performClick()
            compose.onNodeWithText("Common text okay").performClick()
            compose.onNodeWithText("Signup input text gender hint").performScrollTo().performClick()
            compose.onNodeWithText("Diary dialog options 2: Female").performClick()
            compose.onNodeWithText("Signup input text country hint").performScrollTo().performClick()
            compose.waitForText("Japan")
            compose.onNode(hasSetTextAction() and hasText("Signup input text search country")).performTextInput("jap")
            // Typing "jap" filters the country list; waiting until Korea is gone shows the filter
            // has applied before Japan is clicked.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Korea").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Japan").performScrollTo().performClick()

            // No account exists before the final button, so the one found after the dialog comes
            // from this sign-up.
            assertNull(store.userByEmail("fresh-signup@example.org"))
            compose.onNodeWithText("Signup input text signup btn").performScrollTo().performClick()
            compose.waitForText("Signup input text complete dialog")
            okay()
            // The new account is asked to log in.
            compose.waitForText("Login text email hint")
            val user = store.userByEmail("fresh-signup@example.org")
            assertNotNull(user)
            assertEquals("freshNick", user!!.nickname)
            assertEquals("Abcd123!x", user.password)
            // Choosing Female is stored as gender "1", and choosing Japan is stored as country
            // "JP".
            assertEquals(LocalDate.now().withDayOfMonth(15).format(DateTimeFormatter.BASIC_ISO_DATE), user.birthyear)
            assertEquals("1", user.gender)
            assertEquals("JP", user.country)
        }
    }
}

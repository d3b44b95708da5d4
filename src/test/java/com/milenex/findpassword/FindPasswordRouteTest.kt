/*
 * Drives the password reset through the running app: open the login screen, ask for a code by
 * email, enter the code, then set a new password. The test reads the mailed code straight from the
 * server store's mailbox, and checks the server side afterwards through user.password and the
 * mailbox. The steps must run in this order. Each field is found by its hint while it is still
 * empty and becomes read-only once its step is done, so later lookups reach only the field of the
 * current step.
 */
package com.milenex.findpassword

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.eventually
import com.milenex.testing.openLogin
import com.milenex.testing.passTime
import com.milenex.testing.registeredUser
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Password reset, from the login screen that my page offers a guest. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class FindPasswordRouteTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reads the server once before any test so that it exists before startApp runs.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each read goes back to the server's current store rather than a copy held by
     * the test.
     */
    private val store get() = StandInBackend.server.store

    @Test
    fun theMailedCodeUnlocksANewPasswordAndAWrongCodeIsRefused() {
        // The returned user is checked at the end through its password, after the app has reported
        // the reset.
        val user = registeredUser("reset-me@example.org", "resetMe")
        compose.startApp().use {
            compose.openLogin()
            compose.onNodeWithText("Login text find password").tap()
            compose.passTime(1000)
            // Each field by its hint while empty; a field is read-only once its step is done.
            val field = { hint: String -> compose.onNode(hasSetTextAction() and hasText(hint)) }

            // An address no user holds is told apart from a network failure.
            field("Find password text email hint").performTextInput("nobody@example.org")
            compose.onNodeWithText("Confirm email button text").performClick()
            compose.waitForText("Find password text not exist email")
            // The field now shows the typed address instead of its hint, so it is found by that
            // text in order to clear it.
            compose.onNode(hasSetTextAction() and hasText("nobody@example.org")).performTextClearance()

            field("Find password text email hint").performTextInput("reset-me@example.org")
            compose.onNodeWithText("Confirm email button text").performClick()
            compose.waitForText("Find password text send code")
            // getValue throws if no code was mailed to this address, which fails the test at this
            // step.
            val mailed = store.mailbox.getValue("reset-me@example.org")

            // Picks a code that surely differs from the mailed one: 111111, or 222222 when 111111
            // happens to be the mailed code.
            field("Find password text code hint").performTextInput(if (mailed == "111111") "222222" else "111111")
            compose.onNodeWithText("Find password next").performClick()
            compose.waitForText("Find password text check code failed")
            // No update-password node shows that the refused code kept the flow on the code step.
            assertEquals(0, compose.onAllNodesWithText("Find password text update password").fetchSemanticsNodes().size)

            // With the email field read-only, the code field is the single editable node, so the
            // bare text-action matcher finds it.
            compose.onNode(hasSetTextAction()).performTextClearance()
            field("Find password text code hint").performTextInput(mailed)
            compose.onNodeWithText("Find password next").performClick()
            compose.waitForText("Find password text update password")

            field("Signup input text password hint").performTextInput("N3w-passw0rd")
            field("Signup input text password check hint").performTextInput("N3w-passw0rd")
            compose.onNodeWithText("Find password text update password").performClick()
            // eventually polls until the server-side user holds the new password.
            compose.eventually { user.password == "N3w-passw0rd" }
            // A finished reset leaves no code stored for the address.
            assertNull(store.mailbox["reset-me@example.org"])
        }
    }
}

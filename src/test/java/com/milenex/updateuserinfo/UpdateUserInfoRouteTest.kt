/*
 * Runs the profile edit flow end to end: a user is signed in through the shared store, the app is
 * started, and the screen is reached from the settings icon on my page. The test drives the
 * nickname duplicate check, the gender, birthday and country pickers, and a gallery photo returned
 * through a shadowed activity result. After saving, it reads the store's User object, which the
 * app changed through the backend. A second registered user owns the nickname tried first, so the
 * duplicate check fails once before it passes.
 */
package com.milenex.updateuserinfo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openTab
import com.milenex.testing.passTime
import com.milenex.testing.registeredUser
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import java.io.ByteArrayInputStream
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile edit screen of a signed-in user, opened from the settings icon on my page. */
@RunWith(RobolectricTestRunner::class)
class UpdateUserInfoRouteTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reads StandInBackend.server once before the class's tests, so whatever its first
            // access sets up is done before signIn and the app reach it.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Clears the static user info, so a later test doesn't start signed in as this user.
     */
    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    /**
     * The dialog's okay button, found by content description and clicked.
     */
    private fun okay() = compose.onNodeWithContentDescription("Common text okay").performClick()

    @Test
    fun nicknameGenderBirthdayCountryAndPhotoAreSaved() {
        // This user owns "otherNick", so trying that nickname must fail the check.
        registeredUser("other-profile@example.org", "otherNick")
        // The profile fields are set on the store's user before the app starts and loads them;
        // gender "0" is shown as "Male" below.
        val user = signIn("profileNick").apply {
            gender = "0"
            birthyear = "19880101"
            country = "KR"
        }
        compose.startApp().use { main ->
            compose.openTab(R.string.bottom_tab_desc_myPage)
            compose.waitForText("profileNick")
            // The settings icon beside the nickname (the top bar has one too).
            val icons = compose.onAllNodesWithContentDescription(app.getString(R.string.whole_desc_setting_icon))
            // Two icons share the description; the one lowest on screen (largest top) is the one
            // beside the nickname.
            val beside = icons.fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.top }.index
            icons[beside].tap()
            // "Korea" showing means the profile, with country KR, has loaded.
            compose.waitForText("Korea")
            val save = compose.onNodeWithText("Setting input btn complete")
            val nickname = compose.onNode(hasSetTextAction())
            val check = compose.onNodeWithText("Signup input btn overlap check text")

            nickname.performTextClearance()
            nickname.performTextInput("otherNick")
            // Save stays disabled after an edit until the new nickname passes the check.
            save.assertIsNotEnabled()
            check.performClick()
            compose.waitForText("Signup input text nickname dialog false")
            okay()
            save.assertIsNotEnabled()
            nickname.performTextClearance()
            nickname.performTextInput("newProfileNick")
            check.performClick()
            compose.waitForText("Signup input text nickname dialog true")
            okay()
            // Only a nickname that passed the check enables save.
            save.assertIsEnabled()

            compose.onNodeWithText("Male").performScrollTo().tap()
            compose.onNodeWithText("Diary dialog options 2: Female").performClick()
            compose.onNodeWithText("19880101").performScrollTo().tap()
            // The first clickable node whose text contains " 15, " is taken as day 15 of the month
            // the picker shows; the assertion expects the current month.
            compose.onAllNodes(hasText(" 15, ", substring = true) and hasClickAction())[0].performClick()
            compose.onNodeWithText("Common text okay").performClick()
            compose.onNodeWithText("Korea").performScrollTo().tap()
            compose.onNodeWithText("Japan").performScrollTo().performClick()

            // A photo from the gallery: the picker's answer is a content Uri.
            val photo = byteArrayOf(1, 2, 3, 4, 5)
            val uri = Uri.parse("content://media.example/images/42")
            val activity = main.activity()
            // Registered before the picker returns, so reading the Uri yields exactly these bytes.
            shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(photo))
            compose.onNodeWithContentDescription("Setting desc change user image btn").performScrollTo().performClick()
            compose.onNodeWithText("My page edit text image selector gallery").performClick()
            compose.waitForIdle()
            // The gallery picker was started for a result; receiveResult hands RESULT_OK with the
            // Uri to the activity's result callback.
            val picker = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
            compose.waitForIdle()

            save.performScrollTo().tap()
            compose.waitForText("Setting input text complete dialog")
            okay()
            // Lets the save's follow-up work run before the test checks that the screen has
            // closed.
            compose.passTime(1000)
            // The screen is left.
            compose.eventually { compose.onAllNodes(hasText("Setting input btn complete")).fetchSemanticsNodes().isEmpty() }
            assertEquals("newProfileNick", user.nickname)
            assertEquals("1", user.gender)
            // Formatted as BASIC_ISO_DATE, so a yyyyMMdd string whose day is 15.
            assertEquals(LocalDate.now().withDayOfMonth(15).format(DateTimeFormatter.BASIC_ISO_DATE), user.birthyear)
            assertEquals("JP", user.country)
            // The store holds the uploaded bytes, so the photo went from the content Uri to the
            // backend unchanged.
            assertArrayEquals(photo, user.image)
        }
    }
}

package com.milenex.updateuserinfo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.registeredUser
import com.milenex.testing.signedInUser
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.ByteArrayInputStream
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile edit screen of a signed-in user, through UpdateUserInfoRoute and its view model. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class UpdateUserInfoRouteTest {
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

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun okay() = compose.onNodeWithContentDescription("Common text okay").performClick()

    @Test
    fun nicknameGenderBirthdayCountryAndPhotoAreSaved() {
        registeredUser("other-profile@example.org", "otherNick")
        val user = signedInUser("profile@example.org", "profileNick") {
            gender = "0"
            birthyear = "19880101"
            country = "KR"
        }
        var backs = 0
        compose.setContent {
            UpdateUserInfoRoute(bottomBarVM = hiltViewModel(), padding = PaddingValues(), onBackPressed = { backs++ })
        }
        waitForText("Korea")
        val save = compose.onNodeWithText("Setting input btn complete")
        val nickname = compose.onNode(hasSetTextAction())
        val check = compose.onNodeWithText("Signup input btn overlap check text")

        nickname.performTextClearance()
        nickname.performTextInput("otherNick")
        save.assertIsNotEnabled()
        check.performClick()
        waitForText("Signup input text nickname dialog false")
        okay()
        save.assertIsNotEnabled()
        nickname.performTextClearance()
        nickname.performTextInput("newProfileNick")
        check.performClick()
        waitForText("Signup input text nickname dialog true")
        okay()
        save.assertIsEnabled()

        compose.onNodeWithText("Male").performScrollTo().performClick()
        compose.onNodeWithText("Diary dialog options 2: Female").performClick()
        compose.onNodeWithText("19880101").performScrollTo().performClick()
        compose.onAllNodes(hasText(" 15, ", substring = true) and hasClickAction())[0].performClick()
        compose.onNodeWithText("Common text okay").performClick()
        compose.onNodeWithText("Korea").performScrollTo().performClick()
        compose.onNodeWithText("Japan").performScrollTo().performClick()

        // A photo from the gallery: the picker's answer is a content Uri.
        val photo = byteArrayOf(1, 2, 3, 4, 5)
        val uri = Uri.parse("content://media.example/images/42")
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(photo))
        compose.onNodeWithContentDescription("Setting desc change user image btn").performScrollTo().performClick()
        compose.onNodeWithText("My page edit text image selector gallery").performClick()
        compose.waitForIdle()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        compose.waitForIdle()

        save.performScrollTo().performClick()
        waitForText("Setting input text complete dialog")
        okay()
        compose.waitForIdle()
        assertEquals(1, backs)
        assertEquals("newProfileNick", user.nickname)
        assertEquals("1", user.gender)
        assertEquals(LocalDate.now().withDayOfMonth(15).format(DateTimeFormatter.BASIC_ISO_DATE), user.birthyear)
        assertEquals("JP", user.country)
        assertArrayEquals(photo, user.image)
    }
}

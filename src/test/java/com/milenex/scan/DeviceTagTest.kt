/*
 * Seeds the app's tag database with two tags and opens the scanner from the scan tab. It presses
 * the scanner's history button and hands the scanner's result back to the main activity, which
 * brings up the saved-tags list. It then opens one tag's page and its fake report, goes back to
 * the list, long-presses the other tag and confirms its deletion. It checks that the tag is gone
 * from both the database and the list. All writes and reads go through the test's own
 * DeviceTagRepositoryImpl over the same database.
 */
package com.milenex.scan

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import com.milenex.converter.HTConverter
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.database.di.DatabaseModule
import com.milenex.database.model.DeviceTagModel
import com.milenex.designsystem.R
import com.milenex.repository.local.DeviceTagRepositoryImpl
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.scan.ScanFrames
import com.milenex.smarthologram.scan.qrJpeg
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openTab
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The saved tags, opened from the scanner's history button: the list, a tag's page with its report card, and deleting a tag. */
@RunWith(RobolectricTestRunner::class)
class DeviceTagTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // The app's Room database, opened a second time: the test's own view of the saved tags.
    private val tags by lazy { DeviceTagRepositoryImpl(DatabaseModule.providesHTDatabase(app).deviceTagDao()) }

    /**
     * signIn sets a global user, so it is cleared after each test.
     */
    @After
    fun logout() = UserInfo.clearFullUserInfo()

    /**
     * Each tag gets category "2" and the given index and condition. Its bitmap is decoded from
     * qrJpeg of the serial, and uniqTime is the given millisecond time written as a decimal
     * string.
     */
    private fun save(index: String, serial: String, condition: Int, time: Long) = runBlocking {
        tags.insertDeviceTag(
            DeviceTagModel(
                iqrCategory = "2", iqrIndex = index, condition = condition, serialNumber = serial, addressA = "Seoul",
                image = HTConverter.byteArrayToBitmap(qrJpeg(serial)), customer = "Acme", scanCnt = 3, uniqTime = "$time",
            ),
        )
    }

    /**
     * Takes only the first value the flow emits, the rows as they are now, and keeps their serial
     * numbers.
     */
    private fun savedSerials() = runBlocking { tags.fetchAllDeviceTag().first().map { it.serialNumber } }

    @Test
    fun theSavedTagsListOpensATagAndDeletesOne() {
        val user = signIn("tagger")
        save("518", "SN-FAKE", 1, 1_765_000_000_000)
        save("519", "SN-GENUINE", 0, 1_765_000_100_000)
        compose.startApp().use { main ->
            compose.openTab(R.string.bottom_tab_desc_scan)
            val activity = main.activity()
            // The scan tab starts the scanner for a result; Robolectric records that intent, and
            // ScanFrames.startScanner builds the scanner activity from it.
            val started = shadowOf(activity).nextStartedActivityForResult
            val scanner = ScanFrames.startScanner(started.intent).get()
            scanner.findViewById<View>(com.milenex.smarthologram.R.id.history_btn).performClick()
            // The history click sets the scanner's result code and intent; passing them to
            // receiveResult delivers them to the main activity as if the scanner had finished.
            shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            compose.waitForText("SN-GENUINE")

            compose.onNodeWithText("SN-FAKE").tap()
            // Waits until a page is shown. The expected URL carries the tapped tag's index 518,
            // its category 2, the signed-in user's number and the system language.
            compose.eventually { shownPage(main.activity()) != null }
            assertEquals(
                "https://www.tagportal.example/history_landing.asp?index=518&iqrcategory=2&uniqno=${user.no}&lang=${SystemCommonData.getSystemLanguage(app)}",
                shownPage(main.activity()),
            )
            compose.onNodeWithText(app.getString(R.string.device_tag_detail_text_report_fake)).tap()
            compose.waitForText(app.getString(R.string.fake_report_text_report))
            // Opening the report stores the tag's serial under fake_report_uniq_time and a
            // non-empty fake_report_bitmap entry.
            assertEquals("SN-FAKE", HTSharedPreference.getSharedPreference(app, "fake_report_uniq_time", ""))
            assertTrue(HTSharedPreference.getSharedPreference(app, "fake_report_bitmap", "").isNotEmpty())

            // The first back leaves the report and the second leaves the tag's page, which returns
            // to the list.
            compose.pressBack(main)
            compose.pressBack(main)
            compose.waitForText("SN-GENUINE")
            compose.onNodeWithText("SN-GENUINE").performTouchInput { longClick() }
            compose.onNodeWithContentDescription(app.getString(R.string.common_text_okay)).tap()
            // The deletion is checked in two places: the database must keep only SN-FAKE, and no
            // node with SN-GENUINE's text may remain on screen.
            compose.eventually { savedSerials() == listOf("SN-FAKE") }
            compose.eventually { compose.onAllNodesWithText("SN-GENUINE").fetchSemanticsNodes().isEmpty() }
        }
    }
}

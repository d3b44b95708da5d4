/*
 * Runs the whole app against StandInBackend's server and checks the fake reports its store
 * receives. fill types into fields by index. pickPhoto answers the gallery picker with a
 * registered content URI whose stream holds a QR JPEG made from a text, so each picked image has
 * its own bytes. One test reaches the form from the whole menu, sees the report button refuse
 * while the e-mail is empty, then sends with only the label photo. The other starts from a tag
 * saved in the local database, reached through the scanner's saved-tags button, and sends that
 * tag's serial with both photos.
 */
package com.milenex.fakereport

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.milenex.converter.HTConverter
import com.milenex.data.UserInfo
import com.milenex.database.di.DatabaseModule
import com.milenex.database.model.DeviceTagModel
import com.milenex.designsystem.R
import com.milenex.repository.local.DeviceTagRepositoryImpl
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import com.milenex.smarthologram.scan.ScanFrames
import com.milenex.smarthologram.scan.qrJpeg
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openFromWhole
import com.milenex.testing.openTab
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The fake report: the whole menu's form, and the one a saved tag's report button fills in. */
@RunWith(RobolectricTestRunner::class)
class FakeReportTest {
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
     * As a getter, every read goes back to the server's current store.
     */
    private val store get() = StandInBackend.server.store

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    /** Types into the form's text fields in their order: label number, store, product, date, e-mail. */
    private fun fill(vararg values: Pair<Int, String>) {
        val fields = compose.onAllNodes(hasSetTextAction())
        // Text is typed without clearing first, so each index should be filled only once.
        values.forEach { (index, text) -> fields[index].performScrollTo().performTextInput(text) }
    }

    /** A photo of [text] picked from the gallery into the form's empty photo slot (the last slot). */
    private fun pickPhoto(main: ActivityScenario<MainActivity>, text: String) {
        // The URI path uses the text's hash, so different texts give different URIs.
        val uri = Uri.parse("content://media.example/images/${text.hashCode()}")
        val activity = main.activity()
        // The content resolver's shadow hands these JPEG bytes to the app when it opens the URI.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(qrJpeg(text)))
        // Requiring both a click action and an empty content description picks out the photo slots
        // from the other nodes.
        val slots = compose.onAllNodes(hasClickAction() and hasContentDescription(""))
        slots[slots.fetchSemanticsNodes().lastIndex].performScrollTo().tap()
        compose.onNodeWithText(app.getString(R.string.my_page_edit_text_image_selector_gallery)).performClick()
        // Waiting for idle lets the form start the picker before its shadow is asked for it.
        compose.waitForIdle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Half a second passes for the app to take in the chosen image.
        compose.passTime(500)
    }

    @Test
    fun theManualReportIsRefusedWhileAFieldIsEmptyAndSentWithItsPhoto() {
        val user = signIn("reporter")
        compose.startApp().use { main ->
            compose.openFromWhole(R.string.whole_text_menu_report_fake)
            // The report count before sending is kept, so the later checks look only at reports
            // added by this test.
            val before = store.fakeReports.size
            fill(0 to "IQR-77", 1 to "Market St. shop", 2 to "Bag", 3 to "2026-12-01")
            pickPhoto(main, "label")
            // The form's only toggleable node is switched on before sending.
            compose.onNode(isToggleable()).performScrollTo().performClick()
            val report = compose.onNodeWithText(app.getString(R.string.fake_report_report_btn_text))

            // With index 4, the e-mail, still empty, the button is not enabled, and tapping it
            // anyway sends nothing; the unchanged count half a second later confirms this.
            report.assertIsNotEnabled().tap()
            compose.passTime(500)
            assertEquals(before, store.fakeReports.size)

            fill(4 to "buyer@mail.example")
            report.assertIsEnabled().tap()
            // Waits until the store holds more reports than it did before.
            compose.eventually { store.fakeReports.size > before }

            val sent = store.fakeReports.last()
            // dto values are JSON elements whose string form keeps the quotes, so the quotes are
            // trimmed before comparing.
            assertEquals("IQR-77", sent.dto!!["iqrNumber"].toString().trim('"'))
            assertEquals("Market St. shop", sent.dto!!["storeName"].toString().trim('"'))
            assertEquals("Bag", sent.dto!!["productName"].toString().trim('"'))
            assertEquals("2026-12-01", sent.dto!!["purchaseDate"].toString().trim('"'))
            assertEquals("buyer@mail.example", sent.dto!!["email"].toString().trim('"'))
            // userNo is read as a number and must equal the signed-in user's no.
            assertEquals(user.no, sent.dto!!["userNo"].toString().toLong())
            assertTrue(sent.files.getValue("labelImg").isNotEmpty())
            // Only the label photo was picked, so no product photo part is sent.
            assertFalse("productImg" in sent.files)
            compose.waitForText(app.getString(R.string.fake_report_nav_complete_title))
        }
    }

    @Test
    fun theReportFromASavedTagStartsWithTheLabelsSerialAndImageAndSendsBothPhotos() {
        signIn("tagReporter")
        // The tag is written through the same repository the app reads, before the app starts; its
        // image is a QR JPEG of the label text.
        val tags = DeviceTagRepositoryImpl(DatabaseModule.providesHTDatabase(app).deviceTagDao())
        runBlocking {
            tags.insertDeviceTag(
                DeviceTagModel(
                    iqrCategory = "2", iqrIndex = "521", condition = 1, serialNumber = "SN-521", addressA = "Seoul",
                    image = HTConverter.byteArrayToBitmap(qrJpeg("label SN-521")), customer = "Acme", scanCnt = 1, uniqTime = "1765000000000",
                ),
            )
        }
        compose.startApp().use { main ->
            // The scanner's saved-tags button, the tag, and its report button.
            compose.openTab(R.string.bottom_tab_desc_scan)
            val activity = main.activity()
            // Opening the scan tab starts the scanner for a result. The test builds that activity
            // from the started intent, taps its history button, and hands its result back, as a
            // user choosing the saved tags would.
            val started = shadowOf(activity).nextStartedActivityForResult
            val scanner = ScanFrames.startScanner(started.intent).get()
            scanner.findViewById<View>(com.milenex.smarthologram.R.id.history_btn).performClick()
            shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            compose.waitForText("SN-521")
            compose.onNodeWithText("SN-521").tap()
            compose.waitForText(app.getString(R.string.device_tag_detail_text_report_fake))
            compose.onNodeWithText(app.getString(R.string.device_tag_detail_text_report_fake)).tap()
            compose.waitForText(app.getString(R.string.fake_report_text_report))
            // Counted only now, after the form has opened.
            val before = store.fakeReports.size

            // The form opens with the tag's serial already filled in, so index 0 is not typed and
            // the fills start at index 1.
            compose.onNodeWithText("SN-521").assertExists()
            fill(1 to "Station kiosk", 2 to "Watch", 3 to "2026-11-30", 4 to "me@mail.example")
            // Only the product photo is picked; the label photo comes from the saved tag's image.
            pickPhoto(main, "product")
            compose.onNode(isToggleable()).performScrollTo().performClick()
            compose.onNodeWithText(app.getString(R.string.fake_report_text_report)).tap()
            compose.eventually { store.fakeReports.size > before }

            val sent = store.fakeReports.last()
            assertEquals("SN-521", sent.dto!!["iqrNumber"].toString().trim('"'))
            val label = sent.files.getValue("labelImg")
            val product = sent.files.getValue("productImg")
            assertTrue(label.isNotEmpty() && product.isNotEmpty())
            // The two parts differ, so the label is not just the product photo sent twice.
            assertFalse(label.contentEquals(product))

            compose.pressBack(main)
            // After leaving the form with back, fake_report_uniq_time reads as an empty string.
            assertEquals("", HTSharedPreference.getSharedPreference(app, "fake_report_uniq_time", ""))
        }
    }
}

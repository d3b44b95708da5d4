package com.milenex.fakereport

import android.content.Context
import android.util.Base64
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.core.app.ApplicationProvider
import com.milenex.converter.HTConverter
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.scan.ScanFrames
import com.milenex.smarthologram.scan.qrJpeg
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The fake-product report, written by hand and from a scanned label, against the backend stand-in. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class FakeReportTest {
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

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store get() = StandInBackend.server.store
    private val moves = mutableListOf<String>()

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    /** Types into the form's text fields in their order: label number, store, product, date, e-mail. */
    private fun fill(vararg values: Pair<Int, String>) {
        val fields = compose.onAllNodes(hasSetTextAction())
        values.forEach { (index, text) -> fields[index].performTextInput(text) }
    }

    private fun photo(text: String) = HTConverter.byteArrayToBitmap(qrJpeg(text))

    @Test
    fun theManualReportIsRefusedWhileAFieldIsEmptyAndSentWithItsPhoto() {
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 4242L)))
        lateinit var vm: FakeReportViewModel
        compose.setContent {
            vm = hiltViewModel()
            FakeReportRoute(vm = vm, padding = PaddingValues(), onBackPressed = { moves += "back" })
        }
        val before = store.fakeReports.size
        fill(0 to "IQR-77", 1 to "Market St. shop", 2 to "Bag", 3 to "2026-12-01")
        compose.runOnUiThread { vm.addImageFromBitmap(photo("label")) }
        compose.onNode(isToggleable()).performScrollTo().performClick()
        val report = compose.onNodeWithText(context.getString(R.string.fake_report_report_btn_text))

        report.assertIsNotEnabled().performClick()
        compose.waitForIdle()
        assertEquals(before, store.fakeReports.size)

        fill(4 to "buyer@mail.example")
        report.assertIsEnabled().performClick()
        ScanFrames.awaitUntil(compose) { store.fakeReports.size > before }

        val sent = store.fakeReports.last()
        assertEquals("IQR-77", sent.dto!!["iqrNumber"].toString().trim('"'))
        assertEquals("Market St. shop", sent.dto!!["storeName"].toString().trim('"'))
        assertEquals("Bag", sent.dto!!["productName"].toString().trim('"'))
        assertEquals("2026-12-01", sent.dto!!["purchaseDate"].toString().trim('"'))
        assertEquals("buyer@mail.example", sent.dto!!["email"].toString().trim('"'))
        assertEquals(4242L, sent.dto!!["userNo"].toString().toLong())
        assertTrue(sent.files.getValue("labelImg").isNotEmpty())
        assertFalse("productImg" in sent.files)
        val done = context.getString(R.string.fake_report_nav_complete_title)
        ScanFrames.awaitUntil(compose) { compose.onAllNodesWithText(done).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theReportFromAScanStartsWithTheLabelsSerialAndImageAndSendsBothPhotos() {
        HTSharedPreference.saveFakeReportData(context, "SN-521", Base64.encodeToString(qrJpeg("label SN-521"), Base64.DEFAULT))
        lateinit var vm: FakeReportFromScanViewModel
        var shown by mutableStateOf(true)
        compose.setContent {
            if (shown) {
                vm = hiltViewModel()
                FakeReportFromScanRoute(vm = vm, padding = PaddingValues(), onBackPressed = { moves += "back" })
            }
        }
        val before = store.fakeReports.size

        compose.onNodeWithText("SN-521").assertExists()
        fill(1 to "Station kiosk", 2 to "Watch", 3 to "2026-11-30", 4 to "me@mail.example")
        compose.runOnUiThread { vm.addImageFromBitmap(photo("product")) }
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onNodeWithText(context.getString(R.string.fake_report_text_report)).performClick()
        ScanFrames.awaitUntil(compose) { store.fakeReports.size > before }

        val sent = store.fakeReports.last()
        assertEquals("SN-521", sent.dto!!["iqrNumber"].toString().trim('"'))
        val label = sent.files.getValue("labelImg")
        val product = sent.files.getValue("productImg")
        assertTrue(label.isNotEmpty() && product.isNotEmpty())
        assertFalse(label.contentEquals(product))

        shown = false
        compose.waitForIdle()
        assertEquals("", HTSharedPreference.getSharedPreference(context, "fake_report_uniq_time", ""))
    }
}

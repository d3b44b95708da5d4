/*
 * Runs the Scan tab end to end. MainActivity starts ScanActivity for a result; the test builds
 * that activity itself, feeds it NV21 camera frames from ScanFrames and hands the scanner's result
 * back to MainActivity. The checks then read the page MainActivity shows and the records the test
 * backend stored. The device location is fixed before each test and the user is signed out after
 * it, so no sign-in carries over to the next test.
 */
package com.milenex.smarthologram.scan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openTab
import com.milenex.testing.passTime
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.pelrazo.distributionaar.Util.AES256Cipher
import com.pelrazo.distributionaar.Util.EncPostData
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.Store

/** The Scan tab: it starts the camera scanner, which reads a QR code the test makes. */
@RunWith(RobolectricTestRunner::class)
class ScanFlowTest {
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
     * A getter, so each read returns the running server's current store.
     */
    private val store get() = StandInBackend.server.store

    @Before
    fun location() = ScanFrames.setLocation(37.5665, 126.978)

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    /** The app started and its Scan tab opened. */
    private fun openScanTab(): ActivityScenario<MainActivity> = compose.startApp().also { compose.openTab(R.string.bottom_tab_desc_scan) }

    /** Runs the scanner the Scan tab started on [frames] and hands its result back to MainActivity. */
    private fun scan(main: ActivityScenario<MainActivity>, vararg frames: (Int, Int) -> ByteArray, beforeLast: () -> Unit = {}) {
        compose.waitForIdle()
        val activity = main.activity()
        // Robolectric only queues the scanner request, and nextStartedActivityForResult takes it.
        // started.intent is later the key that receiveResult matches against the original request.
        val started = checkNotNull(shadowOf(activity).nextStartedActivityForResult) { "scanner not started" }
        assertEquals(ScanActivity::class.java.name, started.intent.component?.className)
        val scanner = ScanFrames.startScanner(started.intent).get()
        // Frames go in order. beforeLast runs just before the final frame, e.g. to let the scan
        // time run out so the last frame arrives after the timeout.
        frames.forEachIndexed { i, frame ->
            if (i == frames.lastIndex) beforeLast()
            ScanFrames.deliver(scanner, frame)
        }
        // The scanner must have finished after the frames, so its result code and intent are final
        // when passed back.
        assertTrue(scanner.isFinishing)
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    @Test
    fun aScannedLabelOpensItsResultPageWithTheEncryptedScanParameters() {
        val user = signIn("scanner")
        openScanTab().use { main ->
            scan(main, { w, h -> ScanFrames.qrFrame("https://www.scanportal-one.example/landing.asp?index=518", w, h) })
            val landing = "https://www.scanportal-one.example/landing.asp?gen="
            compose.eventually { shownPage(main.activity())?.startsWith(landing) == true }

            val param = shownPage(main.activity())!!.removePrefix(landing)
            // The landing URL carries the scan parameters AES-encrypted with the app's aes256key2
            // resource, and decoding them gives a query string.
            val sent = AES256Cipher.AES_Decode(param, app.getString(com.pelrazo.distributionaar.R.string.aes256key2))!!
            // Each pair is split at its first '=', e.g. "index=518" becomes index to 518. A
            // repeated key keeps its last value.
            val fields = sent.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
            assertEquals("518", fields["index"])
            assertEquals("2", fields["iqrcategory"])
            // The location is sent as the encoded latitude and longitude joined by a comma,
            // matching the position set in @Before.
            assertEquals(EncPostData.gpsEncoding("37.5665") + "," + EncPostData.gpsEncoding("126.978"), fields["g"])
            assertEquals(SystemCommonData.getUniqueId(app), fields["uniq"])
            assertEquals(android.os.Build.MODEL, fields["device_model"])
            assertEquals(user.no.toString(), fields["user_no"])
            // uniqtime is in epoch milliseconds and must have been taken within the last minute.
            assertTrue(System.currentTimeMillis() - fields.getValue("uniqtime").toLong() in 0..60_000)
        }
    }

    @Test
    fun aLabelOfAHiddenTagPromotionGoesToThePromotionResultPage() {
        val user = signIn("promoScanner")
        // Promotion 31 claims label 519, so scanning that label should lead to the promotion page
        // instead of the plain landing.
        store.addPromotion(Store.Promotion(no = 31, name = "Spring", customerName = "Brand", scanType = 1, listType = 0, promotionType = 1, iqrNums = setOf(519)))
        openScanTab().use { main ->
            scan(main, { w, h -> ScanFrames.qrFrame("https://www.scanportal-one.example/landing.asp?index=519", w, h) })
            val page = "https://www.viewer.example/promotion/scanKrLogic?promotionNo=31&userNo=${user.no}&"
            compose.eventually { shownPage(main.activity())?.startsWith(page) == true }
            // single fails unless exactly one participation for promotion 31 was stored.
            assertEquals(SystemCommonData.getDeviceId(app), store.participations.single { it.promotionNo == 31 }.deviceId)
        }
    }

    @Test
    fun aScanThatFindsNoLabelInTimeIsReportedAsAbnormalAndReturnsHome() {
        // Counting first lets the wait below detect this test's report even if the store already
        // holds some.
        val before = store.abnormalScans.size
        openScanTab().use { main ->
            scan(
                main,
                { w, h -> ScanFrames.blankFrame(w, h) },
                { w, h -> ScanFrames.blankFrame(w, h) },
                beforeLast = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScanActivity.SCAN_TIMEOUT_MS)) },
            )
            compose.eventually { store.abnormalScans.size > before }
            compose.passTime(1000)
            assertEquals("https://www.service-host.example:8050/main/home", shownPage(main.activity()))

            val report = store.abnormalScans.last()
            assertEquals(1, report.dto!!["reasonFlag"].toString().toInt())
            assertEquals(0, report.dto!!["correlation"].toString().toInt())
            assertTrue(report.dto!!["responseTime"].toString().toInt() >= ScanActivity.SCAN_TIMEOUT_MS)
            // dto values print as JSON, so string values keep their quotes until trimmed. Latitude
            // and longitude are joined with a semicolon in this report.
            assertEquals("37.5665;126.978", report.dto!!["location"].toString().trim('"'))
            assertTrue(report.files.getValue("product_img").isNotEmpty())
        }
    }

    @Test
    fun theScannersButtonsOpenTheSavedTagsAndTheFakeReport() {
        openScanTab().use { main ->
            compose.waitForIdle()
            val activity = main.activity()
            val started = shadowOf(activity).nextStartedActivityForResult
            val scanner = ScanFrames.startScanner(started.intent).get()
            // The history button must return RESULT_OK. The result is then passed back the same
            // way scan does.
            scanner.findViewById<View>(com.milenex.smarthologram.R.id.history_btn).performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
            shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            compose.passTime(1000)
            // waitUntil polls for up to 5 s until the title of the device tag screen appears.
            compose.waitUntil(5_000) { compose.onAllNodes(androidx.compose.ui.test.hasText(app.getString(R.string.device_tag_title))).fetchSemanticsNodes().isNotEmpty() }
        }

        // Runs after the first scenario has closed. The scanner is built directly from a plain
        // intent and used only to read what its report button returns.
        val second = ScanFrames.startScanner(Intent(app, ScanActivity::class.java)).get()
        second.findViewById<View>(com.milenex.smarthologram.R.id.report).performClick()
        // -1 is the default, so a missing ScanFlag extra also fails the check.
        assertEquals(2, shadowOf(second).resultIntent.getIntExtra("ScanFlag", -1))
    }
}

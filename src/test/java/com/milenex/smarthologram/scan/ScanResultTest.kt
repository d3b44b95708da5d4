/*
 * Checks what follows a real scan on the result page. MainActivity shows the landing page, the app
 * saves a DeviceTag row, and it may send a Naver collection request or offer the report screen.
 * scan runs one frame through ScanActivity, returns its result to MainActivity, waits for the
 * landing page and then finishes it in the screen's web view; tests repeat that finish to land
 * again. Saved rows are read through a second repository over the app's database, and backend
 * records through the test backend's store.
 */
package com.milenex.smarthologram.scan

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.milenex.data.DeviceTag
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.database.di.DatabaseModule
import com.milenex.designsystem.R
import com.milenex.repository.local.DeviceTagRepositoryImpl
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.IntroActivity
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.finish
import com.milenex.testing.launcherIntent
import com.milenex.testing.openMain
import com.milenex.testing.openTab
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import com.navercorp.nid.NaverIdLoginSDK
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.NaverAccount
import standin.backend.Store
import standin.backend.naverAccounts

/** The result page of a real scan: the certificate, the saved tag, the Naver collection and the report button. */
@RunWith(RobolectricTestRunner::class)
class ScanResultTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }

        /**
         * Every label in this class is reached as this page with an index query, e.g. index=518.
         */
        const val PAGE = "https://www.scanportal-one.example/landing.asp"
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each read sees the running server's current store.
     */
    private val store get() = StandInBackend.server.store

    // The app's Room database, opened a second time: the test's own view of the saved tags.
    private val tags by lazy { DeviceTagRepositoryImpl(DatabaseModule.providesHTDatabase(app).deviceTagDao()) }

    @Before
    fun location() = ScanFrames.setLocation(37.5665, 126.978)

    @After
    fun logout() {
        // Clears the Naver token, the signed-in user and the stored Naver id, so the next test
        // starts signed out.
        NaverIdLoginSDK.signedInAccessToken = null
        UserInfo.clearFullUserInfo()
        UserInfo.clearNaverUniqId(app)
    }

    /**
     * The flow's first emission is the table as it is now, and runBlocking waits for it.
     */
    private fun savedTags(): List<DeviceTag> = runBlocking { tags.fetchAllDeviceTag().first() }

    /** The scanner MainActivity started reads label [index]; its result page is shown, then loaded. */
    private fun scan(main: ActivityScenario<MainActivity>, index: String) {
        compose.waitForIdle()
        val activity = main.activity()
        val started = checkNotNull(shadowOf(activity).nextStartedActivityForResult) { "scanner not started" }
        val scanner = ScanFrames.startScanner(started.intent).get()
        // A single frame with the label's QR code is enough for a successful scan.
        ScanFrames.deliver(scanner) { w, h -> ScanFrames.qrFrame("$PAGE?index=$index", w, h) }
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        compose.eventually { shownPage(main.activity())?.startsWith(PAGE) == true }
        // Calling finish with the landing URL is what the tests treat as the page's landing; they
        // call it again to land a second time.
        screenWebView(main.activity()).finish("$PAGE?index=$index")
    }

    @Test
    fun onALandingPageTheCertificateIsRequestedAndTheTagSavedOncePerScan() {
        signIn("certified")
        // The returned label's scanCount is the upper bound for the saved scan count checked
        // below.
        val label = store.addLabel("518", "SN-518", 7, "Acme")
        compose.startApp().use { main ->
            compose.openTab(R.string.bottom_tab_desc_scan)
            scan(main, "518")
            compose.eventually { savedTags().isNotEmpty() }

            val tag = savedTags().single()
            assertEquals("SN-518", tag.serialNumber)
            assertEquals("518", tag.iqrIndex)
            assertEquals("2", tag.iqrCategory)
            assertEquals(0, tag.condition)
            assertEquals("Acme", tag.customer)
            // The page's report-data save asks for a certificate too; the saved count is one the server gave.
            assertTrue(tag.scanCnt in 1..label.scanCount)
            assertTrue(tag.image.isNotEmpty())
            // A scan without a Naver account saves no collection id.
            assertNull(tag.naverCollectionId)

            // A second landing of the same scan saves the same certificate again: still one row.
            screenWebView(main.activity()).finish("$PAGE?index=518")
            // singleOrNull yields null if a second row appeared, so this also checks that the row
            // was updated rather than added.
            compose.eventually { savedTags().singleOrNull()?.let { it.scanCnt > tag.scanCnt } == true }

            // A second scan of the same label is a tag of its own.
            compose.openTab(R.string.bottom_tab_desc_scan)
            scan(main, "518")
            // Rows differ by uniqTime, one value per scan, so both rows must exist with distinct
            // values.
            compose.eventually { savedTags().size == 2 && savedTags().map { it.uniqTime }.distinct().size == 2 }
        }
    }

    @Test
    fun aNaverCollectionScanSendsItsCertificateAndImageAndOffersTheRedirect() {
        store.addLabel("520", "SN-520", 9, "Naver Brand")
        // Adds a Naver user to the backend and maps a token to that account. Setting the SDK's
        // token makes the app see the account as signed in.
        store.addUser(Store.User(store.nextNo(), LoginType.NAVER.num, "nid-7", null, "nid-7", "nid7@example.org", 1, "", 1, "en", "collector7"))
        store.naverAccounts["tok-nid-7"] = NaverAccount("nid-7", "nid7@example.org")
        NaverIdLoginSDK.signedInAccessToken = "tok-nid-7"
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS)
        HTSharedPreference.putSharedPreference(app, "INIT_TUTORIAL", true)

        // The Naver collection's link: the Naver login dialog, then the scanner.
        ActivityScenario.launch<IntroActivity>(launcherIntent { putExtra("deeplink", "https://link.example/collect?company=naver") }).use {
            compose.waitForIdle()
            // Confirms the dialog. peekNextStartedActivity only looks at the queued start and
            // leaves it in the queue.
            compose.onNodeWithContentDescription(app.getString(R.string.common_text_okay)).tap()
            compose.eventually { shadowOf(app).peekNextStartedActivity() != null }
        }
        compose.openMain().use { main ->
            scan(main, "520")
            compose.eventually { savedTags().isNotEmpty() }

            // last() picks the newest collection request. Its dto values are JSON, so quotes are
            // trimmed before comparing.
            val sent = store.naverCollections.last()
            assertEquals("nid-7", sent.dto!!["uniqueId"].toString().trim('"'))
            assertEquals("SN-520", sent.dto!!["iqrSerial"].toString().trim('"'))
            assertTrue(sent.files.getValue("scanImage").isNotEmpty())
            // The redirect is built from the serial, the Naver id and the request number the
            // backend gave.
            val redirect = "https://collection.naver.example/collect?serial=SN-520&user=nid-7&no=${sent.no}"
            val tag = savedTags().single()
            assertEquals("nid-7", tag.naverCollectionId)
            assertEquals(redirect, tag.naverCollectionURL)

            compose.waitForText(app.getString(R.string.common_text_dialog_naver_landing_btn))
            compose.onNodeWithText(app.getString(R.string.common_text_dialog_naver_landing_btn)).tap()
            // Tapping the dialog's button should start a VIEW intent for the saved redirect URL.
            val opened = shadowOf(main.activity()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(redirect, opened.dataString)
        }
    }

    @Test
    fun anExpiredLabelShowsTheReportButtonWhichOpensTheReportWithTheSerialAndImageKept() {
        signIn("expired")
        store.addLabel("521", "SN-521", 3, "Shop")
        compose.startApp().use { main ->
            compose.openTab(R.string.bottom_tab_desc_scan)
            scan(main, "521")
            // Waits until the scan has written this preference; the report button must still be
            // absent at that point.
            compose.eventually { HTSharedPreference.getSharedPreference(app, "fake_report_uniq_time", "").isNotEmpty() }
            val report = app.getString(R.string.webview_text_bottom_error_report)
            compose.onNodeWithText(report).assertDoesNotExist()

            // Landing on the expiry page with the label's serial is what brings up the report
            // button.
            screenWebView(main.activity()).finish("https://www.scanportal-one.example/expire.jsp?srno=SN-521")
            compose.waitForText(report)
            compose.onNodeWithText(report).tap()
            compose.waitForText(app.getString(R.string.fake_report_text_report))
            compose.onNodeWithText("SN-521").assertExists()
            // Once the report screen is open, the preference holds the serial and the image
            // preference is non-empty.
            assertEquals("SN-521", HTSharedPreference.getSharedPreference(app, "fake_report_uniq_time", ""))
            assertTrue(HTSharedPreference.getSharedPreference(app, "fake_report_bitmap", "").isNotEmpty())
        }
    }
}

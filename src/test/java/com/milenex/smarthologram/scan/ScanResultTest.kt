package com.milenex.smarthologram.scan

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.core.app.ApplicationProvider
import com.ScanCertEntity
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.converter.HTConverter
import com.milenex.data.DeviceTag
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.ScanResultModel
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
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
import org.robolectric.annotation.Config

/** The scan result page after a scan: certificate, saved tag, Naver collection and the report button. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class ScanResultTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }

        const val PAGE = "https://www.scanportal-one.example/landing.asp"
    }

    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store get() = StandInBackend.server.store
    private val storage by lazy { EntryPointAccessors.fromApplication(context, ScanStorage::class.java) }
    private val moves = mutableListOf<String>()
    private lateinit var resultViewModel: ScanResultViewModel

    @Before
    fun user() {
        ScanFrames.setLocation(37.5665, 126.978)
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 4242L, id = "nid-7")))
    }

    @After
    fun logout() {
        UserInfo.clearFullUserInfo()
        UserInfo.clearNaverUniqId(context)
    }

    /** The scanner read [index]; its result page is shown (as ScanNavHost's ScanResult entry). */
    private fun showResultPage(index: String, fromNaverCollection: Boolean): WebView {
        storage.scanRepository().setLatestScanResult(
            ScanResultModel(type = 2, data = index, image = qrJpeg("$PAGE?index=$index"), loadUrl = PAGE, uniqTime = "${System.currentTimeMillis()}"),
        )
        compose.setContent {
            resultViewModel = hiltViewModel()
            ScanResultRoute(
                scanResultViewModel = resultViewModel,
                bottomBarVM = hiltViewModel<BottomBarVisibityViewModel>(),
                backStackEntryId = "result-$index-$fromNaverCollection",
                loadUrl = PAGE,
                param = "?gen=x",
                fromNaverCollection = fromNaverCollection,
                padding = PaddingValues(),
                moveToFakeReport = { moves += "fakeReport" },
                onBackPressed = { moves += "back" },
            )
        }
        compose.waitForIdle()
        return checkNotNull(ScanFrames.findWebView(compose.activity.window.decorView))
    }

    private fun pageFinished(webView: WebView, url: String) {
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
    }

    private fun savedTags(): List<DeviceTag> = runBlocking { storage.deviceTagRepository().fetchAllDeviceTag().first() }

    @Test
    fun onALandingPageTheCertificateIsRequestedAndTheTagSavedOnce() {
        val label = store.addLabel("518", "SN-518", 7, "Acme")
        val webView = showResultPage("518", fromNaverCollection = false)

        pageFinished(webView, "$PAGE?index=518")
        ScanFrames.awaitUntil(compose) { savedTags().isNotEmpty() }

        val tag = savedTags().single()
        assertEquals("SN-518", tag.serialNumber)
        assertEquals("518", tag.iqrIndex)
        assertEquals("2", tag.iqrCategory)
        assertEquals(0, tag.condition)
        assertEquals("Acme", tag.customer)
        // The page's report-data save asks for a certificate too; the saved count is one the server gave.
        assertTrue(tag.scanCnt in 1..label.scanCount)
        assertTrue(tag.image.isNotEmpty())
        assertNull(tag.naverCollectionId)

        // The same certificate saved again (a second landing of the same scan) leaves one row.
        val cert = ScanCertEntity("SN-518", 1, 0, 7, "Acme", tag.uniqTime.toLong(), "518")
        runBlocking { resultViewModel.saveScanHistory(2, "518", HTConverter.byteArrayToBitmap(tag.image), "", cert) }
        assertEquals(1, savedTags().size)
    }

    @Test
    fun aNaverCollectionScanSendsItsCertificateAndImageAndOffersTheRedirect() {
        store.addLabel("520", "SN-520", 9, "Naver Brand")
        UserInfo.saveNaverUniqId(context, "\"nid-7\"")
        val webView = showResultPage("520", fromNaverCollection = true)

        pageFinished(webView, "$PAGE?index=520")
        ScanFrames.awaitUntil(compose) { savedTags().isNotEmpty() }

        val sent = store.naverCollections.last()
        assertEquals("nid-7", sent.dto!!["uniqueId"].toString().trim('"'))
        assertEquals("SN-520", sent.dto!!["iqrSerial"].toString().trim('"'))
        assertTrue(sent.files.getValue("scanImage").isNotEmpty())
        val redirect = "https://collection.naver.example/collect?serial=SN-520&user=nid-7&no=${sent.no}"
        val tag = savedTags().single()
        assertEquals("nid-7", tag.naverCollectionId)
        assertEquals(redirect, tag.naverCollectionURL)

        compose.onNodeWithText(context.getString(R.string.common_text_dialog_naver_landing_btn)).performClick()
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(redirect, opened.dataString)
    }

    @Test
    fun anExpiredLabelShowsTheReportButtonWithTheSerialAndImageKept() {
        store.addLabel("521", "SN-521", 3, "Shop")
        val webView = showResultPage("521", fromNaverCollection = false)

        pageFinished(webView, "$PAGE?index=521")
        ScanFrames.awaitUntil(compose) { HTSharedPreference.getSharedPreference(context, "fake_report_uniq_time", "").isNotEmpty() }
        compose.onNodeWithText(context.getString(R.string.webview_text_bottom_error_report)).assertDoesNotExist()

        pageFinished(webView, "https://www.scanportal-one.example/expire.jsp?srno=SN-521")
        compose.onNodeWithText(context.getString(R.string.webview_text_bottom_error_report)).performClick()

        assertEquals(listOf("fakeReport"), moves)
        assertEquals("SN-521", HTSharedPreference.getSharedPreference(context, "fake_report_uniq_time", ""))
        assertTrue(HTSharedPreference.getSharedPreference(context, "fake_report_bitmap", "").isNotEmpty())
    }
}

package com.milenex.smarthologram.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.core.app.ApplicationProvider
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.AES256Cipher
import com.pelrazo.distributionaar.Util.EncPostData
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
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
import org.robolectric.annotation.Config
import standin.backend.Store

/** The Scan tab: ScanRoute starts the camera scanner, which reads a QR code the test makes. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class ScanFlowTest {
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

    private var scanResult by mutableStateOf<Pair<String, String>?>(null)
    private var promotionResult: Pair<String, String>? = null
    private val moves = mutableListOf<String>()

    @Before
    fun location() = ScanFrames.setLocation(37.5665, 126.978)

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    /** The Scan tab as ScanNavHost hosts it: the scan route, then the result page it moves to. */
    private fun showScanTab(backStackEntryId: String) = compose.setContent {
        val result = scanResult
        if (result == null) {
            ScanRoute(
                fromNaverCollection = false,
                moveToHome = { moves += "home" },
                moveToScanResult = { url, param -> scanResult = url to param },
                moveToPromotionScanResult = { url, param -> promotionResult = url to param },
                moveToFakeReport = { moves += "fakeReport" },
                moveToDeviceTag = { moves += "deviceTag" },
            )
        } else {
            ScanResultRoute(
                bottomBarVM = hiltViewModel<BottomBarVisibityViewModel>(),
                backStackEntryId = backStackEntryId,
                loadUrl = result.first,
                param = result.second,
                fromNaverCollection = false,
                padding = PaddingValues(),
                moveToFakeReport = { moves += "fakeReport" },
                onBackPressed = { moves += "back" },
            )
        }
    }

    /** Runs the scanner ScanRoute started on [frames] and hands its result back to the route. */
    private fun scan(vararg frames: (Int, Int) -> ByteArray, beforeLast: () -> Unit = {}) {
        compose.waitForIdle()
        val started = checkNotNull(shadowOf(compose.activity).nextStartedActivityForResult) { "scanner not started" }
        assertEquals(ScanActivity::class.java.name, started.intent.component?.className)
        val scanner = ScanFrames.startScanner(started.intent).get()
        frames.forEachIndexed { i, frame ->
            if (i == frames.lastIndex) beforeLast()
            ScanFrames.deliver(scanner, frame)
        }
        assertTrue(scanner.isFinishing)
        shadowOf(compose.activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    @Test
    fun aScannedLabelOpensItsResultPageWithTheEncryptedScanParameters() {
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 4242L, id = "scan@user.example")))
        showScanTab("scan-result-1")

        scan({ w, h -> ScanFrames.qrFrame("https://www.scanportal-one.example/landing.asp?index=518", w, h) })
        ScanFrames.awaitUntil(compose) { scanResult != null }

        val (loadUrl, param) = scanResult!!
        assertEquals("https://www.scanportal-one.example/landing.asp", loadUrl)
        assertTrue(param.startsWith("?gen="))
        val sent = AES256Cipher.AES_Decode(param.removePrefix("?gen="), context.getString(R.string.aes256key2))!!
        val fields = sent.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        assertEquals("518", fields["index"])
        assertEquals("2", fields["iqrcategory"])
        assertEquals(EncPostData.gpsEncoding("37.5665") + "," + EncPostData.gpsEncoding("126.978"), fields["g"])
        assertEquals(SystemCommonData.getUniqueId(context), fields["uniq"])
        assertEquals(android.os.Build.MODEL, fields["device_model"])
        assertEquals("4242", fields["user_no"])
        assertTrue(System.currentTimeMillis() - fields.getValue("uniqtime").toLong() in 0..60_000)

        compose.waitForIdle()
        val webView = checkNotNull(ScanFrames.findWebView(compose.activity.window.decorView))
        assertEquals(loadUrl + param, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aLabelOfAHiddenTagPromotionGoesToThePromotionResultPage() {
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 5151L)))
        store.addPromotion(Store.Promotion(no = 31, name = "Spring", customerName = "Brand", scanType = 1, listType = 0, promotionType = 1, iqrNums = setOf(519)))
        showScanTab("scan-result-2")

        scan({ w, h -> ScanFrames.qrFrame("https://www.scanportal-one.example/landing.asp?index=519", w, h) })
        ScanFrames.awaitUntil(compose) { promotionResult != null }

        assertEquals(null, scanResult)
        val (url, path) = promotionResult!!
        assertEquals("https://www.viewer.example", url)
        assertTrue(path, path.startsWith("/promotion/scanKrLogic?promotionNo=31&userNo=5151&"))
        assertEquals(SystemCommonData.getDeviceId(context), store.participations.single { it.promotionNo == 31 }.deviceId)
    }

    @Test
    fun aScanThatFindsNoLabelInTimeIsReportedAsAbnormal() {
        showScanTab("scan-result-3")
        val before = store.abnormalScans.size

        scan(
            { w, h -> ScanFrames.blankFrame(w, h) },
            { w, h -> ScanFrames.blankFrame(w, h) },
            beforeLast = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScanActivity.SCAN_TIMEOUT_MS)) },
        )
        ScanFrames.awaitUntil(compose) { store.abnormalScans.size > before }

        assertEquals(listOf("home"), moves)
        val report = store.abnormalScans.last()
        assertEquals(1, report.dto!!["reasonFlag"].toString().toInt())
        assertEquals(0, report.dto!!["correlation"].toString().toInt())
        assertTrue(report.dto!!["responseTime"].toString().toInt() >= ScanActivity.SCAN_TIMEOUT_MS)
        assertEquals("37.5665;126.978", report.dto!!["location"].toString().trim('"'))
        assertTrue(report.files.getValue("product_img").isNotEmpty())
    }

    @Test
    fun theScannersButtonsOpenTheSavedTagsAndTheFakeReport() {
        showScanTab("scan-result-4")
        compose.waitForIdle()
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        val scanner = ScanFrames.startScanner(started.intent).get()
        scanner.findViewById<View>(com.milenex.smarthologram.R.id.history_btn).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        shadowOf(compose.activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        compose.waitForIdle()
        assertEquals(listOf("deviceTag"), moves)

        val second = ScanFrames.startScanner(Intent(context, ScanActivity::class.java)).get()
        second.findViewById<View>(com.milenex.smarthologram.R.id.report).performClick()
        assertEquals(2, shadowOf(second).resultIntent.getIntExtra("ScanFlag", -1))
    }
}

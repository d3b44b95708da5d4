/*
 * Covers the promotion pages shown in a WebView: a promotion's detail, opened from the promotion
 * list, and the result page of a scanned stamp-promotion label. Before each test the scan location
 * is set, and after each the user is cleared. The `scan` helper acts out the scanner round trip:
 * it takes the scanner intent MainActivity started, runs the scanner on one QR frame, and hands
 * its result back to MainActivity. The tests then call the page's JavaScript bridge, `Mobile` on
 * the detail page and `android` on the scan page, and check which dialog back raises and that
 * leaving closes the page.
 */
package com.milenex.promotionwebview

import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import com.milenex.smarthologram.scan.ScanFrames
import com.milenex.testing.activity
import com.milenex.testing.eventually
import com.milenex.testing.openFromWhole
import com.milenex.testing.openTab
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.screenWebView
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import com.milenex.webview.HTJavaScriptBridge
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

/** The promotion pages: a promotion's detail from the promotion list, and the result page of a promotion label's scan. */
@RunWith(RobolectricTestRunner::class)
class PromotionWebViewPagesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val store get() = StandInBackend.server.store

    @Before
    fun location() = ScanFrames.setLocation(37.5665, 126.978)

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    /**
     * Looks up the object the page registered under `name` as its JavaScript interface; the cast
     * fails if that object is not an `HTJavaScriptBridge`.
     */
    private fun bridge(webView: WebView, name: String) = webView.page.getJavascriptInterface(name) as HTJavaScriptBridge

    /** The scanner MainActivity started reads label [iqrNum]. */
    private fun scan(main: ActivityScenario<MainActivity>, iqrNum: Int) {
        // Waiting for idle first lets the scan tab start the scanner before the started intent is
        // read.
        compose.waitForIdle()
        val activity = main.activity()
        // The scanner must have been started for a result, otherwise the test stops with this
        // message.
        val started = checkNotNull(shadowOf(activity).nextStartedActivityForResult) { "scanner not started" }
        val scanner = ScanFrames.startScanner(started.intent).get()
        // The frame is built from the landing URL with the label number as its index, at the size
        // the scanner asks for.
        ScanFrames.deliver(scanner) { w, h -> ScanFrames.qrFrame("https://www.scanportal-one.example/landing.asp?index=$iqrNum", w, h) }
        // The scanner's result code and data are handed back to MainActivity as the answer to the
        // intent that started it.
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    @Test
    fun aPromotionsDetailPageOpensWithItsParametersAndItsBridgeEndsTheEvent() {
        val user = signIn("detail")
        // The promotion is on the first list type, and the participation ties it to this user so
        // that it is listed.
        val promotion = store.addPromotion(
            Store.Promotion(store.nextNo().toInt(), "Summer", "Client", 1, 0, 1, emptySet(), totalCount = 5, bannerUrl = "/promotion/detail/Summer"),
        )
        store.participations += Store.Participation(promotion.no, "device-${user.no}", user.no, 1)
        compose.startApp().use { main ->
            compose.openFromWhole(R.string.whole_text_bottom_menu_event_promotion_list)
            compose.waitForText("Summer")
            // `detail` waits until the detail page is shown and returns its WebView; `left` waits
            // until it is gone and the list shows the promotion again.
            val detail = { compose.eventually { shownPage(main.activity())?.contains("/promotion/detail/Summer") == true }; screenWebView(main.activity()) }
            val left = { compose.eventually { shownPage(main.activity())?.contains("/promotion/detail/Summer") != true }; compose.waitForText("Summer") }
            compose.onNodeWithText("Summer").tap()
            val url = detail().page.lastLoadedUrl
            // The URL is passed as the assertion's message, so a failure prints it.
            assertTrue(url, url.contains("&appGubun=1&") && url.contains("&gps=") && url.endsWith("&os=1"))

            // Until the page says the event is over, back asks whether to leave; afterwards it says so.
            compose.pressBack(main)
            // Before the page reports the event as over, back raises this dialog with a cancel
            // button.
            compose.onNodeWithText("Promotion text back").assertExists()
            compose.onNodeWithContentDescription("Common text cancel").tap()
            // After cancel, the test waits for the detail page to be gone and for the list to show
            // again.
            left()
            compose.onNodeWithText("Summer").tap()
            // The detail page uses the bridge named `Mobile`, and its `closePromotion(true)` call
            // marks the event as over.
            bridge(detail(), "Mobile").closePromotion(true)
            compose.pressBack(main)
            compose.onNodeWithText("Promotion text already").assertExists()
            // With the event over, the dialog offers no cancel, only okay.
            compose.onNodeWithContentDescription("Common text cancel").assertDoesNotExist()
            compose.onNodeWithContentDescription("Common text okay").tap()
            left()
        }
    }

    /** A signed-in user's scan of a stamp promotion's label: its result page. */
    private fun openStampPage(main: ActivityScenario<MainActivity>, user: Store.User): WebView {
        // The label number and the promotion number each come from the store's counter, and the
        // promotion lists the label, so scanning that label leads to it.
        val iqrNum = store.nextNo().toInt()
        val promotion = store.addPromotion(Store.Promotion(store.nextNo().toInt(), "Stamps", "Client", 1, 1, 4, setOf(iqrNum), totalCount = 3))
        compose.openTab(R.string.bottom_tab_desc_scan)
        scan(main, iqrNum)
        val page = "https://www.viewer.example/promotion/scanKrLogic?promotionNo=${promotion.no}&userNo=${user.no}&"
        compose.eventually { shownPage(main.activity())?.startsWith(page) == true }
        // The user's number must appear in the result URL's query exactly once.
        assertEquals(1, Regex("userNo=").findAll(shownPage(main.activity())!!).count())
        return screenWebView(main.activity())
    }

    @Test
    fun onceThePageSaysTheEventIsOverBackOffersOnlyLeaving() {
        val user = signIn("stamps")
        compose.startApp().use { main ->
            val webView = openStampPage(main, user)
            // The scan result page uses the bridge named `android`.
            bridge(webView, "android").closePromotion(true)
            compose.pressBack(main)
            compose.onNodeWithText("Promotion text finished").assertExists()
            // Once the event is over, back offers no okay, and cancel alone closes the page.
            compose.onNodeWithContentDescription("Common text okay").assertDoesNotExist()
            compose.onNodeWithContentDescription("Common text cancel").tap()
            compose.eventually { shownPage(main.activity())?.contains("scanKrLogic") != true }
        }
    }

    @Test
    fun theScanPromotionResultPageClosesWhenTheStampsAreComplete() {
        val user = signIn("allStamps")
        compose.startApp().use { main ->
            val webView = openStampPage(main, user)
            // The page reports that the stamps are complete, and half a second of app time lets
            // the screen react.
            bridge(webView, "android").closeSuccessStampPromotion()
            compose.passTime(500)
            // The dialog that follows offers only cancel, and tapping it closes the result page.
            compose.onNodeWithContentDescription("Common text okay").assertDoesNotExist()
            compose.onNodeWithContentDescription("Common text cancel").tap()
            compose.eventually { shownPage(main.activity())?.contains("scanKrLogic") != true }
        }
    }

    @Test
    fun theScanPromotionResultPageSendsAGuestToLogin() {
        // No sign-in here, so the scan is made by a guest.
        val iqrNum = store.nextNo().toInt()
        store.addPromotion(Store.Promotion(store.nextNo().toInt(), "Guest stamps", "Client", 1, 1, 4, setOf(iqrNum), totalCount = 3))
        compose.startApp().use { main ->
            compose.openTab(R.string.bottom_tab_desc_scan)
            scan(main, iqrNum)
            // A guest's scan raises a dialog with an okay button, and the test waits until it is
            // shown.
            compose.eventually { compose.onAllNodesWithContentDescription("Common text okay").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("Common text okay").tap()
            // Okay leads to the login screen, recognised by its email hint.
            compose.waitForText("Login text email hint")
        }
    }
}

/*
 * Starts DistributionActivity through startPortal and tests its WebView and the JavaScriptPasser
 * the page reaches as Mobile. The stored language must choose the login page, and outDistribution
 * must lead to the barcode or QR scanner with the page count and member data as extras.
 * goToHiddenTag must ask through a ClosePopup before closing. pageBack must step back through the
 * page history and close the activity when none is left.
 */
package com.pelrazo.distributionaar.views

import androidx.test.core.app.ApplicationProvider
import com.milenex.smarthologram.StandInBackend
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.views.barcodescan.NewBarcodeScannerActivity
import com.pelrazo.distributionaar.views.dialog.ClosePopup
import com.pelrazo.distributionaar.views.qrscan.QRCustomScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The partner portal: its page by language and what its Mobile bridge does. */
@RunWith(RobolectricTestRunner::class)
class DistributionActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @Test
    fun portalOpensInTheStoredLanguageAndOutDistributionOffersBarcodeOrQr() {
        // Stored before startPortal, since the first page the portal loads carries the language as
        // its lang parameter.
        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(ApplicationProvider.getApplicationContext(), SmartHologramSharedPrefrerence.SETTING_LANGUAGE, "ko")
        val portal = startPortal().get()
        assertEquals("https://www.distribution-portal.example/mobile/login/mlogin.rdi?lang=ko", shadowOf(portal.portalView).lastLoadedUrl)

        val barcode = portal.chooseScanner(barcode = true, pageCnt = "1", memberNo = "77")
        assertEquals(NewBarcodeScannerActivity::class.java.name, barcode.component?.className)
        assertEquals("com.google.zxing.client.android.SCAN", barcode.action)
        assertEquals("1", barcode.getStringExtra("pageCnt"))
        assertEquals("77", barcode.getStringExtra("member_no"))

        val qr = portal.chooseScanner(barcode = false, pageCnt = "0", memberNo = "77", memberId = "partner01")
        assertEquals(QRCustomScannerActivity::class.java.name, qr.component?.className)
        assertEquals("0", qr.getStringExtra("pageCnt"))
        assertEquals("partner01", qr.getStringExtra("member_id"))
    }

    @Test
    fun goToHiddenTagClosesThePortalThroughItsDialogAndCancelKeepsIt() {
        val portal = startPortal().get()
        // The page calls the bridge on a thread of its own.
        Thread { portal.mobile.goToHiddenTag() }.apply { start() }.join()
        waitFor("the dialog") { ShadowDialog.getLatestDialog() is ClosePopup }
        val popup = ShadowDialog.getLatestDialog() as ClosePopup
        // Cancel must leave the activity open; the same call is then made again to reach the OK
        // button, which closes it.
        popup._binding.btnCencel.performClick()
        assertFalse(portal.isFinishing)

        portal.mobile.goToHiddenTag()
        (ShadowDialog.getLatestDialog() as ClosePopup)._binding.btnOk.performClick()
        assertTrue(portal.isFinishing)
    }

    @Test
    fun pageBackGoesBackThenClosesThePortal() {
        val portal = startPortal().get()
        val page = portal.portalView
        val main = "https://www.distribution-portal.example/mobile/main/main.rdi"
        // The page engine keeps the pages it shows; a link to the portal's own site stays in the WebView.
        shadowOf(page).pushEntryToHistory(page.url)
        page.webViewClient.shouldOverrideUrlLoading(page, main)
        assertEquals(main, page.url)
        shadowOf(page).pushEntryToHistory(main)

        portal.mobile.pageBack()
        // The first pageBack must go back once, to the login page with the portal's lang, and
        // leave the activity open; the second, with nothing left to go back to, closes it.
        waitFor("the page to go back") { shadowOf(page).goBackInvocations == 1 }
        assertEquals("https://www.distribution-portal.example/mobile/login/mlogin.rdi?lang=${portal.lang}", page.url)
        assertFalse(portal.isFinishing)

        portal.mobile.pageBack()
        waitFor("the portal to close") { portal.isFinishing }
    }
}

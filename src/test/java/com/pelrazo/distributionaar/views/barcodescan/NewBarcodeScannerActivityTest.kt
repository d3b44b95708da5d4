/*
 * Tests NewBarcodeScannerActivity as started from the portal's barcode choice. Codes go in through
 * the scanner view's own result handler, as zxing's decoder would deliver them. The activity's
 * answers come from DistributionStore data that each test fills first. List mode must drop
 * duplicates, stop at 50 and enter one batch for the chosen company, keeping refused codes marked.
 * Reader mode must show a box's range and explain an unknown code or an unreachable backend.
 */
package com.pelrazo.distributionaar.views.barcodescan

import android.os.Handler
import android.os.Message
import android.widget.Button
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.milenex.smarthologram.StandInBackend
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.adpter.RecyclerviewAdapter
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.chooseScanner
import com.pelrazo.distributionaar.views.latestDialogText
import com.pelrazo.distributionaar.views.startPortal
import com.pelrazo.distributionaar.views.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.backend.DistributionStore
import standin.backend.distribution

/** Barcode in/out: codes scanned through zxing into the list, then entered for a company in one batch. */
@RunWith(RobolectricTestRunner::class)
class NewBarcodeScannerActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    private val data = StandInBackend.server.store.distribution

    /** The scanner the portal's barcode choice starts, in list mode. */
    private fun listScanner(pageCnt: String, memberNo: String): NewBarcodeScannerActivity {
        val intent = startPortal().get().chooseScanner(barcode = true, pageCnt = pageCnt, memberNo = memberNo)
        val scanner = Robolectric.buildActivity(NewBarcodeScannerActivity::class.java, intent).setup().get()
        scanner.findViewById<RadioGroup>(R.id.radio_group).check(R.id.radio_one)
        return scanner
    }

    /** A decoded barcode as zxing's decoder thread hands it to the scanner view. */
    private fun NewBarcodeScannerActivity.scan(code: String) {
        val view = findViewById<DecoratedBarcodeView>(R.id.new_zxing_barcode_scanner).barcodeView
        // resultHandler is private in BarcodeView, so reflection reads it; a
        // zxing_decode_succeeded message carrying a BarcodeResult is what the decoder thread sends
        // after a decode.
        val handler = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }.get(view) as Handler
        val result = BarcodeResult(Result(code, null, null, BarcodeFormat.CODE_128), null)
        Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget()
        // With a condition that is already true, this idles the main looper once, which handles
        // the message just sent.
        waitFor("the scan of $code") { true }
    }

    private val NewBarcodeScannerActivity.listed: List<ScanDataModel>
        get() = (findViewById<RecyclerView>(R.id.scanner_list_recyclerview).adapter as RecyclerviewAdapter).ScanArrayList

    @Test
    fun scannedCodesAreEnteredInOneBatchAndARefusedCodeIsListedWithItsError() {
        data.companies += DistributionStore.Company(11, "North DC", "0")
        data.companies += DistributionStore.Company(12, "South DC", "1")
        data.addCode(DistributionStore.Code("880001", "BARCODE"))
        data.addCode(DistributionStore.Code("880002", "BARCODE"))
        data.states["880002"] = "INPUT"

        val scanner = listScanner(pageCnt = "0", memberNo = "77")
        val companies = scanner.findViewById<Spinner>(R.id.new_spiCompany)
        waitFor("the company list") { companies.adapter != null }
        // The input work lists the input companies only, after the placeholder.
        val names = (0 until companies.adapter.count).map { companies.adapter.getItem(it) }
        assertEquals(scanner.getString(R.string.company_dialog_title), names.first())
        // With pageCnt "0" the work is input, as the INPUT state checked at the end shows. North
        // DC, marked "0", is listed; South DC, marked "1", is not.
        assertTrue("North DC" in names && "South DC" !in names)

        scanner.scan("880001")
        scanner.scan("880001")
        scanner.scan("880002")
        // The second scan of 880001 adds nothing. 880002 is listed although the backend already
        // holds it as INPUT, because that check only comes when the batch is entered.
        assertEquals(listOf("880001", "880002"), scanner.listed.map { it.codeNo })
        // The counter reads listed over limit: two codes of 50.
        assertEquals("2/50", scanner.findViewById<TextView>(R.id.list_result_count).text.toString())

        companies.setSelection(names.indexOf("North DC"))
        scanner.findViewById<Button>(R.id.new_btnOk).performClick()
        // Status 1 marks a code the backend refused, so its appearance means the batch answer has
        // been applied.
        waitFor("the batch answer") { scanner.listed.any { it.status == 1 } }

        // Accepted codes leave the list, so only the refused 880002 stays, with the backend's
        // message.
        assertEquals(listOf(ScanDataModel("880002", 1, "Already entered as input")), scanner.listed)
        assertEquals("INPUT", data.states["880001"])
        // The entry carries the chosen company's number, 11, and the member number 77 given
        // through the portal's intent.
        assertEquals(11 to "77", data.entries.last { it.label == "880001" }.let { it.companyNo to it.memberNo })
    }

    @Test
    fun theFiftyCodeLimitStopsFurtherScans() {
        val scanner = listScanner(pageCnt = "1", memberNo = "78")
        (1..50).forEach { scanner.scan("77%04d".format(it)) }
        assertEquals("50/50", scanner.findViewById<TextView>(R.id.list_result_count).text.toString())

        scanner.scan("779999")
        // The 51st scan is refused with the max-count message in the common dialog, and the list
        // keeps its 50 codes with 770050 last.
        assertEquals(scanner.getString(R.string.dist_scan_normal_error_max_count), latestDialogText())
        assertEquals(50, scanner.listed.size)
        assertEquals("770050", scanner.listed.last().codeNo)
    }

    @Test
    fun aLookedUpBoxShowsItsRangeWhileARefusedOrUnreachableLookupShowsWhy() {
        // 880100 is a box holding three codes; reader mode must show them as a range from the
        // first to the last.
        data.addCode(DistributionStore.Code("880100", "BARCODE", listOf("880101", "880102", "880103")))
        val intent = startPortal().get().chooseScanner(barcode = true, pageCnt = "0", memberNo = "80")
        val scanner = Robolectric.buildActivity(NewBarcodeScannerActivity::class.java, intent).setup().get()
        scanner.findViewById<RadioGroup>(R.id.radio_group).check(R.id.radio_reader)
        val result = scanner.findViewById<TextView>(R.id.tv_barcode_scanner_result)

        scanner.scan("880100")
        waitFor("the box's data") { result.text.isNotEmpty() }
        assertEquals("880100\n" + scanner.getString(R.string.barcode_reader) + "\n880101 ~ 880103", result.text.toString())
        assertEquals("3" + scanner.getString(R.string.dist_scan_company_popup_count), scanner.findViewById<TextView>(R.id.new_countText).text.toString())

        scanner.findViewById<TextView>(R.id.tv_barcode_scanner_result_delete).performClick()
        scanner.scan("889999")
        waitFor("the refusal") { latestDialogText() == "Unregistered code" }

        val backend = System.getProperty("smarthologram.backend")
        // Port 1 on the local host refuses the connection. The property is restored in finally so
        // later tests reach the backend again; the activity reads it per request, as this test
        // relies on.
        System.setProperty("smarthologram.backend", "http://127.0.0.1:1")
        try {
            scanner.scan("889998")
            waitFor("the network error") { latestDialogText() == scanner.getString(R.string.network_error_2) }
        } finally {
            System.setProperty("smarthologram.backend", backend)
        }
        // Neither failed lookup leaves anything in the result view.
        assertEquals("", result.text.toString())
    }
}

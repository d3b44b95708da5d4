/*
 * Tests QRCustomScannerActivity as started from the portal's QR choice, with camera permission
 * granted and a back camera registered. A QR code is drawn into an NV21 preview frame and handed
 * to the camera's preview callback; the activity decodes it, looks the code up and enters it with
 * the chosen company and member number. Reader mode must enter a code once and refuse a second
 * entry. List mode must refuse a repeat scan at once and enter the list as output.
 */
package com.pelrazo.distributionaar.views.qrscan

import android.Manifest
import android.app.Application
import android.hardware.Camera
import android.widget.Button
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.milenex.smarthologram.StandInBackend
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.views.chooseScanner
import com.pelrazo.distributionaar.views.latestDialogText
import com.pelrazo.distributionaar.views.startPortal
import com.pelrazo.distributionaar.views.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import standin.backend.DistributionStore
import standin.backend.distribution

/** QR in/out: a camera frame decoded through the detector, the code looked up, then entered for a company. */
@RunWith(RobolectricTestRunner::class)
class QRCustomScannerActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    private val data = StandInBackend.server.store.distribution

    @Before
    fun backCamera() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        // Camera.open under Robolectric needs a camera registered in ShadowCamera; this adds id 0,
        // facing back and turned 90 degrees.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
    }

    /** A preview frame (NV21) with the QR code of [text] in its middle. */
    private fun frameWith(text: String, camera: Camera): ByteArray {
        val size = camera.parameters.previewSize
        // The code's square is a third of the shorter side, so a 640 by 480 preview would give 160
        // pixels.
        val side = minOf(size.width, size.height) / 3
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // NV21 holds the width by height luminance plane followed by interleaved chroma at a
        // quarter size each, so 1.5 bytes a pixel. Here -1, that is 0xFF, makes every luminance
        // byte white, and -128, that is 0x80, makes the chroma neutral.
        val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        val left = (size.width - side) / 2
        val top = (size.height - side) / 2
        for (y in 0 until side) for (x in 0 until side) {
            // Only luminance is drawn on: each dark module becomes 0, black, at the centred
            // offset.
            if (matrix[x, y]) frame[(top + y) * size.width + left + x] = 0
        }
        return frame
    }

    /** The scanner the portal's QR choice starts, its camera surface up, in the given mode. */
    private fun startScanner(pageCnt: String, memberNo: String, mode: Int): QRCustomScannerActivity {
        val intent = startPortal().get().chooseScanner(barcode = false, pageCnt = pageCnt, memberNo = memberNo, memberId = "partner02")
        val scanner = Robolectric.buildActivity(QRCustomScannerActivity::class.java, intent).setup().get()
        // Layout has run once imgAmin has a width, so the sizes passed to the surface below are
        // measured ones.
        waitFor("the scanner layout") { scanner.binding.imgAmin.measuredWidth > 0 }
        // The camera surface comes up: the preview starts and the frame area is measured.
        val surface = scanner.findViewById<QRScanSurfaceView>(R.id.qr_surfaceview)
        // Robolectric brings up no real surface, so the holder callbacks are called here with the
        // view's measured size.
        surface.surfaceCreated(surface.holder)
        surface.surfaceChanged(surface.holder, 0, surface.width, surface.height)
        scanner.findViewById<RadioGroup>(R.id.radio_group).check(mode)
        return scanner
    }

    private val QRCustomScannerActivity.camera: Camera
        get() = findViewById<QRScanSurfaceView>(R.id.qr_surfaceview).m_camera

    /** A frame as the camera hands it over, then the decoder's message handled. */
    private fun QRCustomScannerActivity.show(text: String) {
        // The frame goes to the preview callback the scanner set on the shadowed camera.
        shadowOf(camera).invokePreviewCallback(frameWith(text, camera))
        // An always-true condition idles the main looper once, handling the decoder's message.
        waitFor("the frame of $text") { true }
    }

    @Test
    fun aFrameWithAQrCodeIsDecodedAndEnteredForTheChosenCompanyAndADuplicateRefused() {
        data.companies += DistributionStore.Company(21, "East DC", "0")
        data.addCode(DistributionStore.Code("4401234", "HTQR"))

        val scanner = startScanner(pageCnt = "0", memberNo = "79", mode = R.id.radio_reader)

        val companies = scanner.findViewById<Spinner>(R.id.spiCompany)
        val result = scanner.findViewById<TextView>(R.id.tv_scanner_result)
        waitFor("the company list") { companies.adapter != null }
        // East DC is picked by its text, whatever index it has after the placeholder.
        companies.setSelection((0 until companies.adapter.count).first { companies.adapter.getItem(it) == "East DC" })

        scanner.show("4401234")
        waitFor("the code's data") { result.text.isNotEmpty() }
        assertEquals("4401234\n" + scanner.getString(R.string.htqr_one), result.text.toString())

        scanner.findViewById<Button>(R.id.btnOk).performClick()
        waitFor("the code entered") { data.states["4401234"] == "INPUT" }
        assertEquals(21 to "79", data.entries.last().let { it.companyNo to it.memberNo })

        // The result dialog clears the screen; the same label scanned and entered again is refused.
        waitFor("the result dialog") { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.ll_dialog_common_ok) != null }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ll_dialog_common_ok).performClick()
        assertEquals("", result.text.toString())
        scanner.show("4401234")
        waitFor("the code's data again") { result.text.isNotEmpty() }
        scanner.findViewById<Button>(R.id.btnOk).performClick()
        // The refusal appears as "code : message" in the result view, and the store still holds a
        // single entry for the label.
        waitFor("the refusal") { result.text.contains("4401234 : Already entered as input") }
        assertTrue(data.entries.count { it.label == "4401234" } == 1)
    }

    @Test
    fun inListModeAnEarlierCodeIsRefusedAndTheListIsEnteredAsOutput() {
        data.companies += DistributionStore.Company(22, "West DC", "1")
        // Both codes start as INPUT; with pageCnt "1" the batch must move them to OUTPUT, as the
        // end checks.
        listOf("4405001", "4405002").forEach { data.addCode(DistributionStore.Code(it, "HTQR")); data.states[it] = "INPUT" }
        val scanner = startScanner(pageCnt = "1", memberNo = "81", mode = R.id.radio_one)
        val companies = scanner.findViewById<Spinner>(R.id.spiCompany)
        waitFor("the company list") { companies.adapter != null }

        scanner.show("4405001")
        scanner.show("4405002")
        scanner.show("4405001")
        // The repeat of 4405001 shows scan_toast_msg in the common dialog and is not added, so
        // scanCodeList keeps the two codes in scan order.
        assertEquals(scanner.getString(R.string.scan_toast_msg), latestDialogText())
        assertEquals(listOf("4405001", "4405002"), scanner.scanCodeList)
        assertEquals("2/50", scanner.findViewById<TextView>(R.id.list_result_count).text.toString())

        companies.setSelection((0 until companies.adapter.count).first { companies.adapter.getItem(it) == "West DC" })
        scanner.findViewById<Button>(R.id.btnOk).performClick()
        waitFor("the list entered") { data.states["4405002"] == "OUTPUT" }
        assertEquals("OUTPUT", data.states["4405001"])
        // The list is emptied only after the batch answer arrives, so that is waited for too.
        waitFor("the list emptied") { scanner.scanList?.isEmpty() == true }
    }
}

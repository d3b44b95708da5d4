/*
 * Builds NV21 camera frames and drives ScanActivity with them under Robolectric. qrFrame draws a
 * ZXing QR code into the luma plane of a blank frame. startScanner creates the activity with the
 * camera permission granted. deliver pushes a frame through the shadow camera's preview callback
 * and polls until the scanner stops decoding. setLocation fixes the position both location
 * providers report, and qrJpeg renders a QR code as a JPEG.
 */
package com.milenex.smarthologram.scan

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.milenex.locationmanager.GpsManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Camera frames with a QR code the test makes, and the scanner driven with them as the host's camera. */
object ScanFrames {
    /** An NV21 preview frame of [width]x[height]: white, with [text] as a QR code in its middle. */
    fun qrFrame(text: String, width: Int, height: Int): ByteArray {
        val frame = blankFrame(width, height)
        // The code spans three fifths of the shorter side. For 640x480 that is 288, centred at
        // left 176 and top 96.
        val side = minOf(width, height) * 3 / 5
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, mapOf(EncodeHintType.MARGIN to 1))
        val left = (width - matrix.width) / 2
        val top = (height - matrix.height) / 2
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            // Only the luma plane is written, row by row, so a dark module needs no change to the
            // chroma bytes.
            if (matrix[x, y]) frame[(top + y) * width + left + x] = 16
        }
        return frame
    }

    /** A plain white NV21 frame. */
    fun blankFrame(width: Int, height: Int): ByteArray =
        ByteArray(width * height * 3 / 2) { if (it < width * height) 235.toByte() else 128.toByte() }

    /** ScanActivity started with [intent], camera allowed, shown. */
    fun startScanner(intent: Intent): ActivityController<ScanActivity> {
        // The permission must be granted before setup() takes the activity through create and
        // resume.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(android.Manifest.permission.CAMERA)
        return Robolectric.buildActivity(ScanActivity::class.java, intent).setup()
    }

    /** Hands [frame] to the scanner's preview callback and waits until the frame has been decoded. */
    fun deliver(scanner: ScanActivity, frame: (width: Int, height: Int) -> ByteArray) {
        val camera = checkNotNull(scanner.camera) { "camera not open" }
        // Frames are built at the open camera's preview size, so the decoder reads them at the
        // dimensions it expects.
        val size = camera.parameters.previewSize
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height))
        // Waits by the wall clock for up to 10 s. Each round runs the main looper's pending tasks
        // and returns once the scanner finishes or its decoding flag is clear; otherwise it sleeps
        // 10 ms.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (scanner.isFinishing || !scannerBusy(scanner)) return
            Thread.sleep(10)
        }
        error("frame not decoded in time")
    }

    private fun scannerBusy(scanner: ScanActivity): Boolean =
        ScanActivity::class.java.getDeclaredField("decoding").apply { isAccessible = true }.getBoolean(scanner)

    /** The device's position as the host's location manager reports it. */
    fun setLocation(latitude: Double, longitude: Double) {
        // Drops any GpsManager instance held from earlier, so none keeps an older position.
        GpsManager.mInstance = null
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        // Both providers are enabled and report the same fix stamped with the current clocks, so
        // the fix is fresh whichever provider is read.
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { provider ->
            shadowOf(manager).setProviderEnabled(provider, true)
            shadowOf(manager).simulateLocation(Location(provider).apply {
                this.latitude = latitude
                this.longitude = longitude
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            })
        }
    }
}

/** [text] as a QR code picture (black on white, [side] px), compressed as the scanner stores it. */
fun qrJpeg(text: String, side: Int = 200): ByteArray {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
    // Pixels run row by row: pixel it is at x = it % side, y = it / side. With side 200, pixel 401
    // is at x 1, y 2. Dark modules are opaque black.
    val pixels = IntArray(side * side) { if (matrix[it % side, it / side]) 0xff000000.toInt() else 0xffffffff.toInt() }
    val bitmap = android.graphics.Bitmap.createBitmap(pixels, side, side, android.graphics.Bitmap.Config.ARGB_8888)
    return java.io.ByteArrayOutputStream().also { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
}

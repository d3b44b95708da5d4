/*
 * Helpers shared by the portal and scanner tests. startPortal builds and sets up
 * DistributionActivity, portalView and mobile reach its WebView and the Mobile object, and
 * chooseScanner drives the scanner dialog to the intent it starts. waitFor runs the main looper
 * until a condition holds. The tests use it both to wait for answers from other threads and, with
 * a condition that is already true, to run posted work once.
 */
package com.pelrazo.distributionaar.views

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.pelrazo.distributionaar.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** DistributionActivity as the Home and Whole menus start it: a plain explicit intent. */
fun startPortal(): ActivityController<DistributionActivity> = Robolectric.buildActivity(
    DistributionActivity::class.java,
    Intent(ApplicationProvider.getApplicationContext(), DistributionActivity::class.java)
).setup()

val DistributionActivity.portalView: WebView get() = findViewById(R.id.webview)

/** The object the portal page reaches as window.Mobile. */
val DistributionActivity.mobile: DistributionActivity.JavaScriptPasser
    get() = shadowOf(portalView).getJavascriptInterface("Mobile") as DistributionActivity.JavaScriptPasser

/**
 * The page's Mobile.outDistribution, then the barcode or QR choice in the dialog it opens: the intent
 * of the scanner the portal starts.
 */
fun DistributionActivity.chooseScanner(barcode: Boolean, pageCnt: String, memberNo: String, memberId: String = ""): Intent {
    // The dialog this call opens is taken as the latest one shown, so no other dialog may appear
    // between the call and the clicks.
    mobile.outDistribution(pageCnt, memberNo, memberId)
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<RadioButton>(if (barcode) R.id.rb_dialog_barcode_htqr_barcode else R.id.rb_dialog_barcode_htqr).performClick()
    dialog.findViewById<Button>(R.id.btn_dialog_barcode_htqr).performClick()
    // Robolectric only records the started intent; the tests build the scanner from it themselves.
    return shadowOf(this).nextStartedActivity
}

/** The text of the module's common dialog shown last. */
fun latestDialogText(): String? = ShadowDialog.getShownDialogs()
    .mapNotNull { it.findViewById<TextView>(R.id.tv_dialog_common_desc) }.lastOrNull()?.text?.toString()

/** Runs the main looper until the condition holds (the stand-in answers on another thread). */
fun waitFor(what: String, condition: () -> Boolean) {
    // Ten seconds of wall time; after that, check throws an IllegalStateException that names what
    // was awaited.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

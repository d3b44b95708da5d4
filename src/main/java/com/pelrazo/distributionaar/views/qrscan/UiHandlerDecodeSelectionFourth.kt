/*
 * When the answer's flag is true, marks the activity's timer as running and then restarts decoding
 * through decodestart(). Otherwise it leaves everything unchanged.
 */
package com.pelrazo.distributionaar.views.qrscan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class UiHandlerDecodeSelectionFourth(activity: QRCustomScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    private val activity = activity
    override fun onSelection(flag: Boolean, isChecked: Boolean) {
        if (flag) {
            activity.timer = true
            activity.decodestart()
        }
    }
}

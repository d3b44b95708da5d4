/*
 * A dialog selection callback that, only when flag is true, sets the activity's timer to true and
 * then calls decodestart(). A false flag does nothing.
 */
package com.pelrazo.distributionaar.views.qrscan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class UiHandlerDecodeSelectionFirst(activity: QRCustomScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    private val activity = activity
    override fun onSelection(flag: Boolean, isChecked: Boolean) {
        if (flag) {
            activity.timer = true
            activity.decodestart()
        }
    }
}

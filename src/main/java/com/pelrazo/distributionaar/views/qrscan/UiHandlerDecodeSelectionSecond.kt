/*
 * A dialog selection callback that, only for a true flag, sets timer to true before calling
 * decodestart(). isChecked is never read.
 */
package com.pelrazo.distributionaar.views.qrscan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class UiHandlerDecodeSelectionSecond(activity: QRCustomScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    private val activity = activity
    override fun onSelection(flag: Boolean, isChecked: Boolean) {
        if (flag) {
            activity.timer = true
            activity.decodestart()
        }
    }
}

/*
 * Clears the activity's data through setDataClear() only on a true flag. isChecked is ignored, and
 * a false flag does nothing.
 */
package com.pelrazo.distributionaar.views.qrscan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class ScanDistributionClearSelectionSecond(activity: QRCustomScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    private val activity = activity
    override fun onSelection(flag: Boolean, isChecked: Boolean) {
        if (flag) {
            activity.setDataClear()
        }
    }
}

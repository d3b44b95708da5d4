/*
 * A dialog selection callback that calls the activity's setDataClear() only when flag is true. A
 * false answer leaves the scanned data untouched.
 */
package com.pelrazo.distributionaar.views.qrscan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class ScanDistributionClearSelectionFirst(activity: QRCustomScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    private val activity = activity
    override fun onSelection(flag: Boolean, isChecked: Boolean) {
        if (flag) {
            activity.setDataClear()
        }
    }
}

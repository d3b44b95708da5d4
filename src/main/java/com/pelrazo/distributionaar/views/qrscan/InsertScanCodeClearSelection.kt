/*
 * A dialog selection callback that calls the activity's setDataClear() on any answer, ignoring
 * both flag and isChecked.
 */
package com.pelrazo.distributionaar.views.qrscan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class InsertScanCodeClearSelection(activity: QRCustomScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    private val activity = activity
    override fun onSelection(flag: Boolean, isChecked: Boolean) {
        activity.setDataClear()
    }
}

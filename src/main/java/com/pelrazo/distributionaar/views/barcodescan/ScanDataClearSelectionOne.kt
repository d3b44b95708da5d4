/*
 * Dialog callback that clears the scanner activity's scan data only when the positive button is
 * chosen; it ignores the checkbox value.
 */
package com.pelrazo.distributionaar.views.barcodescan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class ScanDataClearSelectionOne(private val activity: NewBarcodeScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    override fun onSelection(positive: Boolean, checkBox: Boolean) {
        if (positive) {
            //Clear the scan data
            activity.setDataClear()
        }
    }
}

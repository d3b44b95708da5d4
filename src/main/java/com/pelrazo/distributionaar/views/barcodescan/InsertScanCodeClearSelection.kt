/*
 * Dialog callback that clears the scanner activity's scan data on any answer, ignoring both the
 * button pressed and the checkbox.
 */
package com.pelrazo.distributionaar.views.barcodescan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class InsertScanCodeClearSelection(private val activity: NewBarcodeScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    override fun onSelection(positive: Boolean, checkBox: Boolean) {
        //Clear the scan data
        activity.setDataClear()
    }
}

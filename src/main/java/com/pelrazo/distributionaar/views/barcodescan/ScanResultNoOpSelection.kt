/*
 * Dialog callback that ignores both the answer and the checkbox, so it triggers nothing.
 */
package com.pelrazo.distributionaar.views.barcodescan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class ScanResultNoOpSelection() :CommonDialogDistribution.DistributionCommonOnSelection {
    override fun onSelection(positive: Boolean, checkBox: Boolean) {
    }
}

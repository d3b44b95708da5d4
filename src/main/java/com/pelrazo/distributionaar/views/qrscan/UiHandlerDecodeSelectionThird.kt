/*
 * Only a true flag has an effect: the activity's timer is set to true, then decodestart() is
 * called. A false answer does nothing at all.
 */
package com.pelrazo.distributionaar.views.qrscan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class UiHandlerDecodeSelectionThird(activity: QRCustomScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    private val activity = activity
    override fun onSelection(flag: Boolean, isChecked: Boolean) {
        if (flag) {
            activity.timer = true
            activity.decodestart()
        }
    }
}

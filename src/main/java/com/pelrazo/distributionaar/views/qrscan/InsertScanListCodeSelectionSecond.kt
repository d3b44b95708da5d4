/*
 * The same stop-everything callback as the First variant. On any answer it sets timer to false and
 * removes queued AUTO_FOCUS, SHOW_POPUP, both button-tip, LOCATION_INFO_CHECK and LOADING_TIMER
 * messages, skipping a handler that is null.
 */
package com.pelrazo.distributionaar.views.qrscan

import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class InsertScanListCodeSelectionSecond(activity: QRCustomScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    private val activity = activity
    override fun onSelection(flag: Boolean, isChecked: Boolean) {
        activity.timer = false
        activity.mFocusHandler?.removeMessages(activity.AUTO_FOCUS)
        activity.uiHandler?.removeMessages(activity.SHOW_POPUP)
        activity.uiHandler?.removeMessages(activity.SHOW_BUTTONTIP1)
        activity.uiHandler?.removeMessages(activity.SHOW_BUTTONTIP2)
        activity.uiHandler?.removeMessages(activity.LOCATION_INFO_CHECK)
        activity.uiHandler?.removeMessages(activity.LOADING_TIMER)
    }
}

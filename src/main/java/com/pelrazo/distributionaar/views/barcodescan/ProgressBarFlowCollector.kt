/*
 * Flow collector that ignores each emitted string and refreshes the activity's progress dialog
 * from its start and end texts and its current and maximum progress, skipping the update when no
 * dialog exists.
 */
package com.pelrazo.distributionaar.views.barcodescan

import kotlinx.coroutines.flow.FlowCollector

class ProgressBarFlowCollector(private val activity: NewBarcodeScannerActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        //Update the values shown on the progress dialog
        activity.progressDialog?.setStartEndProgress(
            activity.startInsertText,
            activity.endInsertText,
            activity.nowProgress,
            activity.maxProgress
        )
    }
}

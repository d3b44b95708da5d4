/*
 * A flow collector that ignores each emitted string and copies the activity's current start/end
 * texts and progress values into progressDialog, doing nothing while that dialog is null.
 */
package com.pelrazo.distributionaar.views.qrscan

import kotlinx.coroutines.flow.FlowCollector

class SetProgressBarCollector(val activity: QRCustomScannerActivity):FlowCollector<String> {
    override suspend fun emit(value: String) {
        val pdg = activity.progressDialog
        pdg?.setStartEndProgress(
            activity.startInsertText,
            activity.endInsertText,
            activity.nowProgress,
            activity.maxProgress
        )
    }
}

/*
 * Small helpers the report screens call: one turns an error id from a ViewModel's errorFlow into a
 * snackbar message, and one clears the stored scan data when the screen goes away.
 */
package com.milenex.fakereport

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.milenex.sharedpreference.HTSharedPreference

/** Shows the error string [errorValue] in the report screen's snackbar. */
suspend fun showErrorSnackbar(snackBarHostState: SnackbarHostState, context: Context, errorValue: Int) {
    // showSnackbar suspends until the snackbar is dismissed, so the calling collector waits as
    // well.
    snackBarHostState.showSnackbar(context.getString(errorValue))
}

/** The report-from-scan screen's error handler: the same snackbar. */
suspend fun errorFlowHandler(snackBarHostState: SnackbarHostState, context: Context, it: Int) {
    showErrorSnackbar(snackBarHostState, context, it)
}

/** Leaving the report-from-scan screen: the scanned label's serial and image are used up. */
fun disposeHandler(context: Context) {
    // savedLabelImage treats an empty stored image as no label, so a later report-from-scan form
    // starts without one.
    HTSharedPreference.saveFakeReportData(context, "", "")
}

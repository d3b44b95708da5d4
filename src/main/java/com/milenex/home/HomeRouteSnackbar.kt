/*
 * Resolves messageId to text through context, then suspends until that snackbar is dismissed.
 */
package com.milenex.home

import android.content.Context
import androidx.compose.material3.SnackbarHostState

internal suspend fun showRouteSnackbar(snackBarHostState: SnackbarHostState, context: Context, messageId: Int) {
    snackBarHostState.showSnackbar(context.getString(messageId))
}

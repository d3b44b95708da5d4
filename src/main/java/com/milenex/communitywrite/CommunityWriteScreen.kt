package com.milenex.communitywrite

import android.content.Context

import androidx.annotation.StringRes
import androidx.compose.material3.SnackbarHostState

/**
 * Suspends until the snackbar is dismissed, so the caller's later steps wait.
 */
private suspend fun showWriteSnackbar(snackBarHostState: SnackbarHostState, context: Context, @StringRes messageId: Int) {
    val message = context.getString(messageId)
    snackBarHostState.showSnackbar(message)
}

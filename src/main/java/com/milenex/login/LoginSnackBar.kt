package com.milenex.login

import android.content.Context
import androidx.compose.material3.SnackbarHostState

/**
 * Resolves the string through the given Context, then suspends until the snackbar is dismissed.
 */
suspend fun showSnackBarResource(
        snackBarHostState: SnackbarHostState,
        context: Context,
        messageRes: Int,
) {
    snackBarHostState.showSnackbar(context.getString(messageRes))
}

/**
 * Shows an already built message and suspends the same way.
 */
suspend fun showSnackBarMessage(
        snackBarHostState: SnackbarHostState,
        message: String,
) {
    snackBarHostState.showSnackbar(message)
}

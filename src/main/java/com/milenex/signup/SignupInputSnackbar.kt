/*
 * Resolves a string resource through the given Context and shows it in a snackbar.
 */
package com.milenex.signup

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.material3.SnackbarHostState

private suspend fun showSignupInputSnackbar(
    snackbarHostState: SnackbarHostState,
    context: Context,
    @StringRes messageRes: Int,
) {
    // Suspends until the snackbar is dismissed or times out.
    snackbarHostState.showSnackbar(context.getString(messageRes))
}

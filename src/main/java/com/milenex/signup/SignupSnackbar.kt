/*
 * Shows a signup message, passed as a string resource ID, in a snackbar.
 */
package com.milenex.signup

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.material3.SnackbarHostState

private suspend fun showSignupSnackbar(
    snackbarHostState: SnackbarHostState,
    context: Context,
    @StringRes messageRes: Int,
) {
    // Returns only after the snackbar is dismissed or times out.
    snackbarHostState.showSnackbar(context.getString(messageRes))
}

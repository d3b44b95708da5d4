/*
 * Resolves a string resource through the given Context and shows it as a snackbar, suspending
 * until the snackbar is dismissed.
 */
package com.milenex.updateuserinfo

import android.content.Context
import androidx.compose.material3.SnackbarHostState

internal suspend fun showUpdateUserInfoSnackbar(
    snackbarHostState: SnackbarHostState,
    context: Context,
    messageResId: Int
) {
    snackbarHostState.showSnackbar(
        message = context.getString(messageResId)
    )
}

/*
 * Shows the message on the host and suspends until that snackbar is dismissed.
 */
package com.milenex.chatlist

import androidx.compose.material3.SnackbarHostState

suspend fun showChatListSnackbar(
    snackBarHostState: SnackbarHostState,
    message: String
) {
    snackBarHostState.showSnackbar(message)
}

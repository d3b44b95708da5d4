/*
 * Shows a snackbar with the text of string resource messageId, suspending until it is dismissed.
 */
package com.milenex.chatlist

import android.content.Context
import androidx.compose.material3.SnackbarHostState

suspend fun showChatListSnackbar(
    snackBarHostState: SnackbarHostState,
    context: Context,
    messageId: Int
) {
    snackBarHostState.showSnackbar(context.getString(messageId))
}

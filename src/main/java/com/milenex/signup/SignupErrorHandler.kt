/*
 * Resolves the error's string resource to text and passes it to the snackbar callback, returning
 * only after that callback does.
 */
package com.milenex.signup

import android.content.Context
import androidx.annotation.StringRes

/**
 * Shows a sign-up error: [error] is a string resource id, resolved through [context] because the
 * collector runs outside composition.
 */
internal suspend fun handleError(
    @StringRes error: Int,
    context: Context,
    onShowSnackbar: suspend (String) -> Unit,
) {
    onShowSnackbar(context.getString(error))
}

/*
 * Holds four fixed composable lambdas in one object, each calling one screen composable with no
 * arguments.
 */
package com.milenex.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSignupInputScreenKt {
  /**
   * Only this lambda has a row scope receiver, for use inside a row.
   */
  internal val `lambda$-1887040564`: @Composable RowScope.() -> Unit = {
    SignupInputRow()
  }

  internal val `lambda$1851154168`: @Composable () -> Unit = {
    SignupInputPasswordFields()
  }

  internal val `lambda$-914035055`: @Composable () -> Unit = {
    SignupInputScreenPreview()
  }

  internal val `lambda$-2063069909`: @Composable () -> Unit = {
    SignupInputDialogSuccessText()
  }
}

/*
 * Holds a composable lambda that renders SettingsRoute with zero padding and a back-press callback
 * that does nothing.
 */
package com.milenex.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$SettingsScreenKt` {
  internal val lambda_1: @Composable () -> Unit = {
    SettingsRoute(onBackPressed = {}, padding =
        PaddingValues(0.dp))
  }
}

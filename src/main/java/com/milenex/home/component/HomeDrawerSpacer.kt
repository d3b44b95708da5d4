/*
 * Adds a fixed 20 dp vertical gap between drawer entries. It can only be called inside a lazy list
 * item because it extends LazyItemScope.
 */
package com.milenex.home.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.HomeDrawerSpacer() {
    Spacer(Modifier.height(20.dp))
}

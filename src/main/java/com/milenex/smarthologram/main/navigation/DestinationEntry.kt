package com.milenex.smarthologram.main.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

/**
 * The back stack entry of the destination being composed: NavHost composes each destination with
 * its entry as the LocalViewModelStoreOwner. Only valid inside a destination's content.
 */
@Composable
internal fun destinationEntry(): NavBackStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry

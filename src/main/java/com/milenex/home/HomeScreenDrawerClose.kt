/*
 * Suspends the caller until the given drawer has animated fully closed.
 */
package com.milenex.home

import androidx.compose.material3.DrawerState

internal suspend fun closeScreenDrawer(drawerState: DrawerState) = drawerState.close()

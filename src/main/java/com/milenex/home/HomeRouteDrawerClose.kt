/*
 * Suspends the caller until the given drawer finishes its close animation.
 */
package com.milenex.home

import androidx.compose.material3.DrawerState

internal suspend fun closeRouteDrawer(drawerState: DrawerState) = drawerState.close()

/*
 * Defines Main, the serializable route object that identifies the whole section's main
 * destination.
 */
package com.milenex.whole.navigation

import kotlinx.serialization.Serializable

sealed class WholeNavigationMainRoute {
    @Serializable
    data object Main : WholeNavigationMainRoute()
}

/*
 * Declares the serializable Main destination under a sealed navigation route hierarchy.
 */
package com.milenex.genuineinsight.navigation

import kotlinx.serialization.Serializable

sealed class GenuineInsightMainRoute : GenuineInsightNavigationRoute() {
    @Serializable
    data object Main : GenuineInsightMainRoute()
}

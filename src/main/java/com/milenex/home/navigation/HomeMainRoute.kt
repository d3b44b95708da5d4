/*
 * Sealed set of home routes whose only destination is one serializable singleton.
 */
package com.milenex.home.navigation

import kotlinx.serialization.Serializable

sealed class HomeMainRoute: HomeNavigationRoute() {

    /**
     * Data object gives one instance with generated equals and toString.
     */
    @Serializable
    data object Main: HomeMainRoute()
}

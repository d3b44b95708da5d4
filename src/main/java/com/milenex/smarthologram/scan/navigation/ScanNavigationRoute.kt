/*
 * Type-safe navigation destinations: each subtype is @Serializable so Navigation Compose can
 * encode it, fields included, into a route with arguments.
 */
package com.milenex.smarthologram.scan.navigation

import kotlinx.serialization.Serializable

/**
 * Routes of the scan tab's graph.
 */
sealed class ScanNavigationRoute {
    @Serializable
    data object Main : ScanNavigationRoute()

    @Serializable
    data class ScanResult(val loadUrl: String, val param: String) : ScanNavigationRoute()

    @Serializable
    data class PromotionResult(val loadUrl: String, val param: String) : ScanNavigationRoute()

    @Serializable
    data object DeviceTag : ScanNavigationRoute()

    /**
     * The id goes into the route as a Long argument.
     */
    @Serializable
    data class DeviceTagDetail(val id: Long) : ScanNavigationRoute()

    @Serializable
    data object FakeReport : ScanNavigationRoute()
}

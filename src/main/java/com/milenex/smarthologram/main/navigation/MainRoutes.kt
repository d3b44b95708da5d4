/*
 * Declares the serializable objects used as typed routes for the notification list and settings
 * screens.
 */
package com.milenex.smarthologram.main.navigation

import kotlinx.serialization.Serializable

/**
 * Routes of the main graph that are not tabs.
 */
sealed class MainRoutes {
    @Serializable
    data object Notification : MainRoutes()

    @Serializable
    data object Settings : MainRoutes()
}

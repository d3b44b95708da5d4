/*
 * Describes how each destination content class is run: composed with the navigation animation
 * scope and the back stack entry being shown.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * The content of the destination registered for the route type [T].
 */
interface AnimatedContentComposable<T : Any> {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry)
}

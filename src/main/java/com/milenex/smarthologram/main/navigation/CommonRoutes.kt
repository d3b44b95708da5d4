/*
 * Empty sealed root type that route classes extend to share one parent.
 */
package com.milenex.smarthologram.main.navigation

sealed class CommonRoutes {

}

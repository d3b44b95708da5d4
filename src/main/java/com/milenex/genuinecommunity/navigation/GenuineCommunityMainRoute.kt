/*
 * The main destination of the genuine community, a serializable object used as a type-safe route.
 */
package com.milenex.genuinecommunity.navigation

import kotlinx.serialization.Serializable

sealed class GenuineCommunityMainRoute {
    @Serializable
    data object Main : GenuineCommunityMainRoute()
}

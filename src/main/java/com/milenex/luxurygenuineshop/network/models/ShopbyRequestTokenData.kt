/*
 * Carries a single nullable access token and is serializable with kotlinx.serialization.
 */
package com.milenex.luxurygenuineshop.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ShopbyRequestTokenData(
    val accessToken: String?,
)

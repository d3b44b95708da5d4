package com.milenex.luxurygenuineshop.network.models

import kotlinx.serialization.Serializable

/** The commerce (shop) token issued for the app's access token; the shop page receives it as JSON. */
@Serializable
data class CommerceResponseModel(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val expireIn: Long? = null,
)

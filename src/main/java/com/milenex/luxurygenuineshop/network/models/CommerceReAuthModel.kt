package com.milenex.luxurygenuineshop.network.models

import kotlinx.serialization.Serializable

/** The renewed commerce token; the shop page receives it as JSON. */
@Serializable
data class CommerceReAuthModel(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val expireIn: Long? = null,
)

package com.milenex.network.retrofit.response

import kotlinx.serialization.Serializable

/**
 * The server's reply envelope: statusCode 200 means success, [data] carries the payload.
 */
@Serializable
data class HTApiResponse<T>(
    val statusCode: Int,
    val status: String? = null,
    val message: String? = null,
    val data: T? = null,
)

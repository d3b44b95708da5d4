/*
 * Holds a kotlinx-serializable status response whose data and message may be null.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
data class ResponseTermsInfo(
    val statusCode: Int,
    val status: String,
    val data: String?,
    val message: String?
)

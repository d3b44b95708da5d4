/*
 * Serializable three-field record; decoding needs every field, since none declares a default.
 */
package com.milenex.data.request

import kotlinx.serialization.Serializable

@Serializable
data class RequestSendEmailModel(
    val email: String,
    val appGubun: Int,
    val type: Int
)

/*
 * Serializable request body pairing the integer no with a lang string.
 */
package com.milenex.data.request

import kotlinx.serialization.Serializable

@Serializable
data class RequestChangeUserLang(
    val no: Int,
    val lang: String,
)

/*
 * Serializable request body carrying an id, a password and two integer codes, appGubun and type.
 */
package com.milenex.data.request

import kotlinx.serialization.Serializable

@Serializable
data class RequestChangePasswordModel(
    val id: String,
    val password: String,
    val appGubun: Int,
    val type: Int,
)

/*
 * Serializable holder for a refresh token that may be null.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
data class UserTokenDTO(
    val refreshToken: String?
)

package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * Reply to the password e-mail: emailYn "1" when the mail went out, and the code it carries; no
 * code when the address is not a user's.
 */
@Serializable
data class FindPasswordEntity(
    val emailYn: String,
    val code: String = "",
)

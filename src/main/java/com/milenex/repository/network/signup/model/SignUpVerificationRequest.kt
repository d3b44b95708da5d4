package com.milenex.repository.network.signup.model

/**
 * An e-mail or nickname ([data]) to check before sign-up.
 */
data class SignUpVerificationRequest(
    val appGubun: Int,
    val data: String,
    val type: Int,
)

/*
 * Serializable four-field record; naverAgreeDate stays a String, with no date parsing.
 */
package com.milenex.data.request

import kotlinx.serialization.Serializable

@Serializable
data class RequestTermsInfo(
    val userNo: Int,
    val type: Int,
    val snsuuid: String,
    val naverAgreeDate: String
)

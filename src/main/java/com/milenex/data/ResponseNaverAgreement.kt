/*
 * Serializable response model holding a result string, an access token and a list of
 * AgreementInfoEntity records.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
data class ResponseNaverAgreement(
    val result: String,
    val accessToken: String,
    val agreementInfos: List<AgreementInfoEntity>
)

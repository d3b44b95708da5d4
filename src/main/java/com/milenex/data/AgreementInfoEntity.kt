/*
 * Serializable holder for one agreement record, in which every field may be null.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
data class AgreementInfoEntity(
    val termCode: String?,
    val clientId: String?,
    val agreeDate: String?
)

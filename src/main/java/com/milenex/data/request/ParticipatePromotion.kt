/*
 * Serialisable entry to an inner promotion. Only the constructor properties are serialised; the
 * getters below give app code other names for them.
 */
package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * An entry to an inner promotion, under the promotion server's field names; the app-side names
 * (promotionInfoNo, userName, ...) read the same values.
 */
@Serializable
data class ParticipatePromotion(
    val promotionNo: Int,
    val pushTokenInfoNo: Int?,
    val userMasterNo: String?,
    val userNm: String,
    val identiNo: String,
    val brth: String,
    val jobNm: String,
    val adres: String,
    val moblphonNo: String,
    val participGpsData: String,
) {
    /**
     * Getters without backing fields are left out of the serialised JSON, so these aliases add no
     * keys.
     */
    val promotionInfoNo: Int get() = promotionNo
    val userName: String get() = userNm
    val userBirthYear: String get() = brth
    val userAddress: String get() = adres
    val userContact: String get() = moblphonNo
    val gpsData: String get() = participGpsData
}

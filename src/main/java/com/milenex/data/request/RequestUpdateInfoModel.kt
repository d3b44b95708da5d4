package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * The "req" part of updateAppUser.
 */
@Serializable
data class RequestUpdateInfoModel(
    val id: Long,
    val deleteYn: Int,
    val sns: Int,
    val type: Int,
    val deviceId: String,
    val deviceOs: Int,
    val lang: String,
    val userNickname: String?,
    val userBirthyear: String?,
    val userGender: String?,
    val userCountry: String?,
    val badgeNo: Int,
    val reviewGuideYn: String,
    val deleteProfileImgYn: String,
    val marketing: String,
)

package com.milenex.data

/**
 * The profile fields the edit screen changes. deleteProfileImgYn is "Y" to drop the stored image.
 */
data class UpdateUserInfoModel(
    val no: Long,
    val userNickname: String?,
    val userBirthyear: String?,
    val userGender: String?,
    val userCountry: String?,
    val deleteProfileImgYn: String,
)

package com.milenex.network.retrofit.model

import kotlinx.serialization.Serializable

/**
 * A new account (createAppUser): the sign-up inputs plus the device it is made on. [id] is the
 * e-mail address, [type] the LoginType number.
 */
@Serializable
data class AccountEntity(
    val id: String,
    val password: String,
    val userNickname: String,
    val userBirthyear: String,
    val userGender: String,
    val userCountry: String,
    val type: Int,
    val appGubun: Int,
    val deviceImei: String,
    val deviceOs: Int,
    val lang: String,
)

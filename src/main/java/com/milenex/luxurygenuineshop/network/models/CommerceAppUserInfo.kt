package com.milenex.luxurygenuineshop.network.models

import kotlinx.serialization.Serializable

/** The app user's profile as the shop page receives it (window.onHiddenTagUserInfo), as JSON. */
@Serializable
data class CommerceAppUserInfo(
    val type: Long? = null,
    val id: String? = null,
    val userNickname: String? = null,
    val userBirthyear: String? = null,
    val userGender: String? = null,
    val userCountry: String? = null,
    val userImg: String? = null,
    val appGubun: Long? = null,
)

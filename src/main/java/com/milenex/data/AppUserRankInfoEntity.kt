package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * The user's ranking entry, with the country name in each app language.
 */
@Serializable
data class AppUserRankInfoEntity(
    val id: Long? = null,
    val country_code: String? = null,
    val Rank: String? = null,
    val userName: String? = null,
    val profileImageUrl: String? = null,
    val beopjeongDongId: String? = null,
    val korName: String? = null,
    val chiName: String? = null,
    val engName: String? = null,
    val thName: String? = null,
    val vitName: String? = null,
    val spaName: String? = null,
    val flag: String? = null,
    val point: Long? = null,
    val totalLikesInt: Int? = null,
    val profileImage: String? = null,
)

package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * The signed-in app user (FullUserInfoEntity.appUserInfo, UserInfoResponse.user). Every field may
 * be missing from the server's JSON. [type] is the LoginType number.
 */
@Serializable
data class UserInfoEntity(
    val no: Long? = null,
    val type: Long? = null,
    val id: String? = null,
    val appGubun: Long? = null,
    val deviceImei: String? = null,
    val deviceOs: Long? = null,
    val lang: String? = null,
    val userNickname: String? = null,
    val userBirthyear: String? = null,
    val userGender: String? = null,
    val userCountry: String? = null,
    val userImg: String? = null,
    val profileImage: String? = null,
    val totalPoint: Long? = null,
    val totalPostCount: Long? = null,
    val totalCommentCount: Long? = null,
    val totalReviewCount: Long? = null,
    val totalLikes: Long? = null,
    val totalReportCount: Long? = null,
    val badgeNo: Long? = null,
    val badge: String? = null,
    val badgeKey: String? = null,
    val marketingYn: Long? = null,
    val loginCount: Long? = null,
    val joinDate: String? = null,
    val commerceJoinYNState: Long? = null,
)

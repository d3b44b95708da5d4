package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * Everything /api/app/auth/appUserInfo returns about the user; also stored as JSON in
 * preferences (UserInfo).
 */
@Serializable
data class FullUserInfoEntity(
    val appUserInfo: UserInfoEntity? = null,
    val AppUserRank: AppUserRankInfoEntity? = null,
    val AppUserBadge: AppUserBadgeListWrapper? = null,
    val userDeclaration: UserDeclarationListWrapper? = null,
    val totalSaleCount: Int? = null,
    val totalWantedCount: Int? = null,
    val totalSaleCancelCount: Int? = null,
    val totalSaleConfirmCount: Int? = null,
    val totalWantedCancelCount: Int? = null,
    val totalWantedConfirmCount: Int? = null,
    val userCommunityCounter: Int? = null,
    val userCommentCounter: Int? = null,
    val userLikeCounter: Int? = null,
)

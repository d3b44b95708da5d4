package com.milenex.network.retrofit.model.promotion

import kotlinx.serialization.Serializable

/**
 * One promotion and the user's part in it. [promotionType] below 4 is decided by rank, 4 by
 * saved points ([saveCount] of [totalCount]).
 */
@Serializable
data class PromotionEntity(
    val promotionName: String = "",
    val customerName: String? = null,
    val bannerUrl: String = "",
    val startDt: String? = null,
    val endDt: String? = null,
    val promotionPartTime: String? = null,
    val promotionType: Int = 0,
    val innerPromotionType: Int = 0,
    val isEnded: Boolean = false,
    val isParted: Boolean = false,
    val promotionRank: Int = 0,
    val saveCount: Int? = null,
    val totalCount: Int? = null,
    val userName: String? = null,
    val userAge: String? = null,
    val userAddress: String? = null,
    val userPhoneNumber: String? = null,
    val pushTokenInfoNo: Int? = null,
)

/*
 * Decodes the reply with per-type promotion counts.
 */
package com.milenex.network.retrofit.model.promotion

import kotlinx.serialization.Serializable

/**
 * A reply without a list key decodes as an empty list instead of failing.
 */
@Serializable
data class PromotionListCountEntity(
    val list: List<PromotionListCountItemEntity> = emptyList(),
)

/**
 * How many promotions of one list type (PromotionListType position) the user has.
 */
@Serializable
data class PromotionListCountItemEntity(
    val type: Int,
    val count: Int,
)

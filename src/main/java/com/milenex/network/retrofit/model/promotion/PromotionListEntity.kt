/*
 * Wraps the promotion list; a missing list key decodes as empty.
 */
package com.milenex.network.retrofit.model.promotion

import kotlinx.serialization.Serializable

@Serializable
data class PromotionListEntity(
    val list: List<PromotionEntity> = emptyList(),
)

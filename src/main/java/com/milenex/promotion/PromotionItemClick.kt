/*
 * Binds a promotion and its click handler into a function of the row title, so a list row can call
 * it with just the title it displays.
 */
package com.milenex.promotion

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.lazy.LazyItemScope
import com.milenex.network.retrofit.model.beer.BeerEntity
import com.milenex.network.retrofit.model.promotion.PromotionEntity

/**
 * A list row's click: opens [promotion] with the title the row shows.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
class PromotionItemClick(
    val promotion: PromotionEntity,
    val onClickPromotion: (PromotionEntity, String, Context) -> Unit,
    val context: Context,
    val scope: LazyItemScope,
    val onClickInnerPromotion: (BeerEntity, SharedTransitionScope, AnimatedVisibilityScope, Context, List<BeerEntity>, List<BeerEntity>, List<BeerEntity>, List<BeerEntity>) -> Unit
) : (String) -> Unit {
    /**
     * Passes the title through unchanged, together with the stored promotion and context.
     */
    override fun invoke(title: String) {
        onClickPromotion(promotion, title, context)
    }
}

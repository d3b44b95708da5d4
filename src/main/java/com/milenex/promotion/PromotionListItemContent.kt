/*
 * Draws one row of a promotion lazy list: the promotion item followed by a divider. When the row
 * is near the end of a full page, it asks for the next page. The class implements the composable
 * item-content function type taking a LazyItemScope and an index, so an instance can be passed
 * where such item content is expected. Clicks go through a PromotionItemClick built from the row's
 * promotion, context, scope and inner-click callback.
 */
package com.milenex.promotion

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.milenex.designsystem.theme.hiddenTagGray
import com.milenex.network.retrofit.model.beer.BeerEntity
import com.milenex.network.retrofit.model.promotion.PromotionEntity

@OptIn(ExperimentalSharedTransitionApi::class)
class PromotionListItemContent(
    val items: List<PromotionEntity>,
    val promotionList: List<PromotionEntity>,
    val currentPromotionListPage: Int,
    val readMorePromotionList: (Int) -> Unit,
    val onClickPromotion: (PromotionEntity, String, Context) -> Unit,
    val context: Context,
    val onClickInnerPromotion: (BeerEntity, SharedTransitionScope, AnimatedVisibilityScope, Context, List<BeerEntity>, List<BeerEntity>, List<BeerEntity>, List<BeerEntity>) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        // The row content comes from items, while the paging check below uses promotionList.
        val item = items[index]

        // Request the next page (20 items per page) when nearing the end of a full page
        if (index == promotionList.lastIndex - 1 && promotionList.size == currentPromotionListPage * 20) {
            // For example, on page 2 with 40 promotions loaded, row 38 requests page 3. A short
            // last page leaves the size below page times 20, so no further request is made. This
            // runs each time that row composes.
            readMorePromotionList(currentPromotionListPage + 1)
        }

        // The remember keys keep the same PromotionItemClick across recompositions until one of
        // those values changes.
        PromotionItem(
            item = item,
            onClickPromotion = remember(item, onClickPromotion, context, scope, onClickInnerPromotion) {
                PromotionItemClick(
                    promotion = item,
                    onClickPromotion = onClickPromotion,
                    context = context,
                    scope = scope,
                    onClickInnerPromotion = onClickInnerPromotion
                )
            }
        )
        HorizontalDivider(
            color = hiddenTagGray
        )
    }
}

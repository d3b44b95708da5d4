/*
 * Renders one PromotionItem in the IDE preview with sample name and date strings and a click
 * handler that does nothing.
 */
package com.milenex.promotion

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.milenex.network.retrofit.model.promotion.PromotionEntity

@Composable
@Preview
fun PromotionItemPreview() {
    PromotionItem(
        item = PromotionEntity(
            promotionName = "프로모션 이름",
            startDt = "2024-01-11",
            endDt = "2024-11-12",
        ),
        onClickPromotion = {}
    )
}

package com.milenex.promotion

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.milenex.network.retrofit.model.promotion.PromotionEntity

@Composable
@Preview
fun PromotionItemPreview() {
    // Fixed sample data for the IDE preview; the click handler does nothing.
    PromotionItem(
        promotion = PromotionEntity(
            name = "프로모션 이름",
            periodStartDate = "2024-01-11",
            periodEndDate = "2024-11-12",
            isLiked = false,
            language = "ko"
        ),
        onClickPromotion = {}
    )
}

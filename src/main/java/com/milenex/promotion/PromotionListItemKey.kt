/*
 * Given an index, reads that promotion from items and always returns null.
 */
package com.milenex.promotion

import com.milenex.network.retrofit.model.promotion.PromotionEntity

class PromotionListItemKey(val items: List<PromotionEntity>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

/*
 * Maps names to innerPromotionType numbers; NORMAL, 0, is the only entry.
 */
package com.milenex.network.retrofit.model.promotion

/**
 * PromotionEntity.innerPromotionType values; NORMAL is a promotion outside the app.
 */
enum class InnerPromotionType(val value: Int) {
    NORMAL(0),
}

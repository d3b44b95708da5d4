/*
 * Serializable so the MyTradeRecord route can carry BUY or SELL.
 */
package com.milenex.mypage.navigation

import kotlinx.serialization.Serializable

/**
 * The two trade records, bought and sold items.
 */
@Serializable
enum class MyTradeType {
    BUY,
    SELL,
}

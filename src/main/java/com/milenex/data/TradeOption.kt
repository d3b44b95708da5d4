/*
 * The two kinds of trade post: selling, or asking to buy.
 */
package com.milenex.data

/**
 * Whether a trade post sells or asks to buy.
 */
enum class TradeOption {
    SELL,
    BUY,
}

package com.milenex.data

import java.io.Serializable

/**
 * A trade chat room handed to the chat screen as the "TradeDto" intent extra. The app only passes
 * it through.
 */
class TradeChatRoomDto : Serializable

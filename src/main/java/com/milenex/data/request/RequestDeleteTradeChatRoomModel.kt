/*
 * Request body for deleting a trade-linked chat room.
 */
package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * Adds tradeNo to the user, recipient and sender numbers.
 */
@Serializable
data class RequestDeleteTradeChatRoomModel(
    val tradeNo: Long,
    val userNo: Long,
    val recipientNo: Long,
    val senderNo: Long
)

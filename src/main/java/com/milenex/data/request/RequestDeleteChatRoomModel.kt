/*
 * Request body identifying a chat room to delete.
 */
package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * Without SerialName, JSON keys equal the property names exactly.
 */
@Serializable
data class RequestDeleteChatRoomModel(
    val userNo: Long,
    val recipientNo: Long,
    val senderNo: Long
)

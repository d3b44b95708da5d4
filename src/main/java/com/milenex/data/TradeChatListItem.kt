/*
 * Serialisable row of the user's trade chat list; clkEvent opens the room. It copies this item
 * with the caller's prdNo, buyNo, prcNo, secNo and buyNickName values and stores that copy as JSON
 * under "CHAT_DATA_TRADE". Only then does it call moveToChatDetail, so the chat screen can read
 * the room back.
 */
package com.milenex.data

import android.content.Context
import com.milenex.sharedpreference.HTSharedPreference
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A trade chat room (one product, a seller and a buyer) of the user's list.
 */
@Serializable
data class TradeChatListItem(
    val tradeNo: Long? = null,
    val prdNo: Long? = null,
    val buyNo: Long? = null,
    val prcNo: Long? = null,
    val secNo: Long? = null,
    val imgPath: String? = null,
    val buyNickName: String? = null,
    val buyImg: String? = null,
    val selNickName: String? = null,
    val selImg: String? = null,
    val senderNo: Long? = null,
    val recipientNo: Long? = null,
) {
    /**
     * Opens this room: the room, with the given values, is kept under "CHAT_DATA_TRADE" for the
     * chat screen, then [moveToChatDetail] is called with TRADING.
     */
    fun clkEvent(
        prdNoValue: Long,
        buyNoValue: Long,
        prcNoValue: Long,
        secNoValue: Long,
        buyNickNameValue: String,
        context: Context,
        moveToChatDetail: (ChatListType) -> Unit,
    ) {
        // copy leaves this item unchanged; fields that are not passed, such as tradeNo and the
        // image paths, keep this room's values.
        val room = copy(
            prdNo = prdNoValue,
            buyNo = buyNoValue,
            prcNo = prcNoValue,
            secNo = secNoValue,
            buyNickName = buyNickNameValue,
        )
        // This is written before navigating, so the chat screen reads this room rather than one
        // saved earlier.
        HTSharedPreference.putSharedPreference(
            context,
            "CHAT_DATA_TRADE",
            Json.encodeToString(serializer(), room),
        )
        moveToChatDetail(ChatListType.TRADING)
    }
}

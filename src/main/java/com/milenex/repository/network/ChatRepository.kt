/*
 * Declares the chat data contract: two list fetches exposed as flows keyed by the user's master
 * number, and two suspending room deletions that report success as a boolean.
 */
package com.milenex.repository.network

import com.milenex.data.PersonalChatListItem
import com.milenex.data.TradeChatListItem
import kotlinx.coroutines.flow.Flow

interface ChatRepository {
    fun fetchPersonalChatList(userMasterNo: String): Flow<List<PersonalChatListItem>>
    fun fetchTradingChatList(userMasterNo: String): Flow<List<TradeChatListItem>>
    suspend fun deleteTradeChatRoom(userMasterNo: String, recipientNo: Long, senderNo: Long, tradeNo: Long): Boolean
    suspend fun deleteChatRoom(userMasterNo: String, recipientNo: Long, senderNo: Long): Boolean
}

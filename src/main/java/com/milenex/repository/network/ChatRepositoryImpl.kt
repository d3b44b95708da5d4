/*
 * Implements the chat contract over the chat API, and unwraps each response with getOrNull so
 * transport errors become null. The list fetches run inside cold flows, so no request is sent
 * until a collector subscribes, and they throw on any non-200 or null result. The deletions
 * instead return false on failure, and true only when the server's numeric data is positive.
 */
package com.milenex.repository.network

import com.milenex.data.PersonalChatListItem
import com.milenex.data.TradeChatListItem
import com.milenex.data.request.RequestDeleteChatRoomModel
import com.milenex.data.request.RequestDeleteTradeChatRoomModel
import com.milenex.network.retrofit.service.ChatApi
import com.skydoves.sandwich.getOrNull
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ChatRepositoryImpl @Inject constructor(
    val chatApi: ChatApi,
): ChatRepository {
    override fun fetchPersonalChatList(userMasterNo: String): Flow<List<PersonalChatListItem>> = flow {
        val response = chatApi.fetchPersonalChatList(userMasterNo = userMasterNo).getOrNull()
        // A 200 with missing data or a missing list emits an empty list rather than failing. A
        // null response from a network error falls through to the throw.
        if (response?.statusCode == 200) {
            emit(response.data?.list ?: emptyList())
        } else {
            throw IllegalArgumentException("네트워크 오류가 발생하였습니다.")
        }
    }

    override fun fetchTradingChatList(userMasterNo: String): Flow<List<TradeChatListItem>> = flow {
        val response = chatApi.fetchTradeChatList(userMasterNo = userMasterNo).getOrNull()
        if (response?.statusCode == 200) {
            emit(response.data?.list ?: emptyList())
        } else {
            throw IllegalArgumentException("네트워크 오류가 발생하였습니다.")
        }
    }

    override suspend fun deleteTradeChatRoom(
        userMasterNo: String,
        recipientNo: Long,
        senderNo: Long,
        tradeNo: Long
    ): Boolean {
        // userMasterNo.toLong() throws NumberFormatException before any request if the stored
        // number is not numeric.
        val response = chatApi.deleteTradeChatRoom(
            body = RequestDeleteTradeChatRoomModel(
                tradeNo = tradeNo,
                userNo = userMasterNo.toLong(),
                recipientNo = recipientNo,
                senderNo = senderNo
            )
        ).getOrNull()

        // Data is read as a number: 1 gives true, while 0 or a missing value gives false.
        return if (response?.statusCode == 200) {
            (response.data ?: 0) > 0
        } else {
            false
        }
    }

    override suspend fun deleteChatRoom(
        userMasterNo: String,
        recipientNo: Long,
        senderNo: Long,
    ): Boolean {
        // The model arguments are positional, so their order must match the constructor. The same
        // toLong parse as the trade deletion can throw before sending.
        val response = chatApi.deleteChatRoom(
            body = RequestDeleteChatRoomModel(
                userMasterNo.toLong(),
                recipientNo,
                senderNo
            )
        ).getOrNull()

        return if (response?.statusCode == 200) {
            (response.data ?: 0) > 0
        } else {
            false
        }
    }
}

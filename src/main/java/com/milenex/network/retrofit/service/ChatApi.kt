/*
 * Lists and leaves chat rooms. The two list calls share the ChatListEntity wrapper, typed by
 * personal or trade item, and the two exit calls are PUT requests whose envelope carries an Int.
 * All paths are root-absolute, and the list calls send the user number as "userNo".
 */
package com.milenex.network.retrofit.service

import com.milenex.data.ChatListEntity
import com.milenex.data.PersonalChatListItem
import com.milenex.data.TradeChatListItem
import com.milenex.data.request.RequestDeleteChatRoomModel
import com.milenex.data.request.RequestDeleteTradeChatRoomModel
import com.milenex.network.retrofit.response.HTApiResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface ChatApi {

    @GET("/api/app/chat/roomList")
    suspend fun fetchPersonalChatList(
        @Query("userNo") userMasterNo: String,
    ): ApiResponse<HTApiResponse<ChatListEntity<PersonalChatListItem>>>

    @GET("/api/app/chat/tradeRoomList")
    suspend fun fetchTradeChatList(
        @Query("userNo") userMasterNo: String,
    ): ApiResponse<HTApiResponse<ChatListEntity<TradeChatListItem>>>

    /**
     * Despite its delete name, this issues a PUT to exitChatRoom, not an HTTP DELETE.
     */
    @PUT("/api/app/chat/exitChatRoom")
    suspend fun deleteChatRoom(
        @Body body: RequestDeleteChatRoomModel,
    ): ApiResponse<HTApiResponse<Int>>

    @PUT("/api/app/chat/exitTradeChatRoom")
    suspend fun deleteTradeChatRoom(
        @Body body: RequestDeleteTradeChatRoomModel,
    ): ApiResponse<HTApiResponse<Int>>

}

/*
 * Describes one personal chat room and hands it to the chat screen through preferences. clkEvent
 * stores a copy carrying the given ids, then calls back so the caller can open the chat screen,
 * which reads the same key.
 */
package com.milenex.data

import android.content.Context
import com.milenex.sharedpreference.HTSharedPreference
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A one-to-one chat room of the user's list. The viewer is either the sender or the recipient;
 * the row shows the other side.
 */
@Serializable
data class PersonalChatListItem(
    val roomNo: Long? = null,
    val productNo: Long? = null,
    val tradingNo: Long? = null,
    val postNo: Long? = null,
    val secNo: Long? = null,
    val senderNo: Long? = null,
    val senderNickName: String? = null,
    val senderImg: String? = null,
    val recipientNo: Long? = null,
    val recipientNickName: String? = null,
    val recipientImg: String? = null,
) {
    /**
     * Opens this room: the room, with the given ids, is kept under "CHAT_DATA_PERSONAL" for the
     * chat screen, then [moveToChatPersonal] is called with PERSONAL.
     */
    fun clkEvent(
        prdNoValue: Long,
        buyNoValue: Long,
        prcNoValue: Long,
        secNoValue: Long,
        roomNoValue: Long,
        context: Context,
        moveToChatPersonal: (ChatListType) -> Unit,
    ) {
        // copy keeps the nicknames and images and replaces only the five ids, so the stored room
        // matches the ids passed in.
        val room = copy(
            productNo = prdNoValue,
            tradingNo = buyNoValue,
            postNo = prcNoValue,
            secNo = secNoValue,
            roomNo = roomNoValue,
        )
        // Overwrites any room stored earlier; only the latest opened room stays under this key.
        HTSharedPreference.putSharedPreference(
            context,
            "CHAT_DATA_PERSONAL",
            Json.encodeToString(serializer(), room),
        )
        // Runs only after the write call returns, so the screen it opens reads this room.
        moveToChatPersonal(ChatListType.PERSONAL)
    }
}

/*
 * Draws one personal chat row in a lazy list, followed by a light gray divider. A tap encodes the
 * item as JSON, stores it in shared preferences under CHAT_DATA_PERSONAL, then calls
 * onClickChatDetail with PERSONAL, so the store is called before the detail callback runs. A long
 * press instead passes PERSONAL and the item itself to onClickRemoveChat.
 */
package com.milenex.chatlist

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.milenex.data.ChatListType
import com.milenex.data.PersonalChatListItem
import com.milenex.sharedpreference.HTSharedPreference
import kotlinx.serialization.json.Json

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.PersonalChatRow(
    index: Int,
    items: List<PersonalChatListItem>,
    onClickRemoveChat: (ChatListType, Any) -> Unit,
    context: Context,
    onClickChatDetail: (ChatListType) -> Unit
) {
    // Throws if index is outside items, so the caller must pass a valid list position.
    val item = items[index]
    // Remembered so one source lasts across recompositions; with indication null, presses draw no
    // ripple.
    val interactionsSource = remember { MutableInteractionSource() }
    val onClickRemovePersonal = { onClickRemoveChat(ChatListType.PERSONAL, item) }
    val putPersonalChatItem: () -> Unit = {
        val jsonData = Json.encodeToString(PersonalChatListItem.serializer(), item)
        HTSharedPreference.putSharedPreference(
            context,
            "CHAT_DATA_PERSONAL",
            jsonData
        )
        onClickChatDetail(ChatListType.PERSONAL)
    }
    PersonalChatListItemContent(modifier = Modifier.combinedClickable(
        interactionSource = interactionsSource,
        indication = null,
        onClick = { putPersonalChatItem() },
        onLongClick = { onClickRemovePersonal() }
    ),
        item = item
    )
    HorizontalDivider(color = Color.LightGray)
}

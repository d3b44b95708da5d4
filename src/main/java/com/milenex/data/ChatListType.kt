/*
 * Two chat lists, each with a tab title resource and an index that must match its declaration
 * order.
 */
package com.milenex.data

import androidx.annotation.StringRes
import com.milenex.designsystem.R
import kotlinx.serialization.Serializable

/**
 * The two chat lists. [value] is the tab and pager index, so it equals the entry's position.
 */
@Serializable
enum class ChatListType(val value: Int, @StringRes val title: Int) {
    PERSONAL(0, R.string.chat_list_text_personal),
    TRADING(1, R.string.chat_list_text_trading),
}

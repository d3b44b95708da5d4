package com.milenex.chatlist

import com.milenex.data.PersonalChatListItem

// Content type for a list position: reads the item, but gives no type.
class PersonalItemKey(private val items: List<PersonalChatListItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list throws, even though the value is discarded.
        items[index]
        // Null here gives every position the same content type.
        return null
    }
}

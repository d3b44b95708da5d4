package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * A chat room list as the chat API returns it.
 */
@Serializable
data class ChatListEntity<T>(
    val list: List<T> = emptyList(),
)

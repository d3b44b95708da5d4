/*
 * Loading is typed Nothing, so through out T one object serves every tab's state.
 */
package com.milenex.chatlist

/**
 * The state of one chat list tab: loading, or the rooms the server returned.
 */
sealed interface ChatListUiState<out T> {
    data object Loading : ChatListUiState<Nothing>

    data class Success<T>(val data: T) : ChatListUiState<T>
}

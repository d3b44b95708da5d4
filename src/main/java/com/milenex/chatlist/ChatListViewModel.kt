/*
 * Holds the chat-list screen's state for two lists, personal chats and trade chats, each in its
 * own StateFlow that starts as Loading. Each fetch method collects a repository flow in
 * viewModelScope: it sets Loading when collection starts, wraps each emitted list in Success, and
 * on failure sets an empty Success and reports the error through one of two shared flows. Deleting
 * a room calls the matching repository delete and, if it returns true, re-runs that list's fetch
 * to refresh the state. The user number is read from UserInfo on each call.
 */
package com.milenex.chatlist

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.ChatListType
import com.milenex.data.PersonalChatListItem
import com.milenex.data.TradeChatListItem
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.repository.network.ChatRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatListViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val chatRepository: ChatRepository
) : ViewModel() {
    private val _personalUiState =
        MutableStateFlow<ChatListUiState<List<PersonalChatListItem>>>(ChatListUiState.Loading)
    val personalUiState: StateFlow<ChatListUiState<List<PersonalChatListItem>>>
        get() = _personalUiState.asStateFlow()

    private val _tradeUiState =
        MutableStateFlow<ChatListUiState<List<TradeChatListItem>>>(ChatListUiState.Loading)
    val tradeUiState: StateFlow<ChatListUiState<List<TradeChatListItem>>>
        get() = _tradeUiState.asStateFlow()

    /**
     * Carries server error messages; it has no replay, so a message emitted while nothing collects
     * is lost.
     */
    private val _serverErrorFlow = MutableSharedFlow<String>()
    val serverErrorFlow: SharedFlow<String>
        get() = _serverErrorFlow.asSharedFlow()

    /**
     * Carries string resource ids for errors that have no server message.
     */
    private val _errorFlow = MutableSharedFlow<Int>()
    val errorFlow: SharedFlow<Int>
        get() = _errorFlow.asSharedFlow()

    /**
     * Each call launches a new collection, and collections started by earlier calls are not
     * cancelled here.
     */
    fun getPersonalChatList() {
        val userMasterNo = UserInfo.userMasterNo
        viewModelScope.launch {
            chatRepository.fetchPersonalChatList(userMasterNo)
                .onStart { _personalUiState.value = ChatListUiState.Loading }
                .catch { cause ->
                    // A failed fetch ends the loading state with no rooms; the error is told below.
                    _personalUiState.value = ChatListUiState.Success(emptyList())
                    // The elvis branch runs only when the message is null. A cause with message
                    // "timeout" goes to serverErrorFlow, while a cause with a null message sends
                    // network_connect_check to errorFlow.
                    cause.message?.let { _serverErrorFlow.emit(it) }
                        ?: _errorFlow.emit(R.string.network_connect_check)
                }
                .collectLatest { chatList ->
                    _personalUiState.update {
                        // Stores a fresh list built from the emitted one, replacing any earlier
                        // state.
                        ChatListUiState.Success(chatList.toList())
                    }
                }
        }
    }

    fun getTradingChatList() {
        val userMasterNo = UserInfo.userMasterNo
        viewModelScope.launch {
            chatRepository.fetchTradingChatList(userMasterNo)
                .onStart { _tradeUiState.value = ChatListUiState.Loading }
                .catch { cause ->
                    _tradeUiState.value = ChatListUiState.Success(emptyList())
                    // Uses the same error routing as the personal list.
                    cause.message?.let { _serverErrorFlow.emit(it) }
                        ?: _errorFlow.emit(R.string.network_connect_check)
                }
                .collectLatest { chatList ->
                    Log.d("ChatListVM", chatList.toString())
                    _tradeUiState.update { ChatListUiState.Success(chatList.toList()) }
                }
        }
    }

    /**
     * Because chat is Any, an item that doesn't match chatListType is ignored with no error
     * emitted. Null ids are sent as 0.
     */
    fun removeRoomDelete(chatListType: ChatListType, chat: Any) {
        val userMasterNo = UserInfo.userMasterNo
        viewModelScope.launch {
            when (chatListType) {
                ChatListType.PERSONAL -> {
                    if (chat is PersonalChatListItem) {
                        if (chatRepository.deleteChatRoom(
                                userMasterNo,
                                chat.recipientNo ?: 0,
                                chat.senderNo ?: 0
                            )
                        ) {
                            // On success, re-fetching shows Loading first and then the refreshed
                            // list.
                            getPersonalChatList()
                        } else {
                            // A false result gives no server message, so only the generic resource
                            // id is emitted.
                            _errorFlow.emit(R.string.network_connect_check)
                        }
                    }
                }

                ChatListType.TRADING -> {
                    if (chat is TradeChatListItem) {
                        // Unlike the personal delete, this call also sends tradeNo, which becomes
                        // 0 when it is null.
                        if (chatRepository.deleteTradeChatRoom(
                                userMasterNo,
                                chat.recipientNo ?: 0,
                                chat.senderNo ?: 0,
                                chat.tradeNo ?: 0,
                            )
                        ) {
                            getTradingChatList()
                        } else {
                            _errorFlow.emit(R.string.network_connect_check)
                        }
                    }
                }
            }
        }
    }
}

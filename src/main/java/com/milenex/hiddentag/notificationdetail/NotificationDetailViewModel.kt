/*
 * Loads one stored push notification by id and records reads and link clicks. The local repository
 * supplies the item as a flow. Server-side read and click states go through the promotion
 * repository by historyNo, and a false result from it is only logged.
 */
package com.milenex.hiddentag.notificationdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.repository.local.PushNotificationRepository
import com.milenex.repository.network.promotion.PromotionRepository
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * One stored notification. Opening it marks it read on the device and, when the server sent it
 * (historyNo), on the server too.
 */
@HiltViewModel
class NotificationDetailViewModel @Inject constructor(
    private val pushNotificationRepository: PushNotificationRepository,
    private val promotionRepository: PromotionRepository,
) : ViewModel() {

    internal val _notification = MutableStateFlow<NotificationDetailUiState>(NotificationDetailUiState.Loading)
    val notification: StateFlow<NotificationDetailUiState> = _notification

    fun loadNotification(id: Long) {
        viewModelScope.launch {
            // catch sits before collect, so it handles errors from the repository flow only; an
            // exception thrown inside onNotificationLoaded is not caught here.
            pushNotificationRepository.fetchPushNotificationById(id)
                .catch { loadNotificationError(it) }
                .collect { onNotificationLoaded(id, it) }
        }
    }

    /**
     * This is a suspend function, so the caller supplies the coroutine; only the local store is
     * touched.
     */
    suspend fun updateReadState(id: Long) {
        pushNotificationRepository.updateReadState(id)
    }

    /**
     * A false result is logged with its historyNo and not retried.
     */
    suspend fun updateNotificationReadState(historyNo: Int) {
        if (!promotionRepository.updateNotificationReadState(historyNo)) {
            Logger.error("읽음 상태 업데이트 실패 : $historyNo")
        }
    }

    /**
     * Runs in viewModelScope, so a pending request is cancelled if the view model is cleared; the
     * caller does not wait for it.
     */
    fun sendNotificationLinkLog(historyNo: Int) {
        viewModelScope.launch {
            if (!promotionRepository.updateNotificationLinkClickState(historyNo)) {
                Logger.error("링크 클릭 기록 실패 : $historyNo")
            }
        }
    }
}

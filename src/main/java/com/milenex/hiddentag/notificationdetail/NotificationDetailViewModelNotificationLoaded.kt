/*
 * Applies a loaded notification: it is published as the Success UI state and marked read by id.
 * Then, only when historyNo is non-null, the read state is also updated by that number converted
 * to Int.
 */
package com.milenex.hiddentag.notificationdetail

import com.milenex.data.notification.PushNotificationItem
import com.milenex.utils.Logger
import kotlinx.coroutines.flow.update

internal suspend fun NotificationDetailViewModel.onNotificationLoaded(id: Long, item: PushNotificationItem) {
    Logger.info(item.toString())
    _notification.update {
        NotificationDetailUiState.Success(item)
    }
    updateReadState(id)
    item.historyNo?.let { updateNotificationReadState(it.toInt()) }
}

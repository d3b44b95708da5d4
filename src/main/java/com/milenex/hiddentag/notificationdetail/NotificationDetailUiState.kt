/*
 * Models the notification detail screen: Loading until the stored item arrives, then Success
 * holding it.
 */
package com.milenex.hiddentag.notificationdetail

import com.milenex.data.notification.PushNotificationItem

sealed interface NotificationDetailUiState {
    data object Loading : NotificationDetailUiState

    data class Success(val data: PushNotificationItem) : NotificationDetailUiState
}

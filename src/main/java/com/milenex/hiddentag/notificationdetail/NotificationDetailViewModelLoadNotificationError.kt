/*
 * Handles a failed notification load by logging the error with its full stack trace; nothing is
 * emitted to the collector.
 */
package com.milenex.hiddentag.notificationdetail

import com.milenex.data.notification.PushNotificationItem
import com.milenex.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PushNotificationItem>.loadNotificationError(e: Throwable) {
    Logger.error("Push 알림 가져오는 중 오류 발생 : ${e.stackTraceToString()}")
}

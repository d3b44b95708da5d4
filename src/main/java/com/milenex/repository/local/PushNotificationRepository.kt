/*
 * Contract for push notifications stored on the device. Reads are Flows and writes suspend.
 * NotificationViewModel reads the whole list, deletes one or all, and marks one read by id.
 */
package com.milenex.repository.local

import com.milenex.data.notification.PushNotificationItem
import com.milenex.database.model.PushNotificationModel
import kotlinx.coroutines.flow.Flow

interface PushNotificationRepository {
    fun fetchAllPushNotification(): Flow<List<PushNotificationItem>>

    fun fetchPushNotificationByData(startDate: String): Flow<PushNotificationItem>

    fun fetchPushNotificationById(id: Long): Flow<PushNotificationItem>

    suspend fun insertPushNotification(notification: PushNotificationModel): Long

    suspend fun updateReadState(id: Long)

    suspend fun deleteAllPushNotification()

    suspend fun deletePushNotificationById(id: Long)
}

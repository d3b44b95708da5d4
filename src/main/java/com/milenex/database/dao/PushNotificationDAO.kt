/*
 * Room access to the pushNotifications table: a newest-first list, lookups, insert, marking as
 * read, and deletion.
 */
package com.milenex.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.milenex.database.model.PushNotificationModel

@Dao
interface PushNotificationDAO {
    /**
     * Rows with the same date are ordered by descending id.
     */
    @Query("SELECT * FROM pushNotifications ORDER BY date DESC, id DESC")
    suspend fun fetchAllPushNotification(): List<PushNotificationModel>

    @Query("SELECT * FROM pushNotifications WHERE id = :id")
    suspend fun fetchPushNotification(id: Long): PushNotificationModel

    /**
     * When several rows share startDate, only the one with the highest id is returned.
     */
    @Query("SELECT * FROM pushNotifications WHERE startDate = :startDate ORDER BY id DESC LIMIT 1")
    suspend fun fetchPushNotificationByData(startDate: String): PushNotificationModel

    @Insert
    suspend fun insertPushNotification(notification: PushNotificationModel): Long

    /**
     * checkRead becomes 1 whatever its current value, so repeating the call changes nothing.
     */
    @Query("UPDATE pushNotifications SET checkRead = 1 WHERE id = :id")
    suspend fun updateReadStateById(id: Long)

    @Query("DELETE FROM pushNotifications")
    suspend fun deleteAllPushNotification()

    @Query("DELETE FROM pushNotifications WHERE id = :id")
    suspend fun deletePushNotificationById(id: Long)
}

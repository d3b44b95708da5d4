/*
 * Room row for pushNotifications. An id of 0 asks Room to generate one on insert, and date
 * defaults to the current millis when the object is constructed. The last four nullable fields are
 * the columns that MIGRATION_3_4 adds.
 */
package com.milenex.database.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pushNotifications")
@Keep
data class PushNotificationModel(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val notificationType: Int,
    val title: String,
    val contents: String,
    val promotionId: Int?,
    val promotionType: Int?,
    val checkRead: Boolean = false,
    val date: Long = System.currentTimeMillis(),
    val startDate: String,
    val endDate: String,
    val imageUrl: String?,
    val linkUrl: String?,
    val historyNo: Int?,
    val pushTokenInfoNo: Int?,
)

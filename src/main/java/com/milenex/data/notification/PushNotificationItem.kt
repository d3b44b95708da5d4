/*
 * Immutable record of one push notification: id, type, title, contents, receivedDate, startDate,
 * endDate and imageUrl must be passed, the rest default to null, and checkRead defaults to false.
 */
package com.milenex.data.notification

data class PushNotificationItem(
    val id: Long,
    val type: CKNBNotificationType,
    val title: String,
    val contents: String,
    val imgPath: String? = null,
    val promotionId: Int? = null,
    val pushTokenInfoNo: Int? = null,
    val promotionType: Int? = null,
    val checkRead: Boolean = false,
    val receivedDate: String,
    val startDate: String,
    val endDate: String?,
    val historyNo: Int? = null,
    val imageUrl: String?,
    val linkUrl: String? = null,
    val gpsData: String? = null,
)

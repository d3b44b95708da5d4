/*
 * Serialisable body that names the notification history entry to mark as read.
 */
package com.milenex.data.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNotificationReadStateEntity(
    val history_no: Int,
)

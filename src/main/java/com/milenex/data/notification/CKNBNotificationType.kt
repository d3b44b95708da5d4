/*
 * Notification kinds, with a lookup from the stored number.
 */
package com.milenex.data.notification

/**
 * Kind of a stored push notification; [value] is the number kept in the pushNotifications table.
 */
enum class CKNBNotificationType(val value: Int) {
    NORMAL(0),
    INNER_PROMOTION(1);

    companion object {
        /**
         * Returns null for a number with no entry, such as 2.
         */
        fun fromValue(value: Int): CKNBNotificationType? = entries.find { it.value == value }
    }
}

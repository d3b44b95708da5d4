/*
 * Declares the serializable typed routes of notification-driven screens. Each data class's
 * properties become the destination's arguments, which its content decodes again with toRoute.
 */
package com.milenex.smarthologram.main.navigation

import kotlinx.serialization.Serializable

/**
 * Routes that a push notification or the notification box opens from anywhere in the app.
 */
sealed class CommonPushNotificationRoutes : CommonRoutes() {
    @Serializable
    data class NotificationDetail(val notificationId: Long) : CommonPushNotificationRoutes()

    @Serializable
    data class PromotionParticipate(val notificationId: Long) : CommonPushNotificationRoutes()

    /**
     * Only the nullable properties may be left null; every other property must have a value when
     * navigating to this route.
     */
    @Serializable
    data class PromotionLanding(
        val promotionInfoNo: Int,
        val pushTokenInfoNo: Int?,
        val userAddress: String,
        val userBirthYear: String,
        val userContact: String,
        val userMasterNo: String?,
        val userName: String,
        val gpsData: String?,
    ) : CommonPushNotificationRoutes()

    @Serializable
    data class MoveWithLinkURL(val linkURL: String) : CommonPushNotificationRoutes()
}

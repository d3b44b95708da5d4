package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * The push token registration sent to the inner-promotion token collector.
 */
@Serializable
data class UpdateInnerPromotionFCMToken(
    val deviceImei: String,
    val userMasterNo: Long?,
    val loginType: Long?,
    val appGubun: Int,
    val fcmToken: String,
    val deviceOs: Int,
    val gpsData: String,
    val lang: String,
)

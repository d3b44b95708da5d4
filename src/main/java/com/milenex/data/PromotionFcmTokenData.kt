/*
 * A promotion user number paired with its push token.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
data class PromotionFcmTokenData(
    val appScanUMasterNo: Int,
    val fcmToken: String,
)

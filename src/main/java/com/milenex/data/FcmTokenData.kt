/*
 * A user number with its push token; userNo and pushToken just read those two fields.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
data class FcmTokenData(
    val userMasterNo: Int,
    val fcmToken: String,
) {
    val userNo: Int
        get() = userMasterNo

    val pushToken: String
        get() = fcmToken
}

package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * The badge the user wears; badgeNo 0 for none.
 */
@Serializable
data class RequestUpdateUserBadgeModel(
    val userMasterNo: Long,
    val badgeNo: Int,
)

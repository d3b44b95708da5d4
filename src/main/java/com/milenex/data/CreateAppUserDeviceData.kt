package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * Reply to createAppUserDevice: the device user's number.
 */
@Serializable
data class CreateAppUserDeviceData(
    val no: Long,
)

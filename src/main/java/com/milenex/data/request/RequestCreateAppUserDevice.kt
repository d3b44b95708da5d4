/*
 * Serializable request body registering an app user's device.
 */
package com.milenex.data.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps each property to a snake_case JSON key, so renaming properties leaves the wire
 * format unchanged.
 */
@Serializable
data class RequestCreateAppUserDevice(
    @SerialName("device_imei")
    val deviceImei: String,
    @SerialName("device_os")
    val deviceOs: Int,
    @SerialName("exe_app")
    val exeApp: Int
)

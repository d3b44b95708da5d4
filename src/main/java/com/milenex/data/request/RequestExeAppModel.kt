package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * One app start (saveExeApp): device, app and location details.
 */
@Serializable
data class RequestExeAppModel(
    val userMasterNo: Long,
    val appUserNo: Long?,
    val loginFlag: Int,
    val osType: Int,
    val osVersion: Int,
    val imei: String,
    val pgmId: String,
    val pgmVersion: String,
    val ipAddress: String?,
    val deviceToken: Int,
    val appVersionNo: String,
    val lang: String,
    val countryCode: String?,
    val regionName: String?,
    val cityName: String?,
    val isp: String?,
)

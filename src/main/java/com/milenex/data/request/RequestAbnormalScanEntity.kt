package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * An abnormal scan report (the "dto" part of invalidScan). countryN/countryA/level are the place
 * names of the scan position, [location] "lat;lon".
 */
@Serializable
data class RequestAbnormalScanEntity(
    val appUserNo: Long,
    val userNo: Long?,
    val osCode: Int,
    val scanHistoryCount: Int,
    val appVersionCode: Int,
    val osVersion: Int,
    val imeiNumber: String,
    val location: String,
    val market: Int,
    val app_VERSION: String,
    val language: String,
    val countryN: String,
    val countryA: String,
    val level: String,
    val isoCountryCode: String?,
    val responseTime: Int,
    val correlation: Int,
    val reasonFlag: Int,
)

/*
 * Plain serializable record of seven nullable fields, with no behavior of its own.
 */
package com

import kotlinx.serialization.Serializable

/**
 * Nullable fields have no defaults, so decoding still expects every key by default.
 */
@Serializable
data class ScanCertEntity(
    val iqrSerial: String?,
    val iqrScanCount: Int?,
    val iqrCertStatus: Int?,
    val clientCode: Int?,
    val clientName: String?,
    val uniqTime: Long?,
    val data: String?
)

/*
 * Immutable six-field record that kotlinx.serialization can encode and decode; equality compares
 * every field.
 */
package com.milenex.data.request

import kotlinx.serialization.Serializable

@Serializable
data class RequestScanCertEntity(
    val uniqueId: String,
    val iqrSerial: String,
    val iqrScanCount: Int,
    val iqrCertStatus: Int,
    val clientCode: Int,
    val clientName: String
)

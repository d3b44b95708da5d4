/*
 * Holds one saved scan row for display: its label data, contact card fields and coordinates. image
 * holds raw bytes, which data-class equality compares by reference.
 */
package com.milenex.data

/**
 * A scanned label kept on the device (a row of scanResults), as the saved-tags screens show it.
 */
data class DeviceTag(
    val id: Long,
    val iqrCategory: String?,
    val iqrIndex: String?,
    val condition: Int,
    val serialNumber: String,
    val addressA: String?,
    val image: ByteArray,
    val customer: String?,
    val scanCnt: Int,
    val uniqTime: String,
    val wmoption: String?,
    val isVCard: Boolean,
    val office: String?,
    val fax: String?,
    val tel: String?,
    val url: String?,
    val email: String?,
    val address: String?,
    val name: String?,
    val note: String?,
    val mobile: String?,
    val lon: Double?,
    val lat: Double?,
    val content: String?,
    val naverCollectionId: String?,
    val naverCollectionURL: String?,
) {
    /**
     * Another name for id, with no separate storage.
     */
    val tagUID: Long get() = id
}

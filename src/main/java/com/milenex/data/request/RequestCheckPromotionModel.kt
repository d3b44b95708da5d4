package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * Asks the promotion server whether a scanned tag (iqrNum, iqrCateg) belongs to a promotion.
 */
@Serializable
data class RequestCheckPromotionModel(
    val aprNo: Int,
    val lang: String,
    val gpsCoord: String,
    val deviceId: String,
    val iqrNum: Int,
    val itemInfoNo: Long,
    val name: String,
    val userEmail: String,
    val userPnNo: String,
    val iqrCateg: String,
    val iqrLocType: Int,
    val qrType: Int,
    val appTime: String,
    val userFcmToken: String,
)

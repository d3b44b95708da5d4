package com.milenex.data.promotion

/**
 * The promotion a scanned tag belongs to, kept after the scan (see EventScanResModel).
 */
data class PromotionScanResult(
    val type: Int,
    val path: String,
    val saveCnt: Int,
    val no: Int,
    val isAlreadyPart: Boolean,
)

package com.milenex.data.request

import kotlinx.serialization.Serializable

/**
 * Reply to the promotion check of a scanned tag. [type] 0 is a plain promotion, any other a
 * HiddenTag promotion whose result page is [path].
 */
@Serializable
data class EventScanResModel(
    val type: Int,
    val path: String = "",
    val saveCnt: Int = 0,
    val no: Int = 0,
    val isAlreadyPart: Boolean = false,
)

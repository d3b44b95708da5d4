/*
 * Carries one scan result as a serializable value; only type, data, image and loadUrl must be
 * given when it is built.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from decoded input and then take those defaults.
 */
@Serializable
data class ScanResultModel(
    val checkCode: Int = 1,
    val type: Int,
    val data: String,
    val image: ByteArray,
    val loadUrl: String,
    val uniqTime: String = "",
    val param: String = "",
    val addressN: String = "",
    val addressA: String = "",
    val address: String = "",
    val isHiddenTag: Boolean = false,
    val isVCard: Boolean = false,
    val isBiz : Boolean = false,
    val resultCodeType: Int = 0,
    val isCheckID: Boolean = false,
)

package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * 네이버 QR스캔 결과 응답
 *
 *  serialize를 위한 모델
 * */
@Serializable
data class ResponseScanResultForNaver(
    val result: String? =null,
    val naverRedirectUrl :String? = null,
    val errorMessage: String? = null,
    val errorCode: String? = null
)

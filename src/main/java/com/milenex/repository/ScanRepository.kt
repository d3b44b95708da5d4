/*
 * Defines a scan repository that keeps the latest scan result in memory and sends scan data,
 * together with an image, to remote endpoints.
 */
package com.milenex.repository

import com.milenex.data.ResponseScanResultForNaver
import com.milenex.data.ScanResultModel
import com.milenex.data.promotion.PromotionScanResult
import com.milenex.data.request.RequestAbnormalScanEntity
import com.milenex.data.request.RequestScanCertEntity

import okhttp3.MultipartBody

interface ScanRepository {
    fun getScanResult(): ScanResultModel?
    fun setLatestScanResult(result: ScanResultModel)
    fun setPromotionScanResult(result: PromotionScanResult)
    fun setFakeReportData(srno: String, image: ByteArray)
    /**
     * Both senders take a request body plus the image as one multipart part, and yield null when
     * no usable response comes back.
     */
    suspend fun sendScanResultForNaver(body: RequestScanCertEntity, image: MultipartBody.Part) : ResponseScanResultForNaver?
    suspend fun sendAbnormalScan(body: RequestAbnormalScanEntity, image: MultipartBody.Part) : Long?
}

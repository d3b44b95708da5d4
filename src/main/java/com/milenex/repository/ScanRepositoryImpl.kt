/*
 * Keeps the latest scan result, a fake-report record and a promotion result as in-memory fields,
 * and posts scan data to fixed endpoints through ScanApi. The fields start null and are shared by
 * every caller of this instance. Call setLatestScanResult before setFakeReportData, since only it
 * creates the fake-report record when none exists.
 */
package com.milenex.repository

import android.util.Log

import com.milenex.data.FakeReportModel
import com.milenex.data.ResponseScanResultForNaver
import com.milenex.data.ScanResultModel
import com.milenex.data.promotion.PromotionScanResult
import com.milenex.data.request.RequestAbnormalScanEntity
import com.milenex.data.request.RequestScanCertEntity
import com.milenex.network.retrofit.service.ScanApi
import com.skydoves.sandwich.getOrNull

import javax.inject.Inject
import okhttp3.MultipartBody

class ScanRepositoryImpl @Inject constructor(
    private val scanApi: ScanApi
) : ScanRepository {

    private var _scanResult : ScanResultModel? = null
    private var _scanResultFakeReportData: FakeReportModel? = null
    private var _promotionScanResult: PromotionScanResult? = null


    override fun getScanResult(): ScanResultModel? = _scanResult
    fun getScanResultFakeReportData(): FakeReportModel? = _scanResultFakeReportData

    override fun setLatestScanResult(result: ScanResultModel) {
        _scanResult = result
        // An existing record keeps its srno and only gets the new image; with no record yet, a new
        // one starts with an empty srno.
        _scanResultFakeReportData = getScanResultFakeReportData()?.copy(image = result.image) ?: FakeReportModel(srno = "", image = result.image)
    }

    override fun setPromotionScanResult(result: PromotionScanResult) {
        _promotionScanResult = result
    }

    override fun setFakeReportData(srno: String, image: ByteArray) {
        // copy runs only when a record already exists; otherwise the field is set to null.
        _scanResultFakeReportData = getScanResultFakeReportData()?.copy(srno = srno, image = image )
        Log.d("ScanRepo", "FakeReportFromScan : $srno //// $image")
    }

    override suspend fun sendScanResultForNaver(body: RequestScanCertEntity, image: MultipartBody.Part): ResponseScanResultForNaver? = scanApi.sendScanResult(
        url = "https://www.scan-service.example:8049/hmacGateway",
        scanCertEntity = body,
        image = image
    ).getOrNull()


    /**
     * Only the data field of the response is returned, so a failed call and a response whose data
     * is null both give null.
     */
    override suspend fun sendAbnormalScan(body: RequestAbnormalScanEntity, image: MultipartBody.Part): Long? = scanApi.sendAbnormalScan(
        url = "https://www.scan-service.example:8041/api/vendor/app/invalidScan",
        scanCertEntity = body,
        image = image
    ).getOrNull()?.data
}

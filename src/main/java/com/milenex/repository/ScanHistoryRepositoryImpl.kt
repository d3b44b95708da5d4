/*
 * Creates scan certificates by delegating to the injected ScanHistoryApi at a fixed endpoint.
 */
package com.milenex.repository

import com.ScanCertEntity
import com.milenex.network.retrofit.service.ScanHistoryApi
import com.skydoves.sandwich.getOrNull
import javax.inject.Inject

class ScanHistoryRepositoryImpl @Inject constructor(
    private val scanHistoryApi: ScanHistoryApi
) : ScanHistoryRepository {

    override suspend fun createScanCert(idx: String, scanType: Int): ScanCertEntity? {
        // The scan type travels as text, so 3 is sent as "3"; getOrNull turns a failed response
        // into null before the cast.
        return scanHistoryApi.createScanHistory(url = "https://www.scan-service.example:8049/createScanCert", idx = idx, scanType = scanType.toString())
            .getOrNull() as ScanCertEntity?
    }


}

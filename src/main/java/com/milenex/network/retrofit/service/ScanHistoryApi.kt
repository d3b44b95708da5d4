/*
 * Fetches one ScanCertEntity with a GET to a caller-given URL, passing idx and scanType as query
 * strings, with no HTApiResponse envelope.
 */
package com.milenex.network.retrofit.service

import com.ScanCertEntity
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ScanHistoryApi {
    @GET
    suspend fun createScanHistory(
        @Url url: String,
        @Query("idx") idx: String,
        @Query("scanType") scanType: String,
    ): ApiResponse<ScanCertEntity>
}

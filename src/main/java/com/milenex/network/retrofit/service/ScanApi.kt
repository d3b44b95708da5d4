/*
 * Uploads scan results as multipart requests to a URL the caller supplies. Each request pairs a
 * converter-serialized DTO part with one required image part.
 */
package com.milenex.network.retrofit.service

import com.milenex.data.ResponseScanResultForNaver
import com.milenex.data.request.RequestAbnormalScanEntity
import com.milenex.data.request.RequestScanCertEntity
import com.milenex.network.retrofit.response.HTApiResponse
import com.skydoves.sandwich.ApiResponse
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface ScanApi {
    /**
     * 분석된 정상인증절차를 수행서버에 전달
     */
    @Multipart
    @POST
    suspend fun sendScanResult(
        @Url url: String,
        @Part("req") scanCertEntity: RequestScanCertEntity,
        @Part image: MultipartBody.Part,
    ): ApiResponse<ResponseScanResultForNaver>

    /**
     * Unlike sendScanResult, the DTO goes in the part named "dto", and the reply is the
     * HTApiResponse envelope carrying a Long.
     */
    @Multipart
    @POST
    suspend fun sendAbnormalScan(
        @Url url: String,
        @Part("dto") scanCertEntity: RequestAbnormalScanEntity,
        @Part image: MultipartBody.Part,
    ): ApiResponse<HTApiResponse<Long>>
}

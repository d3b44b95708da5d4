/*
 * Retrofit service that posts a counterfeit report as one multipart request: the report object
 * goes in the "dto" part, up to two images go alongside it, and the server answers with a wrapped
 * Long.
 */
package com.milenex.network.retrofit.service

import com.milenex.data.RequestFakeReportEntity
import com.milenex.network.retrofit.response.HTApiResponse
import com.skydoves.sandwich.ApiResponse
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FakeReportApi {
    /**
     * 가품 제보 등록. null 인 파트는 전송하지 않는다.
     */
    @Multipart
    @POST("/api/app/fakeCase/create")
    suspend fun createRequestFakeCaseCreateDto(
        @Part("dto") request: RequestFakeReportEntity?,
        @Part labelImg: MultipartBody.Part?,
        @Part productImg: MultipartBody.Part?,
    ): ApiResponse<HTApiResponse<Long>>
}

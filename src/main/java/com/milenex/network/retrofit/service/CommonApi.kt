/*
 * Declares two POST calls; bodies go out as JSON, and replies come back as ApiResponse around a
 * Boolean HTApiResponse.
 */
package com.milenex.network.retrofit.service

import com.milenex.data.request.RequestExeAppModel
import com.milenex.data.request.UpdateInnerPromotionFCMToken
import com.milenex.network.retrofit.response.HTApiResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * updateInnerPromotionToken has no path of its own: Retrofit sends it to the full URL the caller
 * passes, not to the base URL.
 */
interface CommonApi {
    /**
     * 앱 실행 기록 (기기, OS, 위치)
     */
    @POST("/api/app/auth/saveExeApp")
    suspend fun saveExeApp(
        @Body body: RequestExeAppModel,
    ): ApiResponse<HTApiResponse<Boolean>>

    /**
     * 내부 프로모션 푸시 토큰 수집 서버로 전달
     */
    @POST
    suspend fun updateInnerPromotionToken(
        @Url url: String,
        @Body body: UpdateInnerPromotionFCMToken,
    ): ApiResponse<HTApiResponse<Boolean>>
}

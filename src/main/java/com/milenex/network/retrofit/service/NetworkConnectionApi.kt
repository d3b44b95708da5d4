/*
 * Retrofit call that sends a GET to any full URL the caller gives and only checks whether an
 * answer comes back.
 */
package com.milenex.network.retrofit.service

import com.skydoves.sandwich.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Url

interface NetworkConnectionApi {
    /**
     * 서버 연결 상태 확인 (응답 본문은 사용하지 않음)
     */
    @GET
    suspend fun checkServerState(
        @Url url: String,
    ): ApiResponse<Unit>
}

/*
 * Retrofit declarations of the three commerce endpoints. Each suspend call returns a sandwich
 * ApiResponse, so failures come back as values instead of being thrown.
 */
package com.milenex.luxurygenuineshop.network

import com.milenex.luxurygenuineshop.network.models.CommerceReAuthModel
import com.milenex.luxurygenuineshop.network.models.CommerceResponseModel
import com.milenex.luxurygenuineshop.network.models.ShopbyRequestReAuthData
import com.milenex.luxurygenuineshop.network.models.ShopbyRequestTokenData
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 커머스(샵바이) 연동 API. 앱 accessToken 으로 커머스 토큰을 발급받는다. 응답 래퍼 없음.
 */
interface ShopbyApi {
    @POST("/api/commerce/token")
    suspend fun getAccessToken(
        @Body body: ShopbyRequestTokenData,
    ): ApiResponse<CommerceResponseModel>

    /**
     * Retrofit leaves out a header whose value is null, so a null refresh token sends the request
     * without Refresh-Token.
     */
    @POST("/api/commerce/reauth")
    suspend fun reauthAccessToken(
        @Body body: ShopbyRequestReAuthData,
        @Header("Authorization") authorization: String,
        @Header("Refresh-Token") refreshToken: String?,
    ): ApiResponse<CommerceReAuthModel>

    /**
     * A successful call has no body to decode, hence ApiResponse<Unit>.
     */
    @DELETE("/api/commerce/member")
    suspend fun withdraw(
        @Header("Authorization") authorization: String,
    ): ApiResponse<Unit>
}

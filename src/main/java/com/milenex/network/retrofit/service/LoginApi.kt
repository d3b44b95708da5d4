/*
 * Handles sign-in. Login and the SNS-user existence check go to fixed root paths, while the Naver
 * agreement, profile and terms calls take the whole target URL from the caller through @Url, so
 * they can reach hosts other than the base URL. Only fetchNaverUserProfile returns a raw Retrofit
 * Response, so its caller reads the status and body itself instead of matching on an ApiResponse.
 */
package com.milenex.network.retrofit.service

import com.milenex.data.ResponseNaverAgreement
import com.milenex.data.ResponseTermsInfo
import com.milenex.data.request.RequestTermsInfo
import com.milenex.network.retrofit.response.HTApiResponse
import com.milenex.network.retrofit.response.UserInfoResponse
import com.skydoves.sandwich.ApiResponse
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface LoginApi {
    /**
     * A null email is left out of the query entirely. The id is marked encoded, so Retrofit
     * inserts it as given without percent-encoding it again.
     */
    @GET("/api/app/auth/login")
    suspend fun loginUser(
        @Query("snsuuid") snsuuid: String,
        @Query("deviceImei") deviceImei: String,
        @Query("deviceOs") deviceOs: Int,
        @Query("type") type: Int,
        @Query("appGubun") appGubun: Int,
        @Query(value = "id", encoded = true) id: String,
        @Query("password") password: String,
        @Query("lang") lang: String,
        @Query("email") email: String?,
    ): ApiResponse<HTApiResponse<UserInfoResponse>>

    @GET("/api/app/auth/existSnsAppUser")
    suspend fun exitsSnsAppUser(
        @Query("snsuuid") snsuuid: String,
        @Query("type") type: Int,
        @Query("appGubun") appGubun: Int,
        @Query("email") email: String?,
    ): ApiResponse<HTApiResponse<Boolean>>

    @GET
    suspend fun fetchNaverAgreementInfos(
        @Url url: String,
        @Header("Authorization") header: String,
    ): ApiResponse<ResponseNaverAgreement>

    @GET
    suspend fun fetchNaverUserProfile(
        @Url server: String,
        @Header("Authorization") header: String,
    ): Response<JsonObject>

    @POST
    suspend fun saveTermsInfo(
        @Url server: String,
        @Body body: RequestTermsInfo,
    ): ApiResponse<ResponseTermsInfo>
}

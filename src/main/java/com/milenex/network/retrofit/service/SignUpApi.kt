/*
 * Retrofit service for sign-up: it reads the country list from a URL, creates the account, and
 * checks whether an email or nickname is taken. Every call returns a Sandwich ApiResponse, so a
 * network failure comes back as a value rather than as an exception.
 */
package com.milenex.network.retrofit.service

import com.milenex.data.CountryModel
import com.milenex.network.retrofit.model.AccountEntity
import com.milenex.network.retrofit.response.HTApiResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface SignUpApi {
    /**
     * 국가 목록 (json 파일, 응답 래퍼 없음)
     */
    @GET
    suspend fun fetchAllCountry(
        @Url url: String,
    ): ApiResponse<List<CountryModel>>

    /**
     * The whole URL comes from the caller, and the Boolean inside the wrapper is the server's
     * answer to the creation.
     */
    @POST
    suspend fun createAccount(
        @Url url: String,
        @Body body: AccountEntity,
    ): ApiResponse<HTApiResponse<Boolean>>

    /**
     * data true = 이미 가입된 이메일
     */
    @GET("/api/app/auth/existUserEmail")
    suspend fun getExistUserEmail(
        @Query("email") userEmail: String,
        @Query("appGubun") appGubun: Int,
        @Query("type") type: Int,
    ): ApiResponse<HTApiResponse<Boolean>>

    /**
     * data true = 이미 사용중인 닉네임
     */
    @GET("/api/app/auth/existNickName")
    suspend fun getExistNickName(
        @Query("nickName") nickName: String,
        @Query("appGubun") appGubun: Int,
        @Query("type") type: Int,
    ): ApiResponse<HTApiResponse<Boolean>>
}

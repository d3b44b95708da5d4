/*
 * Declares the account endpoints as a Retrofit interface in which each suspend method makes one
 * HTTP call. Most results arrive as a Sandwich ApiResponse wrapping the server's HTApiResponse
 * envelope, so callers check the outer success or failure before reading the payload. Fixed paths
 * start with "/", so Retrofit resolves them against the host root rather than under any path in
 * the base URL. The user number is sent as a String query value in most calls but as a Long in the
 * token refresh.
 */
package com.milenex.network.retrofit.service

import com.milenex.data.AppUserBadgeListWrapper
import com.milenex.data.CreateAppUserDeviceData
import com.milenex.data.FcmTokenData
import com.milenex.data.FindPasswordEntity
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.PromotionFcmTokenData
import com.milenex.data.UserTokenDTO
import com.milenex.data.request.RequestChangePasswordModel
import com.milenex.data.request.RequestChangeUserLang
import com.milenex.data.request.RequestCreateAppUserDevice
import com.milenex.data.request.RequestDeleteUserInfoModel
import com.milenex.data.request.RequestSendEmailModel
import com.milenex.data.request.RequestUpdateInfoModel
import com.milenex.data.request.RequestUpdateUserBadgeModel
import com.milenex.network.retrofit.response.HTApiResponse
import com.skydoves.sandwich.ApiResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface AccountApi {
    @GET("/api/app/auth/appUserInfo")
    suspend fun fetchUserFullInfo(
        @Query("no") userMasterNo: String,
    ): ApiResponse<HTApiResponse<FullUserInfoEntity>>

    @POST("/api/app/auth/saveFcmToken")
    suspend fun saveFcmToken(
        @Body body: FcmTokenData,
    ): ApiResponse<HTApiResponse<Boolean>>

    /**
     * Posts to the same path as saveFcmToken; only the body type, and so the serialized JSON,
     * differs between the two calls.
     */
    @POST("/api/app/auth/saveFcmToken")
    suspend fun savePromotionFcmToken(
        @Body body: PromotionFcmTokenData,
    ): ApiResponse<HTApiResponse<Boolean>>

    @GET("/api/app/auth/badge")
    suspend fun fetchAllBadge(
        @Query("userNo") userMasterNo: String,
    ): ApiResponse<HTApiResponse<AppUserBadgeListWrapper>>

    @PUT("/api/app/auth/updateUserBadge")
    suspend fun updateUserBadge(
        @Body body: RequestUpdateUserBadgeModel,
    ): ApiResponse<HTApiResponse<Boolean>>


    @POST("/api/app/sendEmail/password")
    suspend fun getPasswordSendEmail(
        @Body data: RequestSendEmailModel,
    ): ApiResponse<HTApiResponse<FindPasswordEntity>>

    @POST("/api/app/auth/createAppUserDevice")
    suspend fun createAppUserDevice(
        @Body data: RequestCreateAppUserDevice,
    ): ApiResponse<HTApiResponse<CreateAppUserDeviceData>>

    @Multipart
    @PUT("/api/app/auth/updateAppUser")
    suspend fun updateUserInfo(
        @Part("req") body: RequestUpdateInfoModel,
        @Part userImagePath: MultipartBody.Part?,
    ): ApiResponse<HTApiResponse<Boolean>>

    @POST("/api/app/auth/changeUserLang")
    suspend fun changeUserLang(
        @Body body: RequestChangeUserLang
    ): ApiResponse<HTApiResponse<Boolean>>

    @POST("/api/app/auth/updateAppUserPassword")
    suspend fun updatePassword(
        @Body body: RequestChangePasswordModel
    ): ApiResponse<HTApiResponse<Boolean>>

    @HTTP(method = "DELETE", hasBody = true)
    suspend fun deleteUserInfo(
        @Url deleteUserUrl: String,
        @Body data: RequestDeleteUserInfoModel,
    ): ApiResponse<HTApiResponse<Boolean>>

    @GET("/api/app/auth/refresh/token")
    suspend fun refreshUserToken(
        @Query("accessToken") accessToken: String,
        @Query("no") userMasterNo: Long,
    ): ApiResponse<HTApiResponse<UserTokenDTO>>
}

package com.milenex.network.retrofit.service

import com.milenex.data.request.EventScanResModel
import com.milenex.data.request.RequestCheckPromotionModel
import com.milenex.data.request.UpdateNotificationReadStateEntity
import com.milenex.network.retrofit.model.promotion.PromotionEntity
import com.milenex.network.retrofit.model.promotion.PromotionListCountEntity
import com.milenex.network.retrofit.model.promotion.PromotionListEntity
import com.milenex.network.retrofit.response.HTApiResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface PromotionApi {
    @GET
    suspend fun fetchPromotionCount(
        @Url server: String,
        @Query("user_no") userMasterNo: Int,
        @Query("app_gubun") appGubun: Int,
    ): ApiResponse<HTApiResponse<PromotionListCountEntity>>

    @GET
    suspend fun fetchPromotionList(
        @Url server: String,
        @Query("user_no") userMasterNo: Int,
        @Query("page") page: Int = 1,
        @Query("page_cnt") pageCnt: Int = 20,
        @Query("app_gubun") appGubun: Int,
        @Query("type") type: Int,
    ): ApiResponse<HTApiResponse<PromotionListEntity>>

    @GET
    suspend fun fetchInnerPromotionList(
        @Url server: String,
        @Query("userMasterNo") userMasterNo: Long,
    ): ApiResponse<HTApiResponse<PromotionListEntity>>

    @GET
    suspend fun getInnerPromotionParticipationState(
        @Url server: String,
        @Query("deviceImei") deviceImei: String,
        @Query("appGubun") appGubun: Int,
        @Query("promotionInfoNo") promotionInfoNo: Int,
    ): ApiResponse<HTApiResponse<PromotionEntity>>

    @PUT
    suspend fun updateNotificationReadState(
        @Url server: String,
        @Body body: UpdateNotificationReadStateEntity
    ): ApiResponse<HTApiResponse<Boolean>>

    @PUT
    suspend fun updateNotificationLinkClickState(
        @Url server: String,
        @Body body: UpdateNotificationReadStateEntity
    ): ApiResponse<HTApiResponse<Boolean>>

    @POST
    suspend fun checkPromotion(
        @Url server: String,
        @Body body: RequestCheckPromotionModel
    ): ApiResponse<HTApiResponse<EventScanResModel>>
}

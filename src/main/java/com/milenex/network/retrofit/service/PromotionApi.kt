/*
 * Promotion and notification calls in which every method takes its full URL from the caller
 * through @Url, so only the query keys and body shape are fixed here. Counts, lists and
 * participation state are GETs, read and click states are PUTs, and the promotion check is a POST.
 * Each answer is an HTApiResponse inside a Sandwich ApiResponse.
 */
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
    /**
     * The argument named itemInfoNo is sent as "user_no" and aprNo as "app_gubun"; the server
     * receives the query keys, not the Kotlin names.
     */
    @GET
    suspend fun fetchPromotionCount(
        @Url url: String,
        @Query("user_no") itemInfoNo: Int,
        @Query("app_gubun") aprNo: Int,
    ): ApiResponse<HTApiResponse<PromotionListCountEntity>>

    /**
     * page and pageCnt default to 1 and 20 on the Kotlin side, so a caller that passes neither
     * asks for the first twenty items; Retrofit still sends both values in the query.
     */
    @GET
    suspend fun fetchPromotionList(
        @Url url: String,
        @Query("user_no") itemInfoNo: Int,
        @Query("page") page: Int = 1,
        @Query("page_cnt") pageCnt: Int = 20,
        @Query("app_gubun") aprNo: Int,
        @Query("type") typeTap: Int,
    ): ApiResponse<HTApiResponse<PromotionListEntity>>

    @GET
    suspend fun fetchInnerPromotionList(
        @Url url: String,
        @Query("userMasterNo") user_no: Long,
    ): ApiResponse<HTApiResponse<PromotionListEntity>>

    @GET
    suspend fun getInnerPromotionParticipationState(
        @Url url: String,
        @Query("deviceImei") device_id: String,
        @Query("appGubun") apr_no: Int,
        @Query("promotionInfoNo") promotion_info_no: Int,
    ): ApiResponse<HTApiResponse<PromotionEntity>>

    @PUT
    suspend fun updateNotificationReadState(
        @Url url: String,
        @Body request: UpdateNotificationReadStateEntity
    ): ApiResponse<HTApiResponse<Boolean>>

    @PUT
    suspend fun updateNotificationLinkClickState(
        @Url url: String,
        @Body request: UpdateNotificationReadStateEntity
    ): ApiResponse<HTApiResponse<Boolean>>

    @POST
    suspend fun checkPromotion(
        @Url url: String,
        @Body request: RequestCheckPromotionModel
    ): ApiResponse<HTApiResponse<EventScanResModel>>
}

package com.milenex.smarthologram.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with "/", so Retrofit resolves them from the base URL's host root. Every query value
 * is a primitive int, so each parameter is always sent and none can be omitted.
 */
public interface RetrofitApi {

    // 푸쉬토큰 보내기
    @POST("/api/promotion/pushToken")
    Call<PushTokenResModel> getPushToken(@Body PushTokenReqModel body);

    // # 현재 프로모션 안의 모든 eventLabel 정보를 가져오기
    @POST("/api/promotion/scan")
    Call<PromotionScanResModel> getScanEventLabel(@Body PromotionScanReqModel body);

    // # 프로모션 리스트 [현존하는, 예정된 프로모션] 총 count
    @GET("/api/promotion/promotionPartInfo/count")
    Call<PromotionListCountResModel> getPromotionListCont(@Query("user_no") int no, @Query("app_gubun") int gubun);

    // # 프로모션 리스트 [현존하는, 예정된 프로모션] 기타정보 불러오기
    @GET("/api/promotion/promotionPartInfo")
    Call<PromotionListResModel> getPromotionList(
            @Query("user_no") int no,
            @Query("page") int page,
            @Query("page_cnt") int pageCount,
            @Query("app_gubun") int gubun,
            @Query("type") int type
    );
}

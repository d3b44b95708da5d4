/*
 * Builds promotion requests from device data (language and device id from SystemCommonData), the
 * signed-in user from UserInfo and a stored FCM token, sends them through PromotionApi, and
 * unwraps each sandwich response with getOrNull. How failures are reported differs by method. The
 * two user list flows throw, the inner list flow emits an empty list, and the suspend calls return
 * null or false. The flows are cold, so each network call runs only when a collector collects
 * them, and it runs again on every new collection.
 */
package com.milenex.repository.network.promotion

import android.content.Context

import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.data.request.EventScanResModel
import com.milenex.data.request.RequestCheckPromotionModel
import com.milenex.data.request.UpdateNotificationReadStateEntity
import com.milenex.network.retrofit.model.promotion.PromotionEntity
import com.milenex.network.retrofit.model.promotion.PromotionListCountItemEntity
import com.milenex.network.retrofit.service.PromotionApi
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import com.skydoves.sandwich.getOrNull
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class PromotionRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val promotionApi: PromotionApi
) : PromotionRepository {
    /**
     * Returns the scan result data from the server. The status code is not checked here, so a
     * failed call and a response without data both reach the caller as null.
     */
    override suspend fun checkPromotion(
        gps : String,
        iqrNum : Int,
        iqrCategory : Int
    ): EventScanResModel? {
        // When no user is signed in, itemInfoNo is sent as 0 and the scan request is still made.
        // An FCM token that was never stored falls back to the empty default.
        val response = promotionApi.checkPromotion(
            url = "https://promo-api.example:8080/api/promotion/scan",
            request = RequestCheckPromotionModel(
                aprNo = 1,
                lang = SystemCommonData.getSystemLanguage(context),
                gpsCoord = gps,
                deviceId = SystemCommonData.getDeviceId(context),
                iqrNum = iqrNum,
                itemInfoNo = UserInfo.getAppUserInfo()?.no ?: 0,
                name = "",
                userEmail = "",
                userPnNo = "",
                iqrCateg = iqrCategory.toString(),
                iqrLocType = "2".toIntOrNull() ?: 2,
                qrType = 1,
                appTime = System.currentTimeMillis().toString(),
                userFcmToken = HTSharedPreference.getSharedPreference(context, "FCM_TOKEN", "")
            )
        )

        return response.getOrNull()?.data
    }

    override fun fetchPromotionListCount(): Flow<List<PromotionListCountItemEntity>> = flow {
        // A missing user or user number is sent as 0 and the count request is still made, unlike
        // fetchInnerPromotionList, which sends nothing.
        val itemInfoNo : Int = UserInfo.getAppUserInfo()?.no?.toInt() ?: 0

        val response = promotionApi.fetchPromotionCount(
            url = "https://promo-api.example:8080/api/promotion/promotionPartInfo/count",
            itemInfoNo = itemInfoNo,
            aprNo = 1
        )

        val apiResponse = response.getOrNull()
        // A failed call makes apiResponse null, and null never equals 200. Any failure or non-200
        // status therefore ends the flow with an IllegalArgumentException that the collector must
        // catch. A 200 response whose data or list is null emits an empty list.
        if(apiResponse?.statusCode == 200) {
            emit(apiResponse.data?.list ?: emptyList())
        } else {
            throw IllegalArgumentException("네트워크 오류가 발생하였습니다.")
        }
    }

    override fun fetchPromotionList(
        type: Int,
        page: Int
    ): Flow<List<PromotionEntity>> = flow {
        // Same user-number fallback to 0 as in fetchPromotionListCount. The type and page values
        // are passed through unchecked, with type sent as typeTap.
        val itemInfoNo : Int = UserInfo.getAppUserInfo()?.no?.toInt() ?: 0

        val response = promotionApi.fetchPromotionList(
            url = "https://promo-api.example:8080/api/promotion/promotionPartInfo",
            itemInfoNo = itemInfoNo,
            page = page,
            aprNo = 1,
            typeTap = type,
        )

        val apiResponse = response.getOrNull()
        if(apiResponse?.statusCode == 200) {
            emit(apiResponse.data?.list ?: emptyList())
        } else {
            throw IllegalArgumentException("네트워크 오류가 발생하였습니다.")
        }
    }

    /**
     * 내부 프로모션 리스트 호출
     */

    override suspend fun fetchInnerPromotionList(): Flow<List<PromotionEntity>> = flow{

        Logger.info("내부 프로모션 목록 호출")

        // Without a user or user number, return@flow completes the flow without emitting anything.
        // Collectors then get no value at all, rather than the empty list sent on failure.
        val userInfo = UserInfo.getAppUserInfo() ?: return@flow
        val userNo = userInfo.no?.toLong() ?: return@flow

        val response = promotionApi.fetchInnerPromotionList(
            url = "https://promo-api.example:8050/api/admin/cknb/promotion/part",
            user_no = userNo
        )

        val apiResponse = response.getOrNull()
        if(apiResponse?.statusCode == 200) {
            Logger.info("내부 프로모션 목록 호출 완료 : ${apiResponse.data?.list.toString()}")

            emit(apiResponse.data?.list ?: emptyList())
        } else {
            Logger.info("내부 프로모션 목록 호출 실패")
            // Failure emits an empty list instead of throwing, so collectors cannot tell a failed
            // call from having no promotions.
            emit(emptyList())
        }
    }


    /**
     * 사용자의 내부 프로모션 참여 여부 가져오기
     */

    override suspend fun getInnerPromotionParticipationState(promotionInfoNo : Int): PromotionEntity? {
        // Participation is looked up by device id and promotion number, not by user number.
        val deviceId = SystemCommonData.getDeviceId(context)

        val response = promotionApi.getInnerPromotionParticipationState(
            url = "https://promo-api.example:8050/api/admin/cknb/promotion/part/confirm",
            device_id = deviceId,
            apr_no = 1,
            promotion_info_no = promotionInfoNo
        )

        val apiResponse = response.getOrNull()
        // Returns null both on failure and on a 200 response whose data is null.
        if (apiResponse != null && apiResponse.statusCode == 200) {
            return apiResponse.data
        } else {
            Logger.error("❌ API 응답 실패: statusCode=${apiResponse?.statusCode}")
            return null
        }
    }


    /**
     * 프로모션 알림 읽음 처리
     */

    override suspend fun updateNotificationReadState(historyNo: Int) : Boolean {
        val response = promotionApi.updateNotificationReadState(
            url = "https://promo-api.example:8050/api/admin/cknb/promotion/part",
            request = UpdateNotificationReadStateEntity(history_no = historyNo)
        )

        val apiResponse = response.getOrNull()
        // Returns true only when the status is 200 and data is exactly true. A null or false data
        // value gives false.
        return if (apiResponse?.statusCode == 200) {
            apiResponse.data == true
        } else {
            false
        }
    }

    /**
     * 프로모션 알림 URL 링크 클릭상태 처리
     */

    override suspend fun updateNotificationLinkClickState(historyNo: Int) : Boolean {
        // Sends the same request entity as updateNotificationReadState, carrying only the history
        // number, and applies the same rule of true only on 200 with data equal to true.
        val response = promotionApi.updateNotificationLinkClickState(
            url = "https://promo-api.example:8050/api/admin/cknb/promotion/part/url",
            request = UpdateNotificationReadStateEntity(history_no = historyNo)
        )

        val apiResponse = response.getOrNull()
        return if (apiResponse?.statusCode == 200) {
            apiResponse.data == true
        } else {
            false
        }
    }


}

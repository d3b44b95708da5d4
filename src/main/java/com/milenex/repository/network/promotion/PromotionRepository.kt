/*
 * Declares promotion data operations: counts and paged lists come back as Flows, while suspend
 * calls check a scan, mark notification history entries read or clicked, and look up participation
 * state.
 */
package com.milenex.repository.network.promotion

import com.milenex.data.request.EventScanResModel
import com.milenex.network.retrofit.model.promotion.PromotionEntity
import com.milenex.network.retrofit.model.promotion.PromotionListCountItemEntity
import kotlinx.coroutines.flow.Flow

interface PromotionRepository {
    fun fetchPromotionListCount(): Flow<List<PromotionListCountItemEntity>>
    fun fetchPromotionList(type: Int, page: Int): Flow<List<PromotionEntity>>
    /**
     * Unlike the other list fetches, this is also a suspend function, so callers need a coroutine
     * just to obtain the Flow.
     */
    suspend fun fetchInnerPromotionList(): Flow<List<PromotionEntity>>
    suspend fun checkPromotion(gps: String, iqrNum: Int, iqrCategory: Int): EventScanResModel?
    suspend fun updateNotificationReadState(historyNo: Int): Boolean
    suspend fun updateNotificationLinkClickState(historyNo: Int): Boolean
    suspend fun getInnerPromotionParticipationState(promotionInfoNo: Int): PromotionEntity?
}

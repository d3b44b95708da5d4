/*
 * Holds the form state for joining a promotion linked to a push notification and builds the
 * participation request from it. Each text or checkbox setter writes one Compose state value and
 * then recomputes enableParticipateBtn. loadPromotionDetail reads the notification, sets isEnded
 * from its end date and, through checkParticipationState, stores pushTokenInfoNo and the
 * already-joined flag. participatePromotion later copies that stored pushTokenInfoNo into the
 * request, so it carries a value only if the state check ran first and returned a result.
 */
package com.milenex.hiddentag.promotionparticipate

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.UserInfo
import com.milenex.data.request.ParticipatePromotion
import com.milenex.repository.local.PushNotificationRepository
import com.milenex.repository.network.promotion.PromotionRepository
import com.milenex.utils.DateUtils
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

@HiltViewModel
class PromotionParticipateViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val pushNotificationRepository: PushNotificationRepository,
    private val promotionRepository: PromotionRepository,
) : ViewModel() {

    /**
     * Written only by checkParticipationState, and only when it gets a non-null result; otherwise
     * it stays null and is sent as null.
     */
    private var pushTokenInfoNo: Int? = null
    val inputName: MutableState<String> = mutableStateOf("")
    val inputPhone: MutableState<String> = mutableStateOf("")
    val inputBirthday: MutableState<String> = mutableStateOf("")
    val inputAddress: MutableState<String> = mutableStateOf("")
    val checkedPersonalInfo: MutableState<Boolean> = mutableStateOf(false)
    val checkedThirdParty: MutableState<Boolean> = mutableStateOf(false)
    val enableParticipateBtn: MutableState<Boolean> = mutableStateOf(false)
    val promotionResultData: MutableState<ParticipatePromotion?> = mutableStateOf<ParticipatePromotion?>(null)
    val promotionParticipation: MutableState<Boolean> = mutableStateOf(false)
    val isEnded: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Sends nothing itself: it publishes the request in promotionResultData for an observer to act
     * on. identiNo and jobNm are always empty strings.
     */
    fun participatePromotion(
        notificationId: Long,
        gpsData: String,
    ) {
        viewModelScope.launch {
            val userMasterNo = UserInfo.longUserMasterNo?.toString()
            pushNotificationRepository
                .fetchPushNotificationById(notificationId)
                .collectLatest { item ->
                    val promotionId = item.promotionId?.toInt() ?: 0
                    // Rebuilt on each emission of the notification flow, taking the input fields
                    // as they are at that moment.
                    promotionResultData.value = ParticipatePromotion(
                        promotionNo = promotionId,
                        pushTokenInfoNo = pushTokenInfoNo,
                        userMasterNo = userMasterNo,
                        userNm = inputName.value,
                        identiNo = "",
                        brth = inputBirthday.value,
                        jobNm = "",
                        adres = inputAddress.value,
                        moblphonNo = inputPhone.value,
                        participGpsData = gpsData
                    )
                }
        }
    }

    fun loadPromotionDetail(id: Long) {
        viewModelScope
            .launch {
                pushNotificationRepository
                    .fetchPushNotificationById(id)
                    .catch {
                        Logger.error(it.stackTraceToString())
                    }
                    .collect { item ->
                        val endDate = item.endDate
                        // Without an end date, isEnded keeps its previous value, which starts as
                        // false.
                        if (endDate != null) {
                            isEnded.value = DateUtils.isDatePassed(endDate)
                            Logger.info("프로모션 종료되었는지? ${isEnded.value}")
                        }
                        val promotionId = item.promotionId?.toInt()
                        // With no promotion id, the participation check is skipped, so
                        // promotionParticipation and pushTokenInfoNo keep their earlier values.
                        if (promotionId != null) {
                            withContext(Dispatchers.IO) {
                                checkParticipationState(promotionId)
                                Logger.info("이미 참여한 프로모션인지? ${promotionParticipation.value}")
                            }
                        }
                    }
            }
    }

    /**
     * A null result changes nothing, and any exception from the repository is caught and only
     * logged, so both fields keep their previous values.
     */
    suspend fun checkParticipationState(id: Int) {
        UserInfo.longUserMasterNo
        try {
            val result = promotionRepository.getInnerPromotionParticipationState(
                promotionInfoNo = id,
            )
            if (result != null) {
                pushTokenInfoNo = result.pushTokenInfoNo
                promotionParticipation.value = result.isParted
            }
        } catch (e: Exception) {
            Logger.error("참여하지 않은 프로모션 입니다.")
        }
    }

    suspend fun updateReadState(id: Long) {
        pushNotificationRepository.updateReadState(id)
    }

    /**
     * Suspends the caller until the notification flow completes. Items without a historyNo are
     * skipped; otherwise the Long history number is narrowed to Int for the repository call.
     */
    suspend fun updateNotificationReadState(id: Long) {
        pushNotificationRepository
            .fetchPushNotificationById(id)
            .catch {
                Logger.error("Push 알림 가져오는 중 오류 발생 : ${it.stackTraceToString()}")
            }
            .collectLatest { result ->
                val hisNo = result.historyNo ?: return@collectLatest
                val act = promotionRepository.updateNotificationReadState(hisNo.toInt())
                if (act) {
                    Logger.info("읽음 상태 업데이트 성공")
                } else {
                    Logger.error("읽음 상태 업데이트 실패")
                }
            }
    }

    fun changeInputName(name: String) {
        inputName.value = name
        updateParticipateButtonState()
    }

    fun changeInputPhone(phone: String) {
        inputPhone.value = phone
        updateParticipateButtonState()
    }

    fun changeInputBirthday(birthday: String) {
        inputBirthday.value = birthday
        updateParticipateButtonState()
    }

    fun changeInputAddress(address: String) {
        inputAddress.value = address
        updateParticipateButtonState()
    }

    fun changePersonalInfo() {
        // Toggles rather than sets, so the UI must call it exactly once per click.
        checkedPersonalInfo.value = !checkedPersonalInfo.value
        updateParticipateButtonState()
    }

    fun changeThirdParty() {
        checkedThirdParty.value = !checkedThirdParty.value
        updateParticipateButtonState()
    }

    /**
     * Resets every form field and the built request to their starting values; isEnded,
     * promotionParticipation and pushTokenInfoNo are left as they are.
     */
    fun clearInputData() {
        inputName.value = ""
        inputAddress.value = ""
        inputPhone.value = ""
        inputBirthday.value = ""
        checkedPersonalInfo.value = false
        checkedThirdParty.value = false
        promotionResultData.value = null
        enableParticipateBtn.value = false
    }

    /**
     * Enabled only when all four fields are non-empty after trimming and both consents are
     * checked. For example, a name of "  " trims to empty, so the button stays disabled even when
     * every other field and both boxes are filled.
     */
    fun updateParticipateButtonState() {
        enableParticipateBtn.value = inputName.value.trim().isNotEmpty() &&
                inputPhone.value.trim().isNotEmpty() &&
                inputBirthday.value.trim().isNotEmpty() &&
                inputAddress.value.trim().isNotEmpty() &&
                (checkedPersonalInfo.value && checkedThirdParty.value)
    }

    /**
     * Resets the form state when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        clearInputData()
    }
}

/*
 * Keeps the notification box's list in a StateFlow fed from the local push notification store and
 * carries out the box's actions. Each delete runs the repository call and then reloads in the same
 * coroutine, so the reload starts only after the deletion has finished. Opening an in-app
 * promotion first asks the promotion server about participation, then calls exactly one of the two
 * navigation callbacks.
 */
package com.milenex.notificationlist

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.UserInfo
import com.milenex.data.notification.PushNotificationItem
import com.milenex.data.request.ParticipatePromotion
import com.milenex.repository.local.PushNotificationRepository
import com.milenex.repository.network.promotion.PromotionRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The notification box: the push notifications kept on the device, newest first.
 */
@HiltViewModel
class NotificationViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val pushNotificationRepository: PushNotificationRepository,
    private val promotionRepository: PromotionRepository,
) : ViewModel() {

    private val _notifications = MutableStateFlow<List<PushNotificationItem>>(emptyList())
    val notifications: StateFlow<List<PushNotificationItem>> = _notifications

    fun loadNotifications() {
        // Each call starts a new collection in viewModelScope. An error from the flow is logged,
        // and the list already shown stays.
        viewModelScope.launch {
            pushNotificationRepository.fetchAllPushNotification()
                .catch { Logger.error("Push 알림 목록 가져오는 중 오류 발생 : ${it.stackTraceToString()}") }
                .collect { _notifications.value = it }
        }
    }

    fun deleteNotification(id: Long) {
        viewModelScope.launch {
            pushNotificationRepository.deletePushNotificationById(id)
            loadNotifications()
        }
    }

    fun deleteAllNotifications() {
        viewModelScope.launch {
            pushNotificationRepository.deleteAllPushNotification()
            loadNotifications()
        }
    }

    /**
     * Read from shared preferences on every call, so a login made elsewhere counts at once.
     */
    fun isLoggedIn(): Boolean = HTSharedPreference.getLoginState(context)

    /**
     * An in-app promotion this device has already entered opens its landing page with the entry
     * the server keeps (and counts as read); otherwise its form opens.
     */
    fun openInnerPromotion(
        item: PushNotificationItem,
        moveToParticipate: (Long) -> Unit,
        moveToLanding: (ParticipatePromotion) -> Unit,
    ) {
        viewModelScope.launch {
            val promotionId = item.promotionId
            // state is null both when the notification has no promotionId and when the lookup
            // gives nothing; in either case the form opens.
            val state = promotionId?.let { promotionRepository.getInnerPromotionParticipationState(it) }
            if (promotionId == null || state == null || !state.isParted) {
                // The form gets the notification's id, not the promotion number.
                moveToParticipate(item.id)
                return@launch
            }
            // Read state changes only on the landing path: the local copy first, then the server's
            // copy when the notification carries a historyNo.
            pushNotificationRepository.updateReadState(item.id)
            item.historyNo?.let { promotionRepository.updateNotificationReadState(it) }
            // Missing server values fall back: the push token to the notification's own, text
            // fields to "", and a missing location to "0.0;0.0". identiNo and jobNm are always
            // empty.
            moveToLanding(
                ParticipatePromotion(
                    promotionNo = promotionId,
                    pushTokenInfoNo = state.pushTokenInfoNo ?: item.pushTokenInfoNo,
                    userMasterNo = UserInfo.longUserMasterNo?.toString(),
                    userNm = state.userName ?: "",
                    identiNo = "",
                    brth = state.userAge ?: "",
                    jobNm = "",
                    adres = state.userAddress ?: "",
                    moblphonNo = state.userPhoneNumber ?: "",
                    participGpsData = item.gpsData ?: "0.0;0.0",
                )
            )
        }
    }
}

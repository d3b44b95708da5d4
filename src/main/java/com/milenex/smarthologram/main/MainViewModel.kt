/*
 * Holds main-screen UI state: navigation flags for the scan screen and the two push-notification
 * detail screens, Naver login dialog visibility, and the Naver user id and access token. The
 * navigation flags and the dialog flag work as trigger and clear pairs: the trigger sets the flag
 * to true, and the UI reacts and must call the matching clear. On creation the ViewModel reads
 * four stored push-setting switches and writes them back through
 * HTSharedPreference.putSettingAlarms.
 */
package com.milenex.smarthologram.main

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.notification.CKNBNotificationType
import com.milenex.login.handler.NaverLoginHandler
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

@HiltViewModel
class MainViewModel @Inject constructor(
    @SuppressLint("StaticFieldLeak")
    @ApplicationContext private val context: Context,

    private val naverLoginHandler: NaverLoginHandler,
) : ViewModel() {
    private val TAG = "MainViewModel"

    /**
     * Stays true until clearNavigateToScan is called, so a collector that navigates on true must
     * clear it afterwards or it navigates again when it collects again.
     */
    private val _navigateToScan = MutableStateFlow(false)
    val navigateToScan: StateFlow<Boolean> = _navigateToScan

    val fromNaverCollection = mutableStateOf(false)
    /**
     * Compose states that other code writes; clearUserNaverId resets the id and the token
     * together.
     */
    var userNaverId = mutableStateOf<String?>(null)
    var userNaverAccessToken = mutableStateOf<String?>(null)

    fun triggerNavigateToScan() {
        _navigateToScan.value = true
    }

    fun clearNavigateToScan() {
        _navigateToScan.value = false
    }

    /**
     * Writes _showNaverLoginDialog, which is declared further down. This is fine because these
     * methods only run after construction has finished.
     */
    fun triggerNaverLoginDialog() {
        _showNaverLoginDialog.value = true
    }

    fun dismissNaverLoginDialog() {
        _showNaverLoginDialog.value = false
    }

    fun clearUserNaverId() {
        userNaverId.value = null
        userNaverAccessToken.value = null
    }

    /**
     * Uses the caller's context rather than the injected application context and passes it
     * straight to NaverLoginHandler.withdraw.
     */
    fun clearNaverToken(context: Context) {
        naverLoginHandler.withdraw(context)
    }

    /**
     * Runs before the properties declared after this block are initialized, so
     * initPushNotification may only use constructor parameters such as context.
     */
    init {
        initPushNotification()
    }

    /**
     * Decodes the stored user-info JSON and compares appUserInfo.type with 2. A missing record or
     * a null anywhere along the chain gives null, which is not equal to 2, so the result is false.
     * Malformed JSON makes decodeFromString throw. Reads through MainActivity.mContext, not the
     * injected context.
     */
    fun isUserLoggedInWithNaver(): Boolean {
        return HTSharedPreference.getUserInfo(MainActivity.mContext)?.let { json ->
            Json.decodeFromString(FullUserInfoEntity.serializer(), json)
        }?.appUserInfo?.type?.toInt() == 2
    }

    /**
     * Navigate to specific screen with push notification info.
     */
    private val _navigateToNotificationDetail = MutableStateFlow(false)
    val navigateToNotificationDetail = _navigateToNotificationDetail.asStateFlow()

    private val _navigateToPromotionDetail = MutableStateFlow(false)
    val navigateToPromotionDetail = _navigateToPromotionDetail.asStateFlow()

    var pushNotificationId = mutableStateOf<Long?>(null)

    /**
     * Only NORMAL and INNER_PROMOTION set a flag and record the id; any other type leaves all
     * state unchanged. Both branches write the shared pushNotificationId, so triggering NORMAL and
     * then INNER_PROMOTION overwrites the id while both flags stay true.
     */
    fun triggerNavigateToPushNotificationByType(notificationType: CKNBNotificationType, notificationId: Long) {
        when (notificationType) {
            CKNBNotificationType.NORMAL -> {
                _navigateToNotificationDetail.update {
                    true
                }
                pushNotificationId.value = notificationId
            }

            CKNBNotificationType.INNER_PROMOTION -> {
                _navigateToPromotionDetail.update {
                    true
                }
                pushNotificationId.value = notificationId
            }

            else -> {}
        }
    }

    /**
     * Clearing either type sets the shared pushNotificationId to null, even if the other type's
     * flag is still true.
     */
    fun clearNavigateToPushNotificationByType(notificationType: CKNBNotificationType) {
        when (notificationType) {
            CKNBNotificationType.NORMAL -> {
                _navigateToNotificationDetail.update {
                    false
                }
                pushNotificationId.value = null
            }

            CKNBNotificationType.INNER_PROMOTION -> {
                _navigateToPromotionDetail.update {
                    false
                }
                pushNotificationId.value = null
            }

            else -> {}
        }
    }

    private val _showNaverLoginDialog = MutableStateFlow(false)
    val showNaverLoginDialog: StateFlow<Boolean> = _showNaverLoginDialog

    //푸시 알림 초기 설정
    fun initPushNotification() {
        // 수신 받겠다는 설정;
        Logger.info("Push Notification 초기 설정")
        // Each switch defaults to true when no value is stored yet.
        val pushInfo = HTSharedPreference.getSharedPreference(context, "push_info", true)
        val infopushSwitch =
            HTSharedPreference.getSharedPreference(context, "infopush_switch", true)
        val adpushSwitch = HTSharedPreference.getSharedPreference(context, "adpush_switch", true)
        val nightpushSwitch =
            HTSharedPreference.getSharedPreference(context, "nightpush_switch", true)

        // Passes the four values in the order push_info, infopush, adpush, nightpush, and this
        // must match the parameter order of putSettingAlarms.
        HTSharedPreference.putSettingAlarms(
            context,
            pushInfo,
            infopushSwitch,
            adpushSwitch,
            nightpushSwitch
        )
    }


}

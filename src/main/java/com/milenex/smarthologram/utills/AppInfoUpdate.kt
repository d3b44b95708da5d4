/*
 * Keeps a server updated with this device's push token, user data and location, and records app
 * launches. Creating the singleton starts two collectors on the IO dispatcher. One collector
 * watches fcmTokenFlow and the other watches UserInfo's full user data, and both call updateFCM.
 * After that, the stored token is loaded. updateFCM and saveExeApp work the same way: each checks
 * a timestamp in shared preferences as a throttle, saves the new time, asks GpsManager for a
 * location on the main dispatcher, and then sends the result through CommonRepository on IO.
 */
package com.milenex.smarthologram.utills

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.data.request.UpdateInnerPromotionFCMToken
import com.milenex.locationmanager.GpsManager
import com.milenex.repository.network.CommonRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import java.net.UnknownHostException
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Singleton
class AppInfoUpdate @Inject constructor(@ApplicationContext val context: Context, val commonRepository: CommonRepository) {
    /**
     * Holds the latest token. It starts as an empty string, which the collector ignores as blank.
     */
    val fcmTokenFlow = MutableStateFlow("")
    /**
     * The last token that triggered updateFCM from the token collector. It is only kept in memory,
     * so it resets when the process restarts.
     */
    var lastSentToken = ""

    /**
     * initExistingToken runs last. It sets lastSentToken before the flow value, so the token
     * collector treats the stored token as already sent and skips it.
     */
    init {
        observeTokenChanges()
        observeUserInfoChanges()
        initExistingToken()
    }

    fun observeTokenChanges() {
        CoroutineScope(Dispatchers.IO).launch {
            fcmTokenFlow.collect { newToken ->
                if (newToken.isNotBlank() && newToken != lastSentToken) {
                    Logger.info("🔄 FCM 토큰 변경 감지됨 → 서버에 업데이트")
                    updateFCM()
                    lastSentToken = newToken
                } else {
                    Logger.info("⚪ 토큰 변경 없음 또는 빈 값 → 서버 전송 생략")
                }
            }
        }
    }

    fun initExistingToken() {
        val token = HTSharedPreference.getSharedPreference(context, "FCM_TOKEN", "")
        if (token.isNotBlank()) {
            lastSentToken = token
            fcmTokenFlow.value = token
        }
    }

    fun observeUserInfoChanges() {
        CoroutineScope(Dispatchers.IO).launch {
            // Every emission triggers updateFCM. The two-second throttle inside updateFCM absorbs
            // bursts from both collectors.
            UserInfo.getFullUserInfo().collect {
                Logger.info("🛠 UserInfo 변경 감지됨, FCM 업데이트 실행")
                updateFCM()
            }
        }
    }

    /**
     * The token is persisted only when it differs from the current flow value, so repeating the
     * same token writes nothing. The prefs value is what updateFCM later reads.
     */
    fun setToken(newToken: String) {
        if (newToken != fcmTokenFlow.value) {
            fcmTokenFlow.value = newToken
            HTSharedPreference.putSharedPreference(context, "FCM_TOKEN", newToken)
        }
    }

    fun updateFCM() {
        // 위치 권한 선택 완료 전에는 실행 금지
        val isLocationPermissionSelectedDone =
            HTSharedPreference.getSharedPreference(
                context,
                "KEY_LOCATION_PERMISSION_SELECTED",
                false
            )
        // The flag is read as a Boolean because the default is false. It must be stored as true
        // before any update can proceed.
        if (!isLocationPermissionSelectedDone) {
            Logger.info("⏸ updateFCM() 중단 → 위치 권한 선택 전")
            return
        }
        // The timestamp is stored as a string. The default "0" makes the first call's elapsed time
        // huge, so that call always passes.
        val lastUpdateTime = HTSharedPreference.getSharedPreference(
            context,
            "last_fcm_update_time", "0"
        ).toLong()
        val currentTime = System.currentTimeMillis()

        val elapsedTime = currentTime - lastUpdateTime

        // 2초(2000ms) 이내 실행 방지
        if (elapsedTime < 2000) {
            Logger.info("⏳ FCM 업데이트 중복 호출 방지 (최근 실행: ${elapsedTime}ms 전)")
            return
        }

        // 현재 시간을 저장하여 다음 호출 시 중복 방지
        HTSharedPreference.putSharedPreference(
            context,
            "last_fcm_update_time",
            currentTime.toString()
        )

        CoroutineScope(Dispatchers.Main).launch {
            GpsManager.getInstance(context).getCurrentLocation { lat, long ->
                val latStr = String.format(Locale.KOREA, "%.7f", lat)
                val longStr = String.format(Locale.KOREA, "%.7f", long)

                // The token is re-read from shared preferences at the time of the callback, not
                // taken from fcmTokenFlow.
                val token = HTSharedPreference.getSharedPreference(context, "FCM_TOKEN", "")
                val language = HTSharedPreference.getSharedPreference(
                    context,
                    "setting_language",
                    Locale.getDefault().language
                )

                // A blank or empty stored token is only logged and never sent.
                if (token.isNotEmpty() && token.isNotBlank()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        try {

                            val updateInnerPromotionFCMData = UpdateInnerPromotionFCMToken(
                                SystemCommonData.getDeviceId(context),
                                UserInfo.getLongUserMasterNo(),
                                UserInfo.getLoginType(),
                                1,
                                token,
                                1,
                                "$latStr;$longStr",
                                language
                            )
                            commonRepository.updateInnerPromotionToken(updateInnerPromotionFCMData)
                            Logger.info("✅ 내부 프로모션 FCM 토큰 업데이트 성공 (GPS: $latStr, $longStr)")
                        } catch (e: Exception) {
                            Logger.error("❌ 내부 프로모션 FCM 토큰 업데이트 실패: ${e.message}")
                        }
                    }
                } else {
                    Logger.error("❌ 내부 프로모션 FCM 토큰이 비어 있음")
                }
            }
        }
    }


    fun saveExeApp() {
        Logger.info("앱 실행수 체크")
        val lastUpdateTime = HTSharedPreference.getSharedPreference(
            context,
            "last_execute_update_time", "0"
        ).toLong()
        val currentTime = System.currentTimeMillis()

        val elapsedTime = currentTime - lastUpdateTime

        // 5초(5000ms) 이내 실행 방지
        if (elapsedTime < 5000) {
            Logger.info("⏳ 실행수 체크 중복 호출 방지 (최근 실행: ${elapsedTime}ms 전)")
            return
        }

        // 현재 시간을 저장하여 다음 호출 시 중복 방지
        HTSharedPreference.putSharedPreference(
            context,
            "last_execute_update_time",
            currentTime.toString()
        )

        CoroutineScope(Dispatchers.Main).launch {
            try {
                val gpsManager = GpsManager.getInstance(context)
                gpsManager.getCurrentLocation { lat, long ->
                    val locationString = "$lat;$long"
                    val cityInfo = gpsManager.getCountryAndCity(lat, long)

                    // Missing list entries fall back to the placeholder string. The ISO country
                    // code stays null instead.
                    val country = cityInfo.getOrNull(0) ?: "없음"
                    val city = cityInfo.getOrNull(1) ?: "없음"
                    val subLocality = cityInfo.getOrNull(2) ?: "없음"
                    val isoCountryCode = cityInfo.getOrNull(3)

                    Logger.info("📍 위치: $locationString | 지역: $country, $city, $subLocality | ISO 국가코드: $isoCountryCode")

                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            commonRepository.saveExeApp(
                                locationString,
                                country,
                                city,
                                subLocality,
                                isoCountryCode
                            )
                            Logger.info("✅ 앱 실행 기록 서버 저장 완료")
                        } catch (e: UnknownHostException) {
                            Logger.error("🌐 네트워크 없음: 앱 실행 기록 실패")
                        } catch (e: Exception) {
                            Logger.error("❌ 앱 실행 기록 실패: ${e.stackTraceToString()}")
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error("❌ 앱 실행 기록 실패: ${e.stackTraceToString()}")
            }
        }
    }
}

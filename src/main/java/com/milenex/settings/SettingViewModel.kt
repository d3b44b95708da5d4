package com.milenex.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.milenex.sharedpreference.HTSharedPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class SettingViewModel @Inject constructor(@ApplicationContext private val context: Context) : ViewModel() {

    // 모든 푸시 알림 상태를 관리할 State
    var pushAllState = mutableStateOf(true)
        private set

    // 정보 알림 상태를 관리할 State
    var pushInfoState = mutableStateOf(true)
        private set

    // 광고 알림 상태를 관리할 State
    var pushAdState = mutableStateOf(true)
        private set

    // 야간 알림 상태를 관리할 State
    var pushNightState = mutableStateOf(true)
        private set

    // 진동 상태를 관리할 State
    var vibrationState = mutableStateOf(true)
        private set

    // 소리 상태를 관리할 State
    var soundState = mutableStateOf(true)
        private set

    /**
     * Toggles start from saved values; any key never written reads as true.
     */
    init {
        // ViewModel이 생성될 때, SharedPreferences에서 초기 상태를 불러옴
        setAlarmState()
    }

    // 모든 푸시 알림 상태 변경 함수
    fun changePushAllState() {
        pushAllState.value = !pushAllState.value
    }

    // 정보 알림 상태 변경 함수
    fun changePushInfoState() {
        pushInfoState.value = !pushInfoState.value
    }

    // 광고 알림 상태 변경 함수
    fun changePushAdState() {
        pushAdState.value = !pushAdState.value
    }

    // 야간 알림 상태 변경 함수
    fun changePushNightState() {
        pushNightState.value = !pushNightState.value
    }

    // 진동 상태 변경 함수
    fun changeVibrationState() {
        vibrationState.value = !vibrationState.value
    }

    // 소리 상태 변경 함수
    fun changeSoundState() {
        soundState.value = !soundState.value
    }

    // 초기 알람 상태를 SharedPreferences로부터 불러오는 함수
    fun setAlarmState() {
        // These keys must match the ones putSettingAlarms and putScanAlarms write, or saved
        // choices read back as the true default.
        pushAllState.value = HTSharedPreference.getSharedPreference(context, "push_info", true)
        pushInfoState.value = HTSharedPreference.getSharedPreference(context, "infopush_switch", true)
        pushAdState.value = HTSharedPreference.getSharedPreference(context, "adpush_switch", true)
        pushNightState.value = HTSharedPreference.getSharedPreference(context, "nightpush_switch", true)
        vibrationState.value = HTSharedPreference.getSharedPreference(context, "set_vib", true)
        soundState.value = HTSharedPreference.getSharedPreference(context, "set_ring", true)
    }

    // 사용자가 설정한 알람 상태를 SharedPreferences에 저장하는 함수
    fun saveSettings() {
        HTSharedPreference.putSettingAlarms(context, pushAllState.value, pushInfoState.value, pushAdState.value, pushNightState.value)
        HTSharedPreference.putScanAlarms(context, vibrationState.value, soundState.value)
    }

    // ViewModel 파괴 시 SharedPreferences에 설정값 저장
    override fun onCleared() {
        saveSettings()
        super.onCleared()
    }
}

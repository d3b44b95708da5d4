/*
 * Loads the user's badges from UserRepository into a StateFlow and tracks two things: the badge
 * the server reports as current, and the badge the user has picked. Loading starts as soon as the
 * view model is built. saveBadge sends the pick to the server, or hands off to removeBadge when
 * there is neither a current nor a picked badge. After a successful update it refetches the user's
 * full info and raises completeBadgeUpdate. Failed results surface as string resource ids on
 * errorFlow, and showProgressBar stays on while each update call runs.
 */
package com.milenex.badges

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.BadgeModel
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.repository.network.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BadgeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
) : ViewModel() {
    val showProgressBar = mutableStateOf(false)
    val completeBadgeUpdate = mutableStateOf(false)

    /**
     * Holds the badgeId flagged isSelected in the last load, or 0 when no badge is flagged, and
     * saveBadge checks it against the current pick.
     */
    val originBadge = mutableLongStateOf(0L) // 대표 설정된 뱃지
    val selectedBadge = mutableStateOf<BadgeModel?>(null) // 선택된 뱃지

    /**
     * Starts as Loading, so the screen can show a loading state before the repository emits
     * anything.
     */
    private val _badges: MutableStateFlow<BadgeUiState> = MutableStateFlow(BadgeUiState.Loading)
    val badges: StateFlow<BadgeUiState> = _badges.asStateFlow()

    /**
     * Has no replay, so an error emitted while nothing is collecting is dropped rather than
     * delivered later.
     */
    private val _errorFlow: MutableSharedFlow<Int> = MutableSharedFlow()
    val errorFlow: SharedFlow<Int> = _errorFlow.asSharedFlow()

    init {
        loadAllBadge()
    }

    fun changeSelectBadge(badge: BadgeModel) {
        // Tapping the badge that is already picked clears the pick: with id 5 picked, tapping 5
        // gives null, while tapping 7 picks 7.
        if (selectedBadge.value?.badgeId == badge.badgeId)
            selectedBadge.value = null
        else
            selectedBadge.value = badge
    }

    // 상태 변경
    fun saveBadge() {
        val appUserMastNo = UserInfo.appUserInfo?.no ?: 0L
        // This branch and the path below both send badge number 0 when nothing is picked, but this
        // one also requires that no current badge exists.
        if (originBadge.longValue == 0L && selectedBadge.value == null) {
            // originBadge 가 없고 selectedBadge 가 비어있을 땐, 보유한 뱃지가 없거나 제거하려는 상태
            removeBadge(appUserMastNo)
            return
        }

        viewModelScope.launch {
            showProgressBar.value = true
            try {
                val isComplete = userRepository.updateUserBadge(
                    userMasterNo = appUserMastNo,
                    badgeNo = selectedBadge.value?.badgeId?.toInt() ?: 0
                )

                // Cleared before the result check, so the bar hides on both success and failure.
                showProgressBar.value = false

                if (isComplete) {
                    // Refreshes the stored user info so it reflects the new badge before the
                    // screen is told the update finished.
                    userRepository.fetchUserFullInfo(appUserMastNo.toString())
                    completeBadgeUpdate.value = true
                } else {
                    _errorFlow.emit(R.string.error_check_network)
                }

            } catch (e: Exception) {
                showProgressBar.value = false
                // On an exception the error is only logged, and nothing is emitted on errorFlow.
                Log.d("BadgeVM(save)", e.stackTraceToString())
            }
        }
    }

    // 기존 상태를 보유한 뱃지 없음 상태로 변경
    fun removeBadge(userMasterNo: Long) {
        // Set before the coroutine starts, unlike in saveBadge, so the bar shows even before the
        // launch runs.
        showProgressBar.value = true
        viewModelScope.launch {
            try {
                val isComplete = userRepository.updateUserBadge(
                    userMasterNo = userMasterNo, badgeNo = 0
                )

                showProgressBar.value = false
                if (isComplete) {
                    userRepository.fetchUserFullInfo(userMasterNo.toString())
                    completeBadgeUpdate.value = true
                } else {
                    _errorFlow.emit(R.string.error_check_network)
                }

            } catch (e: Exception) {
                showProgressBar.value = false
                Log.d("BadgeVM(save)", e.stackTraceToString())
            }
        }
    }

    fun loadAllBadge() {
        val appUserMastNo = UserInfo.appUserInfo?.no ?: 0L

        viewModelScope.launch {
            // The user number is passed as text, and 0 is used when no user info is loaded.
            userRepository.fetchAllUserBadge(appUserMastNo.toString()).onStart {
                // Runs each time collection begins, so calling loadAllBadge again puts the screen
                // back into Loading.
                _badges.update { BadgeUiState.Loading }
            }.catch { e ->
                Log.d("BadgeVM", e.stackTraceToString())
                // _badges is not updated on failure and keeps its last value.
                _errorFlow.emit(R.string.error_check_network)
            }.collectLatest { res ->
                val selectedBadge = res.firstOrNull { it.isSelected }
                if (selectedBadge != null) {
                    // When no badge is flagged, only originBadge is reset, and the current pick
                    // keeps its previous value.
                    this@BadgeViewModel.selectedBadge.value = selectedBadge
                    originBadge.longValue = selectedBadge.badgeId
                } else
                    originBadge.longValue = 0L

                _badges.update { BadgeUiState.Success(res.toList()) }
            }
        }
    }

}

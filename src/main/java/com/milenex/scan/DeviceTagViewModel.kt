/*
 * Keeps the list screen's state for all saved tags and reports failures as string resource ids.
 * Loading starts in init, so the state leaves Loading as soon as the first list arrives.
 * deleteDeviceTag removes a tag by id and then runs the load again, which replaces the state with
 * what the repository now returns.
 */
package com.milenex.scan

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.DeviceTag
import com.milenex.designsystem.R
import com.milenex.repository.local.DeviceTagRepository
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The saved tags (scanResults), newest first. */
sealed interface DeviceTagUiState {
    data object Loading : DeviceTagUiState
    data object Empty : DeviceTagUiState
    data class Success(val data: List<DeviceTag>) : DeviceTagUiState
}

/**
 * Loads the saved tags when created and after each delete. A failed load or delete goes to
 * errorFlow as a string resource.
 */
@HiltViewModel
class DeviceTagViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val deviceTagRepository: DeviceTagRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow<DeviceTagUiState>(DeviceTagUiState.Loading)
    val uiState: StateFlow<DeviceTagUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an error emitted while nothing collects is dropped; the one-slot buffer lets
     * emit return at once when a collector is still busy with the previous id.
     */
    private val _errorFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val errorFlow: SharedFlow<Int> = _errorFlow.asSharedFlow()

    init {
        loadDeviceTags()
    }

    private fun loadDeviceTags() {
        viewModelScope.launch {
            try {
                // An empty list maps to Empty rather than to Success with no items, so the screen
                // can tell the two apart by type.
                deviceTagRepository.fetchAllDeviceTag().collect { tags ->
                    _uiState.value = if (tags.isEmpty()) DeviceTagUiState.Empty else DeviceTagUiState.Success(tags)
                }
            } catch (e: Exception) {
                Logger.error("기기 태그 조회 실패: ${e.stackTraceToString()}")
                // A failed load leaves Empty rather than Loading, so the screen stops waiting.
                _uiState.value = DeviceTagUiState.Empty
                _errorFlow.emit(R.string.hiddentag_system_error)
            }
        }
    }

    fun deleteDeviceTag(deviceTagId: Long) {
        viewModelScope.launch {
            try {
                deviceTagRepository.deleteDeviceTagById(deviceTagId)
            } catch (e: Exception) {
                Logger.error("기기 태그 삭제 실패: ${e.stackTraceToString()}")
                _errorFlow.emit(R.string.hiddentag_system_error)
            }
            // Runs whether or not the delete threw, so the list is refreshed after a failure too.
            loadDeviceTags()
        }
    }
}

/*
 * Holds the detail screen's state for one saved tag, starting at Loading. loadDeviceTag collects
 * the repository's flow for the given id in viewModelScope, so collection stops when the view
 * model is cleared. A thrown error is routed to the catch handler, and each emitted tag goes to
 * the collector that deviceTagLoadSuccessHandler builds.
 */
package com.milenex.scan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.DeviceTag
import com.milenex.repository.ScanRepository
import com.milenex.repository.local.DeviceTagRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** One saved tag. */
sealed interface DeviceTagDetailUiState {
    data object Loading : DeviceTagDetailUiState
    data class Success(val data: DeviceTag) : DeviceTagDetailUiState
}

/**
 * Loads one saved tag; a loaded tag's serial and image also become the scan's fake-report data
 * (deviceTagLoadSuccessHandler), a failed load is only logged (deviceTagLoadErrorLogger).
 */
@HiltViewModel
class DeviceTagDetailViewModel @Inject constructor(
    private val deviceTagRepository: DeviceTagRepository,
    internal val scanRepository: ScanRepository,
) : ViewModel() {
    /**
     * Internal rather than private, so code elsewhere in the module can write the state.
     */
    internal val _uiState = MutableStateFlow<DeviceTagDetailUiState>(DeviceTagDetailUiState.Loading)
    val uiState: StateFlow<DeviceTagDetailUiState> = _uiState.asStateFlow()

    fun loadDeviceTag(deviceTagId: Long) {
        viewModelScope.launch {
            deviceTagRepository.fetchDeviceTag(deviceTagId)
                .catch(deviceTagLoadErrorLogger)
                .collect(deviceTagLoadSuccessHandler())
        }
    }
}

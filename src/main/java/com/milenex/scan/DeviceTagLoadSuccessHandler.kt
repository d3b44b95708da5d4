package com.milenex.scan

import com.milenex.data.DeviceTag
import kotlinx.coroutines.flow.update

// Stores the tag image for fake reports, then publishes the loaded tag.
internal fun DeviceTagDetailViewModel.deviceTagLoadSuccessHandler(): suspend (DeviceTag) -> Unit = { tag ->
    tag.image?.also { image ->
        scanRepository.setFakeReportData(tag.serialNumber, image)
    }
    _uiState.update { DeviceTagDetailUiState.Success(tag) }
}

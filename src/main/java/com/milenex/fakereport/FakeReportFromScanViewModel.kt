/*
 * Holds the report form as Compose state, prefilled once at construction from shared preferences:
 * the stored serial becomes inputIqr, and the stored Base64 image, once decoded, fills photo slot
 * 0. The screen calls the change and image functions as the user edits, and enabledReportBtn
 * recomputes from those states. createFakeReport passes the values to sendFakeReport and ends
 * either in completeWrite or with an error id on errorFlow. errorFlow also carries the
 * camera-permission refusal.
 */
package com.milenex.fakereport

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.designsystem.R
import com.milenex.locationmanager.GpsManager
import com.milenex.permission.PermissionManager
import com.milenex.permission.PermissionType
import com.milenex.repository.ScanRepository
import com.milenex.repository.network.FakeReportRepository
import com.milenex.sharedpreference.HTSharedPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The fake-product report started from a scanned label (the scan result's report button or a
 * saved tag): the label's serial and scan image, which HTSharedPreference.saveFakeReportData keeps
 * under "fake_report_uniq_time" and "fake_report_bitmap", fill the label number and the first photo
 * (the label image, which stays); the second photo is the product. Every field, the label image and
 * the terms are required before the report can be sent.
 */
@HiltViewModel
class FakeReportFromScanViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gpsManager: GpsManager,
    private val scanRepository: ScanRepository,
    private val fakeReportRepository: FakeReportRepository,
) : ViewModel() {
    /**
     * Read once here; checkPermissions and onCameraPermissionsResult keep it current afterwards.
     */
    var hasCameraPermission = mutableStateOf(PermissionManager.hasPermission(listOf(PermissionType.CameraPermission), context))
        private set
    var loadingProgressBar = mutableStateOf(false)
        private set
    /**
     * Read when the ViewModel is created; later changes to the stored value are not picked up.
     */
    var inputIqr = mutableStateOf(HTSharedPreference.getSharedPreference(context, "fake_report_uniq_time", ""))
        private set
    var inputStoreName = mutableStateOf("")
        private set
    var inputProductName = mutableStateOf("")
        private set
    var inputDate = mutableStateOf("")
        private set
    var inputEmail = mutableStateOf("")
        private set
    var checkedTerms = mutableStateOf(false)
        private set
    var completeWrite = mutableStateOf(false)
        private set

    /** The label image from the scan, then the product photo slot (null until one is added). */
    val inputImages = mutableStateListOf(savedLabelImage(), null)

    val enabledReportBtn: State<Boolean> = derivedStateOf {
        // Example: with every text filled and the terms checked, a store name of only spaces still
        // keeps the button off, and so does an empty slot 0. The product photo in slot 1 is not
        // required, and a running send keeps the button off too.
        !loadingProgressBar.value && checkedTerms.value && inputImages[0] != null &&
            listOf(inputIqr, inputStoreName, inputProductName, inputDate, inputEmail).all { it.value.isNotBlank() }
    }

    /**
     * The one buffered slot lets tryEmit in onCameraPermissionsResult pass an error on without
     * suspending while a collector is still busy.
     */
    private val _errorFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val errorFlow: SharedFlow<Int> = _errorFlow.asSharedFlow()

    /**
     * An empty stored value means no image. Otherwise the Base64 text is decoded to bytes and then
     * to a Bitmap, which is null when the bytes are not an image.
     */
    private fun savedLabelImage(): Bitmap? =
        HTSharedPreference.getSharedPreference(context, "fake_report_bitmap", "")
            .takeIf { it.isNotEmpty() }
            ?.let { Base64.decode(it, Base64.DEFAULT) }
            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    fun changeIqrNumber(value: String) { inputIqr.value = value }
    fun changeStoreName(value: String) { inputStoreName.value = value }
    fun changeProductName(value: String) { inputProductName.value = value }
    fun changeDate(value: String) { inputDate.value = value }
    fun changeEmail(value: String) { inputEmail.value = value }
    fun changeTermsState(value: Boolean) { checkedTerms.value = value }

    /** Fills the first empty photo slot. */
    fun addImageFromBitmap(bitmap: Bitmap) {
        // Example: with the label in slot 0, a new photo goes to slot 1. With both slots filled,
        // indexOfFirst gives -1 and the photo is dropped. With no saved label, the photo lands in
        // slot 0 and counts as the label.
        val slot = inputImages.indexOfFirst { it == null }
        if (slot >= 0) inputImages[slot] = bitmap
    }

    fun addImageFromUri(uri: Uri) {
        decodeImage(context, uri)?.let { addImageFromBitmap(it) }
    }

    /** Empties a photo slot; the first one, the scanned label, stays. */
    fun removeIqrImage(index: Int) {
        // Out-of-range indexes are ignored; with two slots, only index 1 can be emptied.
        if (index > 0 && index < inputImages.size) inputImages[index] = null
    }

    fun checkPermissions(permissionLauncher: ActivityResultLauncher<Array<String>>) {
        // If the permission is already held, the state is set without a dialog. Otherwise the
        // launcher asks, and hasCameraPermission changes only in onCameraPermissionsResult.
        if (PermissionManager.hasPermission(listOf(PermissionType.CameraPermission), context)) {
            hasCameraPermission.value = true
        } else {
            PermissionManager.requestPermissions(permissionLauncher)
        }
    }

    fun onCameraPermissionsResult(granted: Boolean) {
        hasCameraPermission.value = granted
        if (!granted) _errorFlow.tryEmit(R.string.error_check_permission)
    }

    /** Sends the report once every required input is there; a refused send goes to errorFlow. */
    fun createFakeReport() {
        // Setting loadingProgressBar before the launch turns enabledReportBtn off at once, so a
        // second tap returns here instead of sending twice.
        if (!enabledReportBtn.value) return
        loadingProgressBar.value = true
        viewModelScope.launch {
            val sent = sendFakeReport(
                context, fakeReportRepository, inputIqr.value, inputStoreName.value, inputProductName.value,
                inputDate.value, inputEmail.value, inputImages[0], inputImages[1],
            )
            loadingProgressBar.value = false
            if (sent) completeWrite.value = true else _errorFlow.emit(R.string.error_check_network)
        }
    }
}

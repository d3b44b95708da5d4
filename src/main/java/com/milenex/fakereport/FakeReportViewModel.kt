/*
 * Holds the hand-written report form as Compose state and shares two helpers with the
 * report-from-scan form: decodeImage reads a picked picture, and sendFakeReport builds the request
 * and uploads it. The screen calls the change and image functions, and enabledReportBtn recomputes
 * from those states. createFakeReport sends only while that state is true, and ends either in
 * completeWrite or with an error id on errorFlow.
 */
package com.milenex.fakereport

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.RequestFakeReportEntity
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.locationmanager.GpsManager
import com.milenex.permission.PermissionManager
import com.milenex.permission.PermissionType
import com.milenex.repository.ScanRepository
import com.milenex.repository.network.FakeReportRepository
import com.milenex.utils.FileUtils
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The fake-product report written by hand: one photo (sent as the label image), the label number,
 * store, product, purchase date and e-mail, and the terms. Every field, the photo and the terms are
 * required before the report can be sent.
 */
@HiltViewModel
class FakeReportViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gpsManager: GpsManager,
    private val scanRepository: ScanRepository,
    private val fakeReportRepository: FakeReportRepository,
) : ViewModel() {
    var hasCameraPermission = mutableStateOf(PermissionManager.hasPermission(listOf(PermissionType.CameraPermission), context))
        private set
    var loadingProgressBar = mutableStateOf(false)
        private set
    /**
     * Starts empty here, unlike the report-from-scan form, which reads a stored serial.
     */
    var inputIqr = mutableStateOf("")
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

    /** The photo slot: null until a photo is taken or picked. */
    val inputImages = mutableStateListOf<Bitmap?>(null)

    /**
     * Example: all five texts filled and the terms checked, but no photo in slot 0, keeps the
     * button off. Text made only of spaces counts as empty.
     */
    val enabledReportBtn: State<Boolean> = derivedStateOf {
        !loadingProgressBar.value && checkedTerms.value && inputImages[0] != null &&
            listOf(inputIqr, inputStoreName, inputProductName, inputDate, inputEmail).all { it.value.isNotBlank() }
    }

    /**
     * One buffered slot, so the permission error can be sent with tryEmit from non-suspending
     * code.
     */
    private val _errorFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val errorFlow: SharedFlow<Int> = _errorFlow.asSharedFlow()

    fun changeIqr(value: String) { inputIqr.value = value }
    fun changeStoreName(value: String) { inputStoreName.value = value }
    fun changeProductName(value: String) { inputProductName.value = value }
    fun changeDate(value: String) { inputDate.value = value }
    fun changeEmail(value: String) { inputEmail.value = value }
    fun changeTermsState(value: Boolean) { checkedTerms.value = value }

    fun addImageFromBitmap(bitmap: Bitmap) {
        // There is only one slot, so a new photo replaces the one already there.
        inputImages[0] = bitmap
    }

    fun addImageFromUri(uri: Uri) {
        // A Uri that can't be opened or decoded adds nothing and leaves the current photo in
        // place.
        decodeImage(context, uri)?.let { addImageFromBitmap(it) }
    }

    fun removeIqrImage() {
        inputImages[0] = null
    }

    fun checkPermissions(permissionLauncher: ActivityResultLauncher<Array<String>>) {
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
        // loadingProgressBar goes true before the launch, which turns enabledReportBtn off at once
        // and makes a repeated call return here.
        if (!enabledReportBtn.value) return
        loadingProgressBar.value = true
        viewModelScope.launch {
            // The single photo is sent as the label image, and no product image is sent.
            val sent = sendFakeReport(
                context, fakeReportRepository, inputIqr.value, inputStoreName.value, inputProductName.value,
                inputDate.value, inputEmail.value, inputImages[0], null,
            )
            loadingProgressBar.value = false
            if (sent) completeWrite.value = true else _errorFlow.emit(R.string.error_check_network)
        }
    }
}

/** A picked image, or null when it can't be read. */
internal fun decodeImage(context: Context, uri: Uri): Bitmap? = try {
    // openInputStream can give null, which ends as null here. use closes the stream after
    // decoding, and decodeStream returns null for data that is not an image.
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
} catch (e: Exception) {
    // Any exception while opening or decoding, such as a missing file or a refused permission, is
    // logged and turned into null.
    Logger.error("이미지 읽기 실패: ${e.message}")
    null
}

/** The report with its photos as the "labelImg" and "productImg" parts; true when it was accepted. */
internal suspend fun sendFakeReport(
    context: Context,
    fakeReportRepository: FakeReportRepository,
    iqrNumber: String,
    storeName: String,
    productName: String,
    purchaseDate: String,
    email: String,
    labelImage: Bitmap?,
    productImage: Bitmap?,
): Boolean = try {
    // Every text is trimmed before sending, and userNo is null when UserInfo.appUserInfo is null.
    // Each given Bitmap becomes a multipart part named after its field; a null Bitmap is passed on
    // as null for that part.
    fakeReportRepository.createFakeReport(
        request = RequestFakeReportEntity(
            userNo = UserInfo.appUserInfo?.no,
            email = email.trim(),
            iqrNumber = iqrNumber.trim(),
            productName = productName.trim(),
            storeName = storeName.trim(),
            purchaseDate = purchaseDate.trim(),
        ),
        labelImg = labelImage?.let { FileUtils.bitmapToMultipartBody(context, it, "labelImg") },
        productImg = productImage?.let { FileUtils.bitmapToMultipartBody(context, it, "productImg") },
    )
} catch (e: Exception) {
    // Any exception from building the parts or the request is logged and reported as false, the
    // same as a refused report.
    Logger.error("가품 제보 실패: ${e.stackTraceToString()}")
    false
}

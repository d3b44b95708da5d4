/*
 * Handles the work after a scan for a Compose result screen. It reads the latest scan from
 * ScanRepository, gets certification data from ScanHistoryRepository, and stores a device tag
 * through DeviceTagRepository. When the scan came through the Naver path and the certification
 * status is 0, it also uploads the result and image first, and keeps the returned redirect URL.
 * The MutableState flags are read by the UI. Code outside the class can only change
 * isFailedNaverCollection, through onChangeFailedState, and showBottomErrorReport, through
 * changeErrorReportButton. getScanCert and the saving branch of changeErrorReportButton do nothing
 * unless a user is logged in and a scan result is stored.
 */
package com.milenex.smarthologram.scan

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ScanCertEntity
import com.milenex.converter.HTConverter
import com.milenex.data.UserInfo
import com.milenex.data.request.RequestScanCertEntity
import com.milenex.database.model.DeviceTagModel
import com.milenex.repository.ScanHistoryRepository
import com.milenex.repository.ScanRepository
import com.milenex.repository.local.DeviceTagRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.FileUtils
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ScanResultViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val scanRepository: ScanRepository,
    private val deviceTagRepository: DeviceTagRepository,
    private val scanHistoryRepository: ScanHistoryRepository
) : ViewModel() {

    /** 네이버 컬렉션으로 URL을 이동만시키는 역할 */
    var naverRedirectUrl = mutableStateOf<String?>("naversearchapp://inappbrowser?version=65&url=https://buyer.collection.naver.com/external/scancert")
        /**
         * This deep link is the starting value. sendScanResultForNaver replaces it only on a
         * "success" response. getScanCert passes whatever value it holds into saveScanHistory.
         */
        private set

    /** 스캔 결과 등록 서버 요청이 끝났다. */
    var isComplete = mutableStateOf(false)
        private set

    /** 네이버 컬렉션 웹화면 존재하는가 */
    var isActiveNaverCollection = mutableStateOf(false)
        private set

    /** ScanCert 응답에 실패하는가 */
    var isFailedNaverCollection = mutableStateOf(false)
        private set

    /** 네이버 컬렉션 버튼을 보여줄 건가? */
    var showNaverCollectionButton = mutableStateOf(false)
        private set

    /** 가품제보 버튼을 보여줄 것인가 */
    var showBottomErrorReport = mutableStateOf(false)
        private set

    /** 타이머 카운트 지속? */
    var isContinueTimer = mutableStateOf(false)
        private set

    /**
     * [스캔 인증 요청]
     * 스캔 결과로 인증 정보를 받아 기기태그를 저장하고,
     * 네이버 컬렉션 대상이면 스캔 결과를 네이버 컬렉션으로 전송한다.
     */
    fun getScanCert(fromNaver: Boolean) {
        // With no logged-in user nothing runs: no state changes and no device tag is saved.
        if (UserInfo.appUserInfo != null) {
            // A null scan result also ends the call without launching a coroutine.
            scanRepository.getScanResult()?.let {
                viewModelScope.launch {
                    try {

                        /** 스캔 결과로 보내기위한 기기태그 DB - 데이터 불안정할때 에러가 나지 않기 위해서 예외잡기 */
                        val historyData = scanHistoryRepository.createScanCert(it.data, it.type)

                        /** 위 호출이 정상이면 이 내부 진입 */
                        historyData?.let { data ->

                            /** 스캔 이미지 바이트 배열을 비트맵으로 변환 */
                            val bitmap = HTConverter.byteArrayToBitmap(it.image)

                            /** 네이버 컬렉션으로 이동하는 타입이면서, 기기태그의 인증상태코드의 값이 0일 때 */
                            if (fromNaver && data.iqrCertStatus == 0) {
                                // The button flag is set before the unique ID is checked, so it
                                // stays true even if the next line exits.
                                showNaverCollectionButton.value = true

                                // return@launch ends the whole coroutine, so a missing Naver ID
                                // means neither the upload nor the device tag save happens.
                                val userUniqId = UserInfo.getNaverUniqId(context) ?: return@launch
                                Logger.info("네이버 컬렉션 로그인 UniqId : ${userUniqId}")
                                // Removes embedded double quotes from the stored ID, for example
                                // "\"abc\"" becomes abc. saveScanHistory applies the same
                                // stripping.
                                val user_idx = userUniqId.replace("\"", "")
                                val serial = data?.iqrSerial ?: ""
                                val scancount = data?.iqrScanCount ?: 0
                                val result = data?.iqrCertStatus ?: 0
                                val clientcode = data?.clientCode ?: 0
                                val clientname = data?.clientName ?: ""

                                val result_scancert = RequestScanCertEntity(
                                    uniqueId = user_idx,
                                    iqrSerial = serial,
                                    iqrScanCount = scancount,
                                    iqrCertStatus = result,
                                    clientCode = clientcode,
                                    clientName = clientname
                                )
                                // If iqrSerial is null, the request built above is dropped, and
                                // this branch saves no device tag.
                                val h4c_serial = data?.iqrSerial

                                /** 서버로 스캔 결과와 이미지 전송 */
                                if (h4c_serial != null) {
                                    // Marks the timer as running before the upload.
                                    // sendScanResultForNaver clears it on success, fail, a null
                                    // response or an exception. It does not clear it on an early
                                    // return or on any other result string.
                                    isContinueTimer.value = true
                                    // This suspends until the upload finishes, so the
                                    // naverRedirectUrl.value read on the next call is already the
                                    // server URL after a success, or still the default otherwise.
                                    sendScanResultForNaver(result_scancert, bitmap)

                                    /** 기기태그 DB 삽입 */
                                    saveScanHistory(
                                        it.type, it.data, bitmap, it.addressA,
                                        data, fromNaver, naverRedirectUrl.value
                                    )
                                }

                                /** 네이버 컬렉션이 아니여도 기기태그 추가 넣어야지.. */
                            } else {
                                // Covers both non-Naver scans and Naver scans whose status is not
                                // 0, and saves the tag without Naver ID or URL.
                                saveScanHistory(it.type, it.data, bitmap, it.addressA, data)
                            }
                        }

                    } catch (e: Exception) {
                        // Any exception from createScanCert, bitmap conversion or the save is only
                        // logged, and the flags keep whatever values they had.
                        Logger.fail(e.stackTraceToString())
                    }
                }
            }
        }
    }

    /**
     * 가품제보 바텀시트를 열거나 닫을 때 사용한다.
     * state가 false이면 가품제보에 필요한 데이터(시리얼, 스캔 이미지)를 저장한다.
     */
    fun changeErrorReportButton(state: Boolean, url:String) {
        // The sheet flag is updated first, whichever way the state goes.
        showBottomErrorReport.value = state

        // Report data is saved only when the sheet is being closed, that is, when state is false.
        if (!state) {

            if (UserInfo.appUserInfo != null) {
                scanRepository.getScanResult()?.let { scanData ->

                    Logger.info("가품제보를 위한 데이터 저장")
                    /** 기기태그를 위한 데이터 DB 가져오기. */
                    viewModelScope.launch {
                        try {
                        // The serial from this lookup is stored as uniqTime. If it is null, an
                        // empty string is stored instead.
                        val historyData =
                            scanHistoryRepository.createScanCert(
                                scanData.data,
                                scanData.type
                            )

                        /** Bitmap image data */
                        HTSharedPreference.saveFakeReportData(
                            context = context,
                            uniqTime = historyData?.iqrSerial ?: "", // 이 값은 시리얼을 의미함.
                            bitmapURL = Base64.encodeToString(scanData.image, Base64.DEFAULT)
                        )
                        } catch (e: Exception) {
                            Logger.fail(e.stackTraceToString())
                        }

                    }

                    // This is logged right after launch returns, so it can print before the
                    // coroutine has saved anything.
                    Logger.info("가품제보를 위한 데이터 저장 완료 (1)")
                }
            }
        }
    }

    /**
     * [스캔결과를 노출하지 않고, 네이버 컬렉션 웹사이트로 이동시키는 작업]
     */
    suspend fun sendScanResultForNaver(scanResult: RequestScanCertEntity, image: Bitmap) {
        try {
            // If the image cannot be made into a multipart body, the function returns without
            // touching any flag, so isContinueTimer stays true.
            val scanImage = FileUtils.bitmapToMultipartBody(
                context = context,
                bitmap = image,
                multipartBodyName = "scanImage"
            ) ?: return

            // The run block yields Unit rather than null, so the elvis branch below runs only when
            // the repository returns null.
            scanRepository.sendScanResultForNaver(
                body = scanResult,
                image = scanImage
            )?.run {
                Logger.info("스캔 결과 네이버 컬렉션 전송 $this")
                when (this.result) {
                    "success" -> {
                        isComplete.value = true
                        isContinueTimer.value = false
                        // Qualified with the class name because inside run, this is the response,
                        // which has its own naverRedirectUrl.
                        this@ScanResultViewModel.naverRedirectUrl.value = this.naverRedirectUrl
                        isActiveNaverCollection.value = true
                        isFailedNaverCollection.value = false
                        isContinueTimer.value = false
                    }

                    "fail" -> {
                        // A "fail" result leaves naverRedirectUrl unchanged, so later saves use
                        // the default deep link.
                        isComplete.value = true
                        isContinueTimer.value = false
                        isActiveNaverCollection.value = false
                        isFailedNaverCollection.value = true
                    }
                }
            } ?: run {
                // A null response is treated the same as "fail".
                isComplete.value = true
                isContinueTimer.value = false
                isActiveNaverCollection.value = false
                isFailedNaverCollection.value = true
            }
        } catch (e: Exception) {
            // Exceptions thrown by the upload are also mapped to the failed state, so
            // getScanCert's own catch never sees them.
            isComplete.value = true
            isContinueTimer.value = false
            isActiveNaverCollection.value = false
            isFailedNaverCollection.value = true
            Logger.fail(e.stackTraceToString())
        }
    }

    /**
     * The only way outside this class to set the failure flag, for example to reset it after the
     * UI has handled it.
     */
    fun onChangeFailedState(state: Boolean) {
        isFailedNaverCollection.value = state
    }

    /** [기기태그 삽입, 중복제거 로직] */
    suspend fun saveScanHistory(
        scanType: Int,
        idx: String,
        scanImage: Bitmap,
        address: String,
        history: ScanCertEntity,
        fromNaver: Boolean = false,
        naverRedirectURL: String? = null
    ) {
        Logger.info("===== 기기 태그 저장 호출 =====")
        // serialNumber prefers iqrSerial, then data, then "".
        val device = DeviceTagModel(
            iqrCategory = scanType.toString(),
            iqrIndex = idx,
            condition = history.iqrCertStatus ?: 0,
            serialNumber = history.iqrSerial ?: history.data ?: "", // 둘 중 하나만 들어옴
            addressA = address,
            image = scanImage,
            customer = history.clientName ?: "",
            scanCnt = history.iqrScanCount ?: 0,
            uniqTime = history.uniqTime.toString(),
            naverCollectionId = if (fromNaver) UserInfo.getNaverUniqId(context)?.replace("\"", "") else null,
            naverCollectionURL = if (fromNaver) naverRedirectURL else null
        )
        // The insert comes before the delete, and the delete uses the same serialNumber and
        // uniqTime as the new row, so a repeated scan of one tag can be collapsed by that call.
        deviceTagRepository.insertDeviceTag(device)
        Logger.info("===== 기기 태그 저장 =====")

        /** serialNumber와 uniqTime 기준으로 중복 레코드 삭제 */
        deviceTagRepository.deleteDuplicateBySrnoAndUniqTime(device.serialNumber, device.uniqTime)
    }
}

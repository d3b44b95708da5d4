/*
 * Handles what follows a completed code scan. It builds a query string from app, device, login and
 * location details, checks that the server is reachable, and asks the promotion repository whether
 * the scan matches a promotion. It then publishes a load URL, a parameter string and one of two
 * show flags as Compose state, which the screen uses to open a web view. generateScanResultUrl
 * runs only after changeIsFinishScan(true) and disarms itself, and address fields cached by
 * getUserCountry are shared with the URL builder. It also dials phone links, imports vCard
 * contacts and handles the contacts permission request and its result.
 */
package com.milenex.smarthologram.scan

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milenex.data.ScanResultModel
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.data.promotion.PromotionScanResult
import com.milenex.designsystem.R
import com.milenex.locationmanager.GpsManager
import com.milenex.smarthologram.network.ConfigURL
import com.milenex.network.NetworkConnection
import com.milenex.permission.PermissionManager
import com.milenex.permission.PermissionType
import com.milenex.repository.ScanHistoryRepository
import com.milenex.repository.ScanRepository
import com.milenex.repository.local.DeviceTagRepository
import com.milenex.repository.network.promotion.PromotionRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.network.GpsUpdate
import com.milenex.smarthologram.utills.CommonData
import com.milenex.utils.Logger
import com.pelrazo.distributionaar.Util.EncPostData
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ScanViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scanRepository: ScanRepository,
    private val deviceTagRepository: DeviceTagRepository,
    private val promotionRepository: PromotionRepository,
    private val scanHistoryRepositoryImpl: ScanHistoryRepository,
    private val networkConnection: NetworkConnection
) : ViewModel() {
    /**
     * Starts visible; changeScanVisible hides the scanner and resetScanVisible shows it again.
     */
    val scanVisible: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Written together with scanResultParam inside generateScanResultUrl's coroutine, always
     * before the matching show flag is raised, so the UI sees both values when the flag turns
     * true.
     */
    val webViewLoadUrl = mutableStateOf<String?>(null)
    val scanResultParam = mutableStateOf<String?>(null)
    /**
     * Holds the latest scan after it is stamped with uniqTime; the same copy is pushed to
     * scanRepository.
     */
    private var scanResult: ScanResultModel? = null

    /**
     * Gate for generateScanResultUrl: setting it to true arms one URL build, which resets it to
     * false straight away.
     */
    private var isFinishScan = mutableStateOf(false)
    /**
     * Raised only for promotions whose type is not 0; showScanResultWebView covers type 0 and
     * scans with no promotion.
     */
    val showPromotionResultWebView = mutableStateOf(false)
    val showScanResultWebView = mutableStateOf(false)
    val hasPermission = mutableStateOf(false)

    private val _errorFlow = MutableSharedFlow<Int>()

    /**
     * Read for latitude and longitude on every call to getUserCountry or encodeUserLocation, each
     * of which overwrites lat and lon.
     */
    private val gpsInfo = GpsManager.getInstance(context)
    private val gpsUpdate = GpsUpdate()

    private var lat: Double? = null
    private var lon: Double? = null

    /**
     * Cached across scans. getUserCountry refills all four only when at least one is empty or the
     * ISO code is null, so filled values are reused by later scans.
     */
    private var addressN: String = ""
    private var addressA: String = ""
    private var address: String = ""
    private var countryISO: String? = null
    /**
     * Millisecond timestamp from the latest build, written into both the stored scan copy and the
     * URL so the two match.
     */
    private var uniqTime = ""
    private var gpsData = ""

    fun handleTel(urlString: String) {
        val phone = urlString
        // NEW_TASK is required because the intent is started from the application context rather
        // than from an activity.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse(phone)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no app can handle the dial intent, the call is skipped instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun changeIsFinishScan(state: Boolean) {
        isFinishScan.value = state
    }

    fun generateScanResultUrl(scanResult: ScanResultModel) {
        // Clearing the flag before any work means a second call is dropped until the flag is
        // re-armed, even if the network check below later fails.
        if (!isFinishScan.value) return
        changeIsFinishScan(false)

        val appVersion = SystemCommonData.getAppVersion(context)
        val uniqId = SystemCommonData.getUniqueId(context)
        uniqTime = System.currentTimeMillis().toString()

        // loadUrl에 8416이 포함되면 isCheckID 설정
        val copyScanResult = if(scanResult.loadUrl.contains("8416")) {
            // isCheckID is set only when loadUrl contains that marker; both branches carry the
            // same uniqTime that goes into the URL.
            scanResult.copy(uniqTime = uniqTime, isCheckID = true)
        } else {
            scanResult.copy(uniqTime = uniqTime)
        }

        // Stored before the network check, so even a scan that never opens a web view becomes the
        // latest result.
        this.scanResult = copyScanResult
        scanRepository.setLatestScanResult(copyScanResult)

        val likeCategory = HTSharedPreference.getSharedPreference(context, "like_category", "")
        val isLoggedIn = HTSharedPreference.getSharedPreference(context, "login_flag", false)
        // Uses UserInfo.userMasterNo when appUserInfo exists and that number is non-null;
        // otherwise it falls back to the user number saved in preferences.
        val userMasterNo = UserInfo.appUserInfo?.let {
            UserInfo.userMasterNo
        } ?: HTSharedPreference.getUserNo(context)

        // The same encoded position is reused for the promotion check, so the URL and the check
        // send identical coordinates.
        gpsData = encodeUserLocation()
        Logger.info("스캔 GPS : $gpsData")
        var url = "index=" + copyScanResult.data + "&" +
                ConfigURL.COMMON_PARAM +
                SystemCommonData.getSystemLanguage(context) +
                "&iqrcategory=" + copyScanResult.type +
                "&g=" + gpsData +
                "&uniq=" + uniqId +
                "&uniqtime=" + uniqTime +
                "&device_model=" + Build.MODEL +
                "&os_version=" + Build.VERSION.RELEASE +
                "&market=" + CommonData.MARKET +
                "&login_flag=" + isLoggedIn +
                "&user_like_category=" + likeCategory +
                "&user_no=" + userMasterNo +
                "&version=06.09.06" +
                "&app_gubun=1"
        // Called mid-build so the address fields appended next hold this scan's lookup when the
        // cache was empty; otherwise the cached values are sent.
        getUserCountry()
        url += "&server_gubun=2&d_model=" + Build.MODEL +
                "&manuf=" + Build.MANUFACTURER +
                "&user_country=" + SystemCommonData.getSystemLanguage(context) +
                "&app_version=" + appVersion +
                "&gps_update_flag=" + "0" +
                "&address_n=" + addressN +
                "&address_a=" + addressA +
                "&address=" + address

        // 내부 IQR Index 데이터 전송
        if (UserInfo.appUserInfo?.id != null && copyScanResult.data == "518") {
            // detid is appended only for data "518" and when the signed-in id contains the checked
            // domain suffix.
            if(UserInfo.appUserInfo!!.id!!.contains("@company.example")) {
                url += "&detid=${UserInfo.appUserInfo!!.id!!}"
            }
        }

        // Added only when getUserCountry produced a non-null ISO code.
        countryISO?.let { iso ->
            url += "&isoCountryCode=$iso"
        }
        Logger.info("스캔 URL $url")

        viewModelScope.launch {
            // When this is false, the coroutine ends without changing any state: no web view
            // opens, and isFinishScan stays false until it is re-armed.
            val networkState = networkConnection.checkServerStateAndLoadWebView()
            if (!networkState) {
                Log.d("TAG", "[ScanViewModel] networkState false")
                return@launch
            }

            //프로모션 태그 유무 판단
            val promotionTag = promotionRepository.checkPromotion(gpsData, copyScanResult.data.toIntOrNull() ?: 0, copyScanResult.type)
            // Non-numeric scan data is sent to checkPromotion as 0. A null result runs the block
            // at the end, which shows the regular scan result exactly as type 0 does.
            promotionTag?.let { promotion ->
                //type 0: hiddenTag 삽입 없는 일반 프로모션
                if (promotion.type == 0) {
                    webViewLoadUrl.value = copyScanResult.loadUrl
                    scanResultParam.value = EncPostData.getEncParam(context, url)

                    showScanResultWebView.value = true

                }
                //type 1 : hiddenTag 삽입된 프로모션
                else {
                    // Hidden-tag promotions load a fixed viewer address, and scanResultParam then
                    // holds a path instead of the parameter string.
                    webViewLoadUrl.value = "https://www.viewer.example"
                    // path 에 전달해야 함
                    if (promotion.isAlreadyPart) {
                        // Users who already took part get a fixed path flag, and nothing is saved.
                        scanResultParam.value = "/isAlreadyPart=true"
                    } else {
                        // Falls back to "0" when no signed-in user info exists.
                        val userNo = UserInfo.appUserInfo?.let {
                            UserInfo.userMasterNo
                        } ?: "0"
                        val promotionPath = promotion.path ?: ""

                        //db에 저장
                        scanRepository.setPromotionScanResult(PromotionScanResult(
                            type = promotion.type,
                            path = promotionPath,
                            saveCnt = promotion.saveCnt,
                            no = promotion.no,
                            isAlreadyPart = promotion.isAlreadyPart
                        ))
                        // The saved record keeps the unmodified path, while the web view gets the
                        // path with the current user's number substituted.
                        scanResultParam.value = replaceUrl(promotion.path, "userNo=", "&", userNo)
                    }

                    showPromotionResultWebView.value = true
                }
            } ?: run {
                webViewLoadUrl.value = copyScanResult.loadUrl
                scanResultParam.value = EncPostData.getEncParam(context, url)

                showScanResultWebView.value = true
            }
        }
    }

    // url userNo 파라미터값을 바꾸는 함수
    fun replaceUrl(originalString: String, prefix: String, suffix: String, newUserNo: String): String {
        // Example: for "a=1&userNo=42&b=2", startIndex = 4 + 7 = 11 and endIndex = 13, so "42" is
        // taken. Without a following "&", the value runs to the end of the string.
        val startIndex = originalString.indexOf(prefix, 0, false) + prefix.length
        val endIndex = originalString.indexOf(suffix, startIndex, false).let {
            if (it == -1) originalString.length
            else it
        }
        val currentUserNo =
            originalString.substring(startIndex, endIndex)
        // Replaces every occurrence of "userNo=42" with "userNo=7", giving "a=1&userNo=7&b=2".
        return originalString.replace(prefix + currentUserNo, prefix + newUserNo, false)
    }

    /* Scan Visible State Control */
    fun resetScanVisible() {
        scanVisible.value = true
    }

    fun changeScanVisible() {
        scanVisible.value = false
    }

    fun getUserCountry() {
        // Any exception from the GPS update or the address lookup is logged, and the cache is left
        // unchanged.
        lat = gpsInfo.latitude
        lon = gpsInfo.longitude
        //스캔일때만 주소 업데이트
        try {
            gpsUpdate.getGpsUpdate(lat.toString(), lon.toString(), context)
            // Indices 0 to 3 map to address_n, address_a, address and the ISO country code.
            val info = gpsInfo.getCountryAndCity(gpsInfo.latitude, gpsInfo.longitude)
            // 주소값이 하나라도 비어 있을 때만 갱신
            if (addressN.isEmpty() || addressA.isEmpty() || address.isEmpty() || countryISO.isNullOrEmpty()) {
                addressN = info[0] ?: ""
                addressA = info[1] ?: ""
                address = info[2] ?: ""
                countryISO = info[3]
            }
        } catch (e: Exception) {
            Logger.error("❌ getUserCountry 실패: ${e.stackTraceToString()}")
        }
    }


    // QR을 스캔을 하면 GPS정보를 인코딩하여 보내야 함
    fun encodeUserLocation(): String {
        lat = gpsInfo.latitude
        lon = gpsInfo.longitude

        // Each coordinate is encoded separately, and the two are joined as "encLat,encLon".
        return EncPostData.gpsEncoding(lat.toString()) + "," + EncPostData.gpsEncoding(lon.toString())
    }

    fun handleVCard(urlString: String) {
        // Percent-decoded first; removePrefix leaves the text unchanged when it does not start
        // with "vcard:".
        val decodedContent = Uri.decode(urlString)

        // "vcard:" 접두사 제거
        val vCardContent = decodedContent.removePrefix("vcard:")

        // 연락처 핸들러를 생성하고 VCard 파싱 실행
        val contactHandler = ContactHandler(context)
        contactHandler.handleVCard(vCardContent)
    }

    // 연락처 권한 요청
    fun checkPermissions(permissionLauncher: ActivityResultLauncher<Array<String>>) {
        val permissions = listOf(PermissionType.ContactsPermission)
        viewModelScope.launch {
            // Asks only when the permission is missing; the outcome comes back through
            // onContactsPermissionsResult.
            if (!PermissionManager.hasPermission(permissions, context)) {
                PermissionManager.requestPermissions(permissionLauncher)
            }
        }
    }

    fun onContactsPermissionsResult(granted: Boolean) {
        hasPermission.value = granted

        if (!granted) {
            viewModelScope.launch {
                // Emits a string resource id. Because this SharedFlow has no replay, the value is
                // lost if nothing is collecting at that moment.
                _errorFlow.emit(R.string.error_check_permission)
            }
        }
    }
}

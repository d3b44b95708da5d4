/*
 * Reports an abnormal scan to the server. It gets the device location and resolves country and
 * region names from it. Then, on an IO coroutine, it builds a RequestAbnormalScanEntity from user,
 * device and scan values and uploads it with the scan image as a multipart part. The request is
 * built only inside the location callback, because the GPS string and region fields come from it.
 * Failures are only logged, and nothing is returned to the caller.
 */
package com.milenex.smarthologram.scan

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import com.milenex.converter.HTConverter
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.data.request.RequestAbnormalScanEntity
import com.milenex.locationmanager.GpsManager
import com.milenex.repository.ScanRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.utills.CommonData
import com.milenex.utils.FileUtils
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class ScanAbnormalViewModel @Inject constructor(@ApplicationContext private val context: Context, private val scanRepository: ScanRepository) : ViewModel() {

    /**
     * Fire-and-forget call. timeoutMillis is sent as responseTime and iqrMode as correlation, and
     * reasonFlag is passed through unchanged.
     */
    fun sendAbnormalScanData(image: ByteArray, timeoutMillis: Int, iqrMode: Int, reasonFlag: Int) {
        val gpsManager = GpsManager.getInstance(context)
        gpsManager.getCurrentLocation { latitude, longitude ->
            val gps = "$latitude;$longitude"
            val countryInfo = gpsManager.getCountryAndCity(latitude, longitude)

            // Indexes 0 to 2 fall back to a fixed placeholder when the list is shorter, while the
            // ISO code at index 3 stays null.
            val countryN = countryInfo.getOrNull(0) ?: "없음"
            val countryA = countryInfo.getOrNull(1) ?: "없음"
            val levelN = countryInfo.getOrNull(2) ?: "없음"
            val isoCode = countryInfo.getOrNull(3)

            Logger.info("📍 위치: $gps | 지역: $countryN, $countryA, $levelN | ISO 국가코드: $isoCode")

            // This scope is separate from the ViewModel's, so the upload is not cancelled when the
            // ViewModel is cleared.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val bitmap = HTConverter.byteArrayToBitmap(image)
                    val appUserNo = HTSharedPreference.getUserNo(context).toLong()
                    val userNo = UserInfo.getAppUserInfo()?.no
                    // RELEASE may be dotted (e.g. "8.1.0"); only the major version is sent
                    val osVersion = Build.VERSION.RELEASE.substringBefore('.').toInt()
                    val imei = SystemCommonData.getIMEI(context)
                    // Always evaluates to 1.
                    val scanHistoryCount = "1".toIntOrNull() ?: 1

                    val request = RequestAbnormalScanEntity(
                        appUserNo = appUserNo,
                        userNo = userNo,
                        osCode = 1,
                        scanHistoryCount = scanHistoryCount,
                        appVersionCode = 1,
                        osVersion = osVersion,
                        imeiNumber = imei,
                        location = gps,
                        market = CommonData.MARKET,
                        app_VERSION = CommonData.APP_VERSION,
                        language = SystemCommonData.getSystemLanguage(context),
                        countryN = countryN,
                        countryA = countryA,
                        level = levelN,
                        isoCountryCode = isoCode,
                        responseTime = timeoutMillis,
                        correlation = iqrMode,
                        reasonFlag = reasonFlag
                    )

                    // If the bitmap cannot become a multipart body, the coroutine ends without
                    // sending anything.
                    val imagePart = FileUtils.bitmapToMultipartBody(context, bitmap, "product_img") ?: return@launch
                    val result = scanRepository.sendAbnormalScan(request, imagePart)

                    // The success message is logged only when the repository returns a non-null
                    // result.
                    result?.let {
                        val message = "비정상 스캔 데이터 전달 완료 (1)"
                        Logger.info(message)
                    }
                } catch (e: Exception) {
                    Logger.error("❌ 비정상 스캔 기록 실패: ${e.stackTraceToString()}")
                }
            }
        }
    }
}

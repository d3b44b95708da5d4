/*
 * Starts the scanning activity and routes to the next screen based on the extras it returns. A
 * successful scan is packed into a ScanResultModel and handed to ScanViewModel. Two effects watch
 * that view model's web view flags and navigate to the plain or promotion result screen when one
 * becomes true. Other outcomes go to the device tag screen, the fake report screen or home, and
 * abnormal scans are first reported through ScanAbnormalViewModel. The launch is gated by
 * scanVisible, and resetScanVisible is called when the route leaves composition.
 */
package com.milenex.smarthologram.scan

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.ScanResultModel
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.scan.model.ScanResultCodeType
import com.milenex.utils.Logger

@Composable
fun ScanRoute(
    vm: ScanViewModel = hiltViewModel(),
    abnormalModel: ScanAbnormalViewModel = hiltViewModel(),
    fromNaverCollection: Boolean,
    moveToHome: () -> Unit,
    moveToScanResult: (String, String) -> Unit,
    moveToPromotionScanResult: (String, String) -> Unit,
    moveToFakeReport: () -> Unit,
    moveToDeviceTag: () -> Unit,
) {

    val context = LocalContext.current
    // This intent is rebuilt on every recomposition, and only the instance present when the launch
    // effect runs is used.
    val intent = Intent(context, ScanActivity::class.java)
    val scanVisible = vm.scanVisible

    val showScanResultWebView = vm.showScanResultWebView
    val showPromotionResultWebView = vm.showPromotionResultWebView

    // Keyed on the flag's value, so this reruns whenever the flag changes. It navigates only when
    // the flag is true and both webViewLoadUrl and scanResultParam are non-null.
    LaunchedEffect(showPromotionResultWebView.value) {
        if (showPromotionResultWebView.value) {
            vm.webViewLoadUrl.value?.let { loadUrl ->
                vm.scanResultParam.value?.let { param ->
                    moveToPromotionScanResult(loadUrl, param)
                }
            }
        }
    }

    LaunchedEffect(showScanResultWebView.value) {
        if (showScanResultWebView.value) {
            vm.webViewLoadUrl.value?.let { loadUrl ->
                vm.scanResultParam.value?.let { param ->
                    Logger.info("===== 스캔 결과 호출 =====")
                    // Unlike the promotion route, this one prefixes the parameter with "?", so a
                    // param of "a=1" is passed as "?a=1".
                    moveToScanResult(loadUrl, "?$param")
                }
            }
        }
    }
    val scanResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Logger.info("===== 스캔 종료 =====")
        // This is null when the activity returned no data intent, and -1 when the extra is
        // missing; both cases fall to the else branch and go home.
        val scanFlag = result.data?.getIntExtra("ScanFlag", -1)

        when (scanFlag) {
            // Scan finished normally
            0 -> {
                val decodeType = result.data?.getIntExtra("g_decodeType", -1) ?: -1
                val scanType = result.data?.getIntExtra("scanType", -1) ?: -1
                // checkCode 2 marks an optic scan success and 1 a promotion; the default 0 is
                // neither.
                val checkCode = result.data?.getIntExtra("checkCode", 0) ?: 0

                // If ScanFlag is 0 but the result code is not RESULT_OK, nothing is done and the
                // screen stays where it is.
                if (result.resultCode == Activity.RESULT_OK) {
                    val resultCodeType = ScanResultCodeType.find(decodeType)
                    // Missing extras become an empty array or empty string rather than null.
                    val dbImg = result.data?.getByteArrayExtra("dbImg") ?: ByteArray(0)
                    val loadUrl = result.data?.getStringExtra("loadUrl") ?: ""
                    val iqrCode = result.data?.getStringExtra("iqrCode") ?: ""

                    val scanResultModel = ScanResultModel(
                        type = scanType,
                        resultCodeType = resultCodeType.num,
                        data = iqrCode,
                        image = dbImg,
                        loadUrl = loadUrl,
                        checkCode = checkCode,
                    )

                    // The finish flag is set before the URL is generated; the launch effect sets
                    // it back to false just before each launch.
                    vm.changeIsFinishScan(true)
                    vm.generateScanResultUrl(scanResultModel)
                }
            }

            1 -> {
                moveToDeviceTag()
            }

            2 -> {
                moveToFakeReport()
            }

            // Abnormal scan: report it, then go home
            -9 -> {
                // When these extras are missing, the defaults are an empty image, mode 0, reason 1
                // and a 0 ms timeout.
                val dbImg = result.data?.getByteArrayExtra("tempImage") ?: ByteArray(0)
                val scanMode = result.data?.getIntExtra("iqrMode", 0) ?: 0
                val invalidType = result.data?.getIntExtra("invalidType", 1) ?: 1
                val scanFlagTimeoutMsec = result.data?.getIntExtra("scan_timeout_ms", 0) ?: 0

                abnormalModel.sendAbnormalScanData(
                    image = dbImg,
                    timeoutMillis = scanFlagTimeoutMsec,
                    iqrMode = scanMode,
                    reasonFlag = invalidType
                )
                // Navigation follows the report call at once, without waiting on any result from
                // it.
                moveToHome()
            }

            else -> {
                moveToHome()
            }
        }
    }

    // DebouncedBackHandler reads and updates this state through onBackPress, and a back click
    // leaves for home.
    var isBackPressed = remember { mutableStateOf(false) }
    DebouncedBackHandler(isBackPressed.value, onBackPress = {
        isBackPressed.value = it
    }, onBackClick = {
        moveToHome()
    })

    // Keyed on a constant, so this runs once per entry into composition. It launches only if
    // scanVisible is true at that moment, after calling changeScanVisible and clearing the finish
    // flag.
    LaunchedEffect(true) {
        if (scanVisible.value) {
            vm.changeScanVisible()
            vm.changeIsFinishScan(false)

            if (fromNaverCollection) {
                // The extra is added only when the flag is true, so otherwise the activity sees it
                // absent.
                intent.putExtra("fromNaverCollection", fromNaverCollection)
            }

            scanResultLauncher.launch(intent)
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            // Visibility is reset here, when the route leaves composition, rather than after each
            // scan result.
            vm.resetScanVisible()
        }
    }
}

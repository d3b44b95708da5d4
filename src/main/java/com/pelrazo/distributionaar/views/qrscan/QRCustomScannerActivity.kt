/*
 * Turns camera preview frames into scanned codes and then into server requests. Once the camera
 * permission is granted, setlayout and setItem build the screen and wire three main-looper
 * handlers. checkArea maps the on-screen scan frame into preview pixels, and decodestart lets
 * preview frames through one at a time to the native DetNDK matcher. A decoded string reaches
 * uiHandler as THREAD_STOP: list mode (radioScanType 0) gathers up to 50 codes, and reader mode
 * (1) stops the preview and looks the code up on the server. The flags m_camerach, decodestart,
 * timer and isResume gate these steps and are shared by the callbacks, so their resets must stay
 * in step with the handler message removals.
 */
package com.pelrazo.distributionaar.views.qrscan

import ScanTag.ndk.det.DetNDK
import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.pelrazo.distributionaar.BuildConfig
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.EncPostData
import com.pelrazo.distributionaar.Util.LocaleContextWrapper
import com.pelrazo.distributionaar.Util.QRSoundManager
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.adpter.RecyclerviewAdapter
import com.pelrazo.distributionaar.api.common.DistributionCommonAPIClass
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.model.DistributionCodeInsertFailModel
import com.pelrazo.distributionaar.model.DistributionCodeInsertListReq
import com.pelrazo.distributionaar.model.DistributionCodeInsertReq
import com.pelrazo.distributionaar.model.DistributionCodeScanReq
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.barcodescan.SetOnClickNoOpSelection
import com.pelrazo.distributionaar.views.dialog.ClosePopup
import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution
import com.pelrazo.distributionaar.views.dialog.DialogTransProgressDistribution

import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Camera screen that scans QR codes, either one at a time or in reader mode. It holds the scanned
 * codes, the company choice and the flash, sound, vibration and focus-mode toggles, and it starts
 * the insert request from the OK button: a single code, or the collected batch sent to the input,
 * output or reject endpoint chosen by pageCnt, with the result counts in a progress dialog and a
 * result dialog.
 */
class QRCustomScannerActivity : AppCompatActivity(), Camera.AutoFocusCallback {
    /**
     * Inflated in onCreate but attached to the window only in setlayout, after the camera
     * permission check, so the views exist before they are shown and listeners may be set on them
     * early.
     */
    lateinit var binding: ActivityQrcustomScannerBinding
    private val TAG = QRCustomScannerActivity::class.java.simpleName
    /**
     * isSetVib and isSetRing mirror the selected state of the vibration and sound buttons;
     * moveResult reads them on every reader-mode hit.
     */
    private var isSetVib = false
    private var isFirstVib = false
    /**
     * Message codes for uiHandler. SHOW_POPUP has the value 0, the same as AUTO_FOCUS, so the two
     * must stay on their own handlers (uiHandler and mFocusHandler) or one would be taken for the
     * other.
     */
    val SHOW_POPUP: Int  = 0
    val SHOW_BUTTONTIP1: Int  = 101
    val SHOW_BUTTONTIP2: Int  = 102
    val LOCATION_INFO_CHECK: Int  = 103
    val LOADING_TIMER: Int  = 104
    val SHOW_POPUP2: Int  = 19
    var out: ByteArrayOutputStream?=null
    /**
     * THREAD_STOP carries the decoded string in Message.obj from decodeImageQR to uiHandler, where
     * the scan-mode logic runs.
     */
    val THREAD_STOP: Int  = 13
    private val DECODE_DELAY_TIME = 100

    /**
     * Gap between the end of one autofocus and the next request: 100 + 1700 = 1800 ms, used by
     * startAutoFocus and onAutoFocus.
     */
    private val FOCUS_DELAY_TIME = DECODE_DELAY_TIME + 1700
    /**
     * While true, the next decodeImageQR call arms the 30 s no-scan popup and clears the flag, so
     * the popup is armed once per decode run until onResume, the radio listener or a THREAD_STOP
     * restart sets it true again.
     */
    var timer: Boolean =true
    private var pictureBitmap: Bitmap? = null
    /**
     * Crop rectangle in preview pixel coordinates, computed by checkArea from the on-screen scan
     * frame and passed to every joyNdkMat call.
     */
    private var m_previewNDKImageX = 0
    private var m_previewNDKImageY = 0
    private var m_previewNDKImageWidth = 0
    private var m_previewNDKImageHeight = 0
    /**
     * The last preview frame taken by the preview callback; getRTADecResult copies its first width
     * × height bytes and returns null while it is still null.
     */
    private var m_cameraCaptureByteArray: ByteArray? = null
    private var m_previewHeight = 0
    private var isFirstRing = false
    private var isSetRing = false
    /**
     * Keeps onResume from starting another permission request while one is in progress; every path
     * that ends a request sets it back to false.
     */
    private var isResume=false
    private var scanAnimation: AnimationDrawable?=null
    /**
     * Created in onCreate, installed on the camera by previewStart, and detached with
     * setPreviewCallback(null) whenever a result, a popup or onPause stops decoding.
     */
    private var previewCallbackListener: Camera.PreviewCallback? = null

    var mContext: Context? = null
    var linearLayoutManager: LinearLayoutManager?=null
    /**
     * Drives the autofocus loop: its AUTO_FOCUS message calls camera.autoFocus, and onAutoFocus
     * posts the next message.
     */
    var mFocusHandler: Handler? = null
    var start: Long = 0

    /**
     * Handles only message 10, posted by mainThreadSetFocus to run checkArea once the scan frame
     * has been laid out.
     */
    var checkareaHandler: Handler?=null
    /**
     * Measured size of the scan frame, captured once by checkImage; the _w pair is the widened box
     * used in wide mode, 1.2 times as wide and 0.7 times as tall.
     */
    var image_qrWidth = 0
    var image_qrHeight = 0
    var image_qrWidth_w = 0
    var image_qrHeight_w = 0


    private var spiAdapter: ArrayAdapter<String>?=null

    val AUTO_FOCUS = 0
    /**
     * Scan mode passed to the native matcher and used to size the scan frame; changed only by the
     * normal and wide buttons.
     */
    private var mIqrMode = DECODE_TYPE_IMAGE_QR
    private var m_previewWidth = 0
    /**
     * Gate for the preview callback: decodestart and a failed decode set it true, and taking a
     * frame sets it false, so at most one frame is being decoded at a time.
     */
    private var m_camerach = false   //카메라 미리보기 세팅
    private var m_surfaceView: QRScanSurfaceView?=null

    // 플래시 온 오프 애니메이션
    private var fab_open: Animation?=null
    private var fab_close: Animation?=null
    /**
     * anim flips this state; decodestart sets it true just before calling anim, so each decode
     * start plays the close animation and makes the floating buttons unclickable.
     */
    private var isFabOpen = false


    /**
     * Group keys for rejected permissions: DENIED when a rationale may still be shown (ask again),
     * EXPLAINED when it may not (send the user to the app settings).
     */
    private val DENIED = "DENIED"
    private val EXPLAINED = "EXPLAINED"
    private var mSoundManager: QRSoundManager?=null
    private var tabLayout: TabLayout?=null
    var recyclerviewAdapter: RecyclerviewAdapter?=null
    var scandto: ScanDataModel?=null

    // 업무 구분 멤버변수
    private var pageCnt = ""
    // 멤버 변수
    private var memberNo = ""
    /**
     * Both member values come from the launching intent; memberNo goes into every request, and
     * memberId is only shown in the app bar when it is non-empty.
     */
    private var memberId = ""

    /**
     * Maps each spinner label to its company number as a string; the placeholder title maps to
     * "-1", which the OK button and isSelectedBtnOk treat as "no company".
     */
    private var spinnerMap: HashMap<String, Any> = HashMap()
    /**
     * Reader-mode request, filled in two steps: codeNo by a successful lookup in
     * getScanDistributionData, and the rest by the OK button just before insertScanCode.
     */
    private var insertCodeReq: DistributionCodeInsertReq = DistributionCodeInsertReq()
    /**
     * List-mode request, rebuilt by insertScanListCode each time it is sent.
     */
    private var codeListReq: DistributionCodeInsertListReq = DistributionCodeInsertListReq()
    private var codeDetailType = ""
    private var codeType = CommonDistribution().TYPE_HT_QR //QR코드 타입
    private var resultCodeText = "" // 정보 조회했을 때 나오는 QR 데이터
    /**
     * Label for a single or reader code from the last lookup; it is styled in the result text and
     * cleared by setDataClear.
     */
    private var codeTypeOneOrMany = ""


    var langs: String = ""
    /**
     * Code of the newest list entry. THREAD_STOP uses it to tell a repeated frame of the same code
     * from a real duplicate, and the OK button in list mode requires it to be non-empty.
     */
    var lastScanCode: String? = ""
    /**
     * scanList and scanCodeList run in parallel, index for index: scanList keeps the raw decoded
     * string for display, and scanCodeList keeps its digits-only form for sending. Every add and
     * remove must touch both.
     */
    var scanList: MutableList<ScanDataModel>? = ArrayList()

    /**
     * Text pair shown by the progress dialog, rewritten by progressFlow on every tick.
     */
    var startInsertText = ""
    var endInsertText = ""

    var scanCodeList: ArrayList<String>? = ArrayList()

    /**
     * Created anew on each back press in setGoBack.
     */
    private lateinit var closePopup: ClosePopup
    /**
     * Flipped on every getRTADecResult call, so successive frames alternate the last argument of
     * joyNdkMat between true and false.
     */
    private var isWarpchange = false
    // 진행바 애니메이션 종료
    private var isEndInsertCode = false

    // Emits "now%,max%" every 700 ms; holds at 99% until the code insert has finished
    private var progressFlow: Flow<String> = flow {
        // Reset on every collection, because the flow block runs again from the top for each
        // collector, while nowProgress carries over and is reset only by resetProgressBarData.
        maxProgress = 100
        while (true) {
            // The text is built from the value before this tick's update, so each emission reports
            // the previous step: the first emit is "0%,100%".
            startInsertText = "$nowProgress%"
            endInsertText = "${maxProgress}%"
            val progressText = "$startInsertText,$endInsertText"

            // Holds at 99 until the insert callback sets isEndInsertCode. Counting up from 0 takes
            // 99 ticks × 700 ms ≈ 69 s, after which the bar waits at 99% however long the request
            // takes.
            if (nowProgress == 99 && !isEndInsertCode) {
                nowProgress = 99
            } else if (isEndInsertCode == true) {
                nowProgress = 100
            } else {
                nowProgress++
            }
            // Collected by SetProgressBarCollector, which forwards the value to the progress
            // dialog.
            emit(progressText)

            // When isEndInsertCode has forced nowProgress to 100, the loop ends after this emit
            // and falls through to the reset below.
            if (nowProgress == maxProgress) {
                break
            }
            delay(700)
        }
        // Completing the flow hides and dismisses the progress dialog and clears isEndInsertCode;
        // the success callbacks rely on this and do not reset anything themselves.
        resetProgressBarData()
    }

    /**
     * Main-looper handler for decoded results and timed popups; it is null until setItem calls
     * setUiHandler, and every send uses ?. so earlier calls are dropped.
     */
    var uiHandler: Handler? = null
    /**
     * Shared by progressFlow, the collector and the insert callbacks; the callbacks set it to 100
     * to end the bar.
     */
    var nowProgress = 0
    var maxProgress = 100
    var progressDialog: DialogTransProgressDistribution? = null
    /**
     * Set while a code lookup is in flight; moveResult returns early while it is true, so
     * overlapping lookups are not started.
     */
    private var isGetCodeData = false
    /**
     * 0 means list scanning and 1 means reader scanning; the starting value 2 matches neither, so
     * decoded results are ignored in THREAD_STOP until a radio button is chosen.
     */
    private var radioScanType = 2
    /**
     * True once decoding has been started. checkArea starts decoding only while it is false, which
     * stops the checkArea → decodestart → checkArea chain after one round; onResume sets it back
     * to false.
     */
    var decodestart = false

    /**
     * Routes the system back action to the same exit popup as the home button.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setGoBack()
        }
    }

    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    /**
     * The launcher is registered while the activity is being constructed, because
     * registerForActivityResult must be called before the activity is started.
     */
    private val cameraPermissionsRequest =
        registerForActivityResult(
            ActivityResultContracts
                .RequestMultiplePermissions()
        ) { permissions ->
            val rejectedList = permissions.filterValues { !it }.keys.toMutableList()
            // Only rejected permissions are grouped; with just CAMERA requested there is at most
            // one group, so only one pair of buttons is set.
            if (rejectedList.isNotEmpty()) {
                // shouldShowRequestPermissionRationale is true when the user refused but may be
                // asked again, and false after "don't ask again", which is why that case goes to
                // the settings screen.
                val permissionCheck = rejectedList.groupBy {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                        DENIED
                    } else {
                        EXPLAINED
                    }
                }
                val alertDialog: AlertDialog.Builder
                // From API 23 a light device-default alert theme is used; older devices get the
                // dark device-default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alertDialog =
                        AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                } else {
                    alertDialog = AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                }
                alertDialog.setMessage(getString(R.string.permission_allow))
                // OK asks for the permission again, and Cancel closes the screen. isResume is
                // cleared so a later onResume may check again.
                permissionCheck[DENIED]?.let {
                    alertDialog
                        .setPositiveButton(getString(R.string.ok)) { _, _ ->
                            requestPermissions()
                            isResume = false
                        }
                        .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                            finish()
                        }
                }
                // OK opens this app's details page in system settings. The application context
                // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                permissionCheck[EXPLAINED]?.let {
                    alertDialog
                        .setPositiveButton(getString(R.string.ok)) { _, _ ->
                            this.applicationContext.startActivity(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:${this.applicationContext.packageName}"))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                            isResume = false
                        }
                        .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                            finish()
                        }
                }
                // Not cancelable, so the user must choose OK or Cancel.
                alertDialog
                    .setCancelable(false)
                    .create()
                    .show()
            } else {
                // permission Granted
                setlayout()
                // Granted: build the camera screen and allow the next onResume to run the check
                // again.
                isResume = false
            }
        }

    /**
     * Toggles the three floating buttons between shown and hidden. It reloads both animations on
     * each call and switches their clickability, so hidden buttons cannot be tapped.
     */
    fun anim() {
        fab_open = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_open)
        fab_close = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_close)
        try {
            if (isFabOpen) {
                binding.btnFlash.startAnimation(fab_close)
                binding.btnRing.startAnimation(fab_close)
                binding.btnVib.startAnimation(fab_close)
                binding.btnFlash.isClickable = false
                binding.btnRing.isClickable = false
                binding.btnVib.isClickable = false
                isFabOpen = false
            } else {
                binding.btnFlash.startAnimation(fab_open)
                binding.btnRing.startAnimation(fab_open)
                binding.btnVib.startAnimation(fab_open)
                binding.btnFlash.isClickable = true
                binding.btnRing.isClickable = true
                binding.btnVib.isClickable = true
                isFabOpen = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from the preview callback on one captured frame. A hit goes to uiHandler as
     * THREAD_STOP, and a miss reopens the frame gate.
     */
    private fun decodeImageQR() {
        // The no-scan timer is armed once per decode run: if no code is decoded within 30 s,
        // SHOW_POPUP shows the retry dialog. Each result path in uiHandler removes this message.
        if (timer == true) {
            timer = false
            // 스캔 미감지 시간 설정
            uiHandler?.sendEmptyMessageDelayed(SHOW_POPUP, 30000L)
        }

        // RTA 방식
        val resultStr = getRTADecResult(mIqrMode)
        // On success m_camerach stays false, so later frames are ignored until the result handling
        // calls decodestart again.
        if (resultStr != null) {
            resultStr.trim { it <= ' ' }
            val message = Message()
            message.what = THREAD_STOP
            message.obj = resultStr
            uiHandler?.sendMessage(message)
        } else {
            // No code in this frame: let the next preview frame through.
            m_camerach = true
        }
    }

    /**
     * Runs the native matcher on the crop rectangle and then the native decoder. It returns the
     * decoded text, or null when the frame is missing, no code is found, or decoding fails. As
     * side effects it sets g_DecodeType, aes, scanType and scanIdx in the companion.
     */
    private fun getRTADecResult(iqrMode: Int): String? {
        var text: String? = null

        // Alternates on each call, so two frames in a row try both settings of the last joyNdkMat
        // argument.
        isWarpchange = !isWarpchange

        // Only width × height bytes are copied, the first plane of the frame. A null frame throws
        // NullPointerException, which is turned into null here.
        val length = m_previewWidth * m_previewHeight
        val inbyteData = ByteArray(length)

        try {
            System.arraycopy(m_cameraCaptureByteArray, 0, inbyteData, 0, length)
        } catch (e: NullPointerException) {
            return null
        }

        var iresult = 0
        // Output buffer for the native decoder, fixed at 128 bytes; the text is built from the
        // whole buffer later, unused bytes included.
        var decdata: ByteArray? = ByteArray(128)
        decdata?.fill(0)
        var namedata: String? = ""
        var aesData: String? = ""
        var tmpStr = ""

        // Filled by the native decoder: index 0 is read as namedata and index 1 as aesData.
        val strArray = arrayOf<String?>("", "", "")

        val ndkAES = DetNDK()
        var ndkimagex: Int = m_previewNDKImageX

        try {
            mContext?.packageName

            // First attempt at the crop rectangle from checkArea; a result of -1 triggers the
            // shifted retries below.
            iresult = ndkAES.joyNdkMat(
                mContext,
                inbyteData,
                m_previewWidth,
                m_previewHeight,
                ndkimagex,
                m_previewNDKImageY,
                m_previewNDKImageWidth,
                m_previewNDKImageHeight,
                iqrMode,
                isWarpchange
            )

            // 감지 실패 시 x 좌표를 옮겨 다시 시도
            if (iresult == -1) {
                // Second attempt with the crop moved 64 pixels along the preview x axis.
                ndkimagex += 64
                iresult = ndkAES.joyNdkMat(
                    mContext,
                    inbyteData,
                    m_previewWidth,
                    m_previewHeight,
                    ndkimagex,
                    m_previewNDKImageY,
                    m_previewNDKImageWidth,
                    m_previewNDKImageHeight,
                    iqrMode,
                    isWarpchange
                )

                // After the +64 shift this moves x back by 168, so a third attempt, if needed,
                // runs 104 pixels before the original x.
                ndkimagex -= 168
            }

            // Third and last attempt; if it still returns -1, no branch below matches and null is
            // returned.
            if (iresult == -1) {
                iresult = ndkAES.joyNdkMat(
                    mContext,
                    inbyteData,
                    m_previewWidth,
                    m_previewHeight,
                    ndkimagex,
                    m_previewNDKImageY,
                    m_previewNDKImageWidth,
                    m_previewNDKImageHeight,
                    iqrMode,
                    isWarpchange
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        // Results 1 to 4 pick the decoder: 1 and 2 decode as image QR, 3 and 4 as micro. Any other
        // value leaves text null.
        when (iresult) {
            1, 2, 3, 4 -> {
                try {
                    when (iresult) {
                        1 -> {
                            // image qr
                            iresult = ndkAES.joyNdkDet(mContext, decdata, iqrMode, strArray)
                            if (iresult > 0)
                                g_DecodeType = DECODE_TYPE_IMAGE_QR
                        }
                        2 -> {
                            // image qr
                            iresult = ndkAES.joyNdkDet2(mContext, decdata, iqrMode, strArray)
                            if (iresult > 0)
                                g_DecodeType = DECODE_TYPE_IMAGE_QR
                        }
                        3 -> {
                            iresult = ndkAES.microNdkDet(mContext, decdata, iqrMode, strArray)
                            if (iresult > 0)
                                g_DecodeType = DECODE_TYPE_MICRO
                        }
                        4 -> {
                            iresult = ndkAES.microNdkDet2(mContext, decdata, iqrMode, strArray)
                            if (iresult > 0)
                                g_DecodeType = DECODE_TYPE_MICRO
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the native decoder leaves type 0 and a null buffer, so
                    // the code below reports no text.
                    g_DecodeType = 0
                    e.printStackTrace()
                    decdata = null
                    iresult = 0
                }

                namedata = strArray[0]
                aesData = strArray[1]
                if (namedata?.isEmpty() != true) {
                    Log.d("TH", "name no empty")
                }
                if (iresult > 0) {
                    try {
                        text = String(decdata ?: ByteArray(0), Charset.forName("UTF-8"))
                        aes = aesData ?: ""
                        var strArr: Array<String>? = null
                        // Micro results are comma-separated and only the second field is kept,
                        // e.g. "A,1234" gives "1234"; with fewer than two fields the whole text
                        // stays.
                        if (g_DecodeType == DECODE_TYPE_MICRO) {
                            strArr = text.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (strArr.size >= 2) {
                                text = strArr[1]
                            }
                        }
                        // In wide scan mode the type is promoted: image QR becomes WIDE_QR and
                        // micro becomes MICRO_WIDE, both of which moveResult accepts.
                        if (iqrMode == DECODE_TYPE_WIDE_QR) {
                            if (g_DecodeType == DECODE_TYPE_IMAGE_QR)
                                g_DecodeType = DECODE_TYPE_WIDE_QR
                            else if (g_DecodeType == DECODE_TYPE_MICRO)
                                g_DecodeType = DECODE_TYPE_MICRO_WIDE
                        }

                    }catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                } else {
                    g_DecodeType = 0
                }
                // QR 타입 변환
                tmpStr = g_DecodeType.toString()
                scanType = tmpStr
            }
        }
        Log.d(TAG, "result : " + text)
        if (text != null) {
            // scanIdx holds the trimmed text, while the return value is untrimmed; callers strip
            // it further with convertStringToNumberString before sending.
            scanIdx = text.trim { it <= ' ' }
        }
        return text
    }

    /**
     * Wraps the base context in the saved language before the activity uses it, so resources
     * resolve in that locale from the start; the returned language string is also kept in langs
     * for server requests.
     */
    override fun attachBaseContext(newBase: Context?) {
        var sharedLanguage = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(newBase!!,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE)

        var commonClass = CommonDistribution()
        // newBase!! throws if the system passes null; the language is read from shared preferences
        // by the helper.
        langs = commonClass.setSystemLanguge.invoke(sharedLanguage, newBase)
        Log.d("Disatt", langs.toString())
        val context: Context = LocaleContextWrapper.wrap(newBase, langs)
        super.attachBaseContext(context)
    }

    /**
     * Reads the page and member extras, sets the titles, loads the company list and creates the
     * preview callback. The camera screen itself is built later, from onResume, once the
     * permission check passes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated here but attached only in setlayout, so the title and member
        // views set below become visible then.
        binding = ActivityQrcustomScannerBinding.inflate(layoutInflater)

        mContext = this@QRCustomScannerActivity

        var sharedLanguage = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(this,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE)

        var commonClass = CommonDistribution()
        langs = commonClass.setSystemLanguge.invoke(sharedLanguage, mContext!!)
        Log.d("Dis!!!!!!", langs)

        // One progress dialog is reused by the lookup and both insert flows.
        progressDialog = DialogTransProgressDistribution(this)

        onBackPressedDispatcher.addCallback(this@QRCustomScannerActivity, backPressCallback)

        start = System.currentTimeMillis()

        // 업무 구분 취합
        pageCnt = intent.extras?.getString("pageCnt") ?: ""

        // 멤버 취합
        memberNo = intent.extras?.getString("member_no") ?: ""
        memberId = intent.extras?.getString("member_id") ?: ""

        try {
            if (pageCnt == "0") {
                binding.tvQrScanTitle.text = getString(R.string.input_title)
            } else if (pageCnt == "1") {
                binding.tvQrScanTitle.text = getString(R.string.output_title)
            } else {
                binding.tvQrScanTitle.text = getString(R.string.reject_title)
            }

            // 맴버가 존재할 경우
            var tvMemberId = binding.tvQrScanDesc
            // With no member id, the member line is removed from the layout instead of showing an
            // empty label.
            if (memberId.isNotEmpty()) {
                // 텍스트뷰 보여짐 처리
                tvMemberId.visibility = View.VISIBLE
                tvMemberId.text = getString(R.string.scan_appbar_user_desc) + " " + memberId
            } else {
                tvMemberId.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 업무 구분값으로 리스트 조회
        val params = HashMap<String, Any>()
        // The company list is filtered by the same work type and member as the scan requests.
        params["company_type"] = pageCnt
        params["member_no"] = memberNo
        getCompanyList(params)

        // preview Listener
        previewCallbackListener =
            Camera.PreviewCallback { bytes, camera ->
                if (m_camerach) {
                    // Closing the gate before decoding keeps further frames out while this one is
                    // processed; decodeImageQR reopens it on a miss.
                    m_camerach = false
                    m_cameraCaptureByteArray = bytes

                    decodeImageQR()
                }
            }
    }

    /**
     * Reapplies the saved language, rearms decoding and the no-scan timer, and starts the
     * permission check unless one is already running.
     */
    override fun onResume() {
        super.onResume()

        var sharedLanguage = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext!!,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE)

        var commonClass = CommonDistribution()
        var languageClass = commonClass.setSystemLanguge.invoke(sharedLanguage, mContext!!)

        // Clearing decodestart lets the next checkArea restart decoding on the rebuilt surface.
        decodestart = false
        timer = true
        // The flag blocks a second request while the first is pending; once a request ends it is
        // false again, so each later resume checks once more and, when granted, rebuilds the
        // layout through setlayout.
        if (!isResume) {
            isResume = true
            requestPermissions()
        }
    }

    /**
     * With the permission already granted it goes straight to setlayout; otherwise the launcher's
     * callback decides.
     */
    private fun requestPermissions() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
            // The result arrives in cameraPermissionsRequest, which either builds the layout or
            // shows the retry or settings dialog.
            cameraPermissionsRequest.launch(cameraPermissions)
        } else {
            setlayout()
            isResume = false
        }
    }

    /**
     * Sets the camera layout as the window content, applies the saved locale to the resources,
     * keeps the screen on, and lays the binding's views over the camera layout before setItem
     * wires them up.
     */
    private fun setlayout(){
        val window: Window = getWindow()
        // The camera layout becomes the base content; the scanner UI is added over it below, so
        // the surface view and the controls share one window.
        window.setContentView(R.layout.qr_camera)

        val language =
            SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE)

        // The locale comes from the saved language value, and the same configuration is pushed
        // into both the context resources and the binding's resources.
        val locale = Locale(language)
        val configuration: Configuration = mContext!!.resources.configuration
        configuration.locale = locale
        val resources: Resources = mContext!!.resources
        resources.updateConfiguration(configuration, mContext!!.resources.displayMetrics)

        binding.root.resources.updateConfiguration(configuration, null)

        val inflater = this.getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        val rParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // Added with MATCH_PARENT, so the scanner controls cover the whole camera layout.
        window.addContentView(binding.root, rParams)

        // setItem must run after the views are attached, because it looks up the surface view and
        // measures the scan frame.
        setItem()
    }

    /**
     * Wires the scan screen: animation, sound, pager, surface view, the floating buttons, the
     * three handlers, the initial frame sizing, and the radio listener that chooses list or reader
     * mode.
     */
    private fun setItem() {
        try {
            // The scan frame's background is the frame animation, kept in scanAnimation for
            // mainThreadSetFocus to start and stop.
            binding.imgAmin.setBackgroundResource(R.drawable.scan_normal_ani)
            scanAnimation = binding.imgAmin.getBackground() as AnimationDrawable
            mSoundManager = QRSoundManager(this)
            QRSoundManager.getInstance(this.baseContext)

            fab_open = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_open)
            fab_close = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_close)

            // The pager adapter is given the fragment manager and this activity's context.
            val pagerAdapter = QRScanPagerAdapter(supportFragmentManager, mContext)
            binding.scanViewpager.adapter = pagerAdapter
            binding.scanViewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

            // The camera surface is looked up in the window, and its m_camera is used for preview,
            // focus and flash; onPause sets this reference to null.
            m_surfaceView = findViewById<QRScanSurfaceView>(R.id.qr_surfaceview)
            m_surfaceView?.setBackgroundColor(Color.TRANSPARENT)

            // The handler setters must run before buttonselect, which schedules checkArea through
            // checkareaHandler and may start decoding, which uses mFocusHandler.
            setFuncSettingFloating()
            setRealDisplayWindow()
            setUiHandler()
            setFocusHandler()
            setCheckAreaHandler()
            buttonselect()

            // Switching modes discards everything scanned so far, resets the company choice,
            // cancels pending focus and popup messages, and restarts decoding.
            binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == binding.radioOne.id) {
                    // List mode: the info text changes and the list view is rebuilt on the current
                    // scanList, which is replaced with a new empty list below.
                    radioScanType = 0
                    binding.tvScannerInfo.text = getString(R.string.radio_one_info)
                    setRecyclerview()
                } else if (checkedId == binding.radioReader.id) {
                    // Reader mode: the list views are hidden and the single-result panel is shown.
                    radioScanType = 1
                    runOnUiThread {
                        binding.scannerListRecyclerview.visibility = View.GONE
                        binding.onescanLayout.visibility = View.GONE
                        binding.leaderScanLayout.visibility = View.VISIBLE
                    }
                }
                if (timer || decodestart) {

                }
                // New list instances, so adapters built on the old lists keep their old data until
                // setRecyclerview or the next scan installs a new adapter.
                scanList = ArrayList()
                scanCodeList = ArrayList()
                lastScanCode = ""
                binding.qrCountText.text = "0" + getString(R.string.dist_scan_company_popup_count)
                binding.tvScannerResult.text = ""
                // Index 0 is the placeholder title that maps to "-1", so after a mode change no
                // company counts as chosen.
                binding.spiCompany.setSelection(0)
                mFocusHandler?.removeMessages(AUTO_FOCUS)
                uiHandler?.removeMessages(SHOW_POPUP)
                uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                // timer true re-arms the no-scan popup for the first frame of the new session.
                timer = true
                decodestart()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops all timed work and the camera preview so nothing runs while the screen is hidden; the
     * surface view reference is dropped and found again when setlayout and setItem run on resume.
     */
    override fun onPause() {
        super.onPause()
        mFocusHandler?.removeMessages(AUTO_FOCUS)
        uiHandler?.removeMessages(SHOW_POPUP)
        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
        uiHandler?.removeMessages(LOADING_TIMER)


        // The preview callback is removed before the surface is torn down, and only when the
        // surface reports g_cameraAble.
        m_surfaceView?.apply {
            if( m_camera!=null ) {
                if (g_cameraAble) {
                    m_camera.setPreviewCallback(null)
                    surfaceDestroyed(holder)
                }
            }
            // Because this is nulled here, the surface blocks in onDestroy find it only if onPause
            // did not run first.
            m_surfaceView = null
        }
    }

    /**
     * Releases the frame buffer, the callback, the bitmap and the animation background, then stops
     * the handlers and, if the surface view is still held, the camera preview.
     */
    override fun onDestroy() {
        super.onDestroy()

        m_surfaceView?.apply {
            setBackground(null)
        }
        if( m_cameraCaptureByteArray!=null ) {
            m_cameraCaptureByteArray = null
        }
        if( previewCallbackListener!=null ) {
            previewCallbackListener = null
        }
        // The bitmap is recycled before the reference is dropped.
        if( pictureBitmap!=null ) {
            pictureBitmap?.recycle()
            pictureBitmap = null
        }

        try {
            binding.imgAmin.setBackground(null)
            out?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mFocusHandler?.removeMessages(AUTO_FOCUS)
        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
        uiHandler?.removeMessages(SHOW_POPUP)
        // Same teardown as in onPause, for when the surface view is still held at this point.
        m_surfaceView?.apply {
            if( m_camera!=null ) {
                if (g_cameraAble) {
                    m_camera.setPreviewCallback(null)
                    surfaceDestroyed(holder)
                }
            }
        }
    }

    /**
     * Stores the full display size in the companion, which checkArea uses to scale screen
     * positions into preview pixels.
     */
    private fun setRealDisplayWindow() {
        try {
            val dm = DisplayMetrics()
            val lwidth: Int
            val lheight: Int
            // Below API 30 the real metrics of the default display are read; from API 30 the
            // current window bounds are used.
            if (Build.VERSION.SDK_INT < 30) {
                val display = windowManager.defaultDisplay
                display.getRealMetrics(dm)
                lwidth = dm.widthPixels
                lheight = dm.heightPixels
            } else {
                val windowMetrics = windowManager.currentWindowMetrics
                val bounds: Rect = windowMetrics.bounds
                lwidth = bounds.width()
                lheight = bounds.height()
            }
            // These stay 0 if both paths fail, and checkArea then divides by 0 as a float.
            realWidth = lwidth
            realHeight = lheight
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the autofocus handler. Each AUTO_FOCUS message clears any duplicates and asks the
     * camera to focus with this activity as the callback, and onAutoFocus posts the next message.
     */
    private fun setFocusHandler() {
        mFocusHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == AUTO_FOCUS) {
                    // Removing pending AUTO_FOCUS messages first keeps extra posts from stacking
                    // up into overlapping focus requests.
                    val fHandler = mFocusHandler
                    fHandler?.removeMessages(AUTO_FOCUS)
                    try {
                        m_surfaceView?.apply {
                            m_camera?.autoFocus(this@QRCustomScannerActivity)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Message 10 comes from mainThreadSetFocus after the frame has been resized, so checkArea
     * measures the new layout.
     */
    private fun setCheckAreaHandler() {
        checkareaHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 10) {
                    checkArea()
                }
            }
        }
    }

    /**
     * Creates the main-looper handler for decoded results (THREAD_STOP), the no-scan popups,
     * CHECKAREA and the tip and loading timers.
     */
    private fun setUiHandler() {
        val uiLooper = Looper.getMainLooper() // 메인쓰레드 UI핸들러

        uiHandler = object : Handler(uiLooper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // A decoded code: list mode adds it to the list or rejects it, and reader mode
                    // stops the preview and looks it up.
                    THREAD_STOP -> {
                        var flag = false
                        // List mode. flag marks a code already in the list, except when it equals
                        // the newest entry, which is treated as the same code still in front of
                        // the camera.
                        if (radioScanType == 0) {
                            // With an empty list there is nothing to compare against, so the code
                            // is added unless the 50-item limit applies.
                            if (scanCodeList!!.size > 0) {

                                // lastScanCode is re-read from the newest entry, so after
                                // setOnChangeScanListCnt removes items it follows the current
                                // list.
                                lastScanCode = scanList!![scanList!!.size - 1].codeNo
                                // Linear search over all entries on the raw decoded string, not
                                // the digits-only form.
                                for( i in scanList!!.indices){
                                    if (msg.obj as String == scanList!![i].codeNo) {
                                        flag = true
                                    }
                                }

                                // A code different from the newest entry restarts decoding here,
                                // before the duplicate and limit checks below; those branches then
                                // detach the preview callback again if they show a dialog.
                                if (msg.obj as String != lastScanCode) {
                                    timer = true
                                    decodestart()
                                } else {
                                    // Equal to the newest entry: not a duplicate, so the code goes
                                    // on to the silent restart further down.
                                    flag = false
                                }
                            } else {
                                lastScanCode = ""
                            }


                            // Duplicate of an older entry: timers are cancelled, the preview
                            // stops, and a dialog is shown whose selection class takes over.
                            if (flag) {
                                //스캔한 리스트 중에서 중복될 경우
                                mFocusHandler?.removeMessages(AUTO_FOCUS)
                                uiHandler?.removeMessages(SHOW_POPUP)
                                uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                                uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                                uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                                try {

                                    m_surfaceView?.m_camera?.setPreviewCallback(null)
                                    CommonDialogDistribution(this@QRCustomScannerActivity, "", getString(R.string.scan_toast_msg), false, false, false, true, UiHandlerDecodeSelectionFirst(this@QRCustomScannerActivity)).show()
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                // The list holds at most 50 codes. A 51st new code stops the
                                // preview and shows the limit dialog; the same code as the newest
                                // one still falls through to the silent restart.
                                if (scanCodeList!!.size == 50) {
                                    if (msg.obj as String != lastScanCode) {
                                        mFocusHandler?.removeMessages(AUTO_FOCUS)
                                        uiHandler?.removeMessages(SHOW_POPUP)
                                        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                                        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                                        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                                        try {

                                            m_surfaceView?.m_camera?.setPreviewCallback(null)
                                            CommonDialogDistribution(this@QRCustomScannerActivity, "", getString(R.string.dist_scan_normal_error_max_count), false, false, false, true, UiHandlerDecodeSelectionSecond(this@QRCustomScannerActivity)).show()
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()
                                        }
                                        return
                                    }
                                }


                                // Example: with list [A, B], scanning B again lands here and
                                // decoding restarts without any change.
                                if (msg.obj as String == lastScanCode) {
                                    //마지막 스캔한것과 같은것을 계속하여 스캔 했을 경우
                                    timer = true
                                    decodestart()
                                } else {

                                    // New entry with status 0 and no error message, the form used
                                    // for codes not yet sent.
                                    scandto = ScanDataModel(msg.obj as String, 0, "")


                                    if (scanList != null) {
                                        scanList!!.add(scandto!!)
                                    }
                                    if (scanCodeList != null) {
                                        // The digits-only form is stored for the request, e.g.
                                        // "QR-12 34" is stored as "1234".
                                        scanCodeList!!.add(
                                            convertStringToNumberString(msg.obj as String)
                                        )
                                    }
                                    mFocusHandler?.removeMessages(AUTO_FOCUS)
                                    uiHandler?.removeMessages(SHOW_POPUP)
                                    uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                                    uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                                    uiHandler?.removeMessages(LOCATION_INFO_CHECK)

                                    // A new adapter is built on the current list for every added
                                    // code, and the layout manager is replaced as well.
                                    recyclerviewAdapter = RecyclerviewAdapter(mContext!!, scanList?:ArrayList())

                                    binding.scannerListRecyclerview.adapter = recyclerviewAdapter
                                    recyclerviewAdapter!!.notifyDataSetChanged()
                                    // The insert notice uses scanCodeList's size, which matches
                                    // scanList because the two lists grow together.
                                    recyclerviewAdapter!!.notifyItemInserted(scanCodeList!!.size - 1)
                                    linearLayoutManager = LinearLayoutManager(
                                        mContext,
                                        LinearLayoutManager.VERTICAL,
                                        false
                                    )

                                    binding.scannerListRecyclerview.layoutManager = linearLayoutManager

                                    binding.qrCountText.text = "${scanCodeList!!.size}" + getString(R.string.dist_scan_company_popup_count)
                                    // The "n/50" counter shows how close the list is to the
                                    // 50-code limit.
                                    binding.listResultCount.text = "${scanCodeList!!.size}" + "/50"

                                    // Recorded after the add, so the next frame of the same code
                                    // counts as a repeat and not as a duplicate.
                                    lastScanCode = msg.obj as String

                                    timer = true
                                    decodestart()
                                }
                            }
                        } else if (radioScanType == 1) {
                            // Reader mode: cancel the timers, stop feeding frames, and hand the
                            // code to moveResult; decoding resumes through setDataClear or a mode
                            // change.
                            mFocusHandler?.removeMessages(AUTO_FOCUS)
                            uiHandler?.removeMessages(SHOW_POPUP)
                            uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                            uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                            uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                            try {
                                m_surfaceView?.m_camera?.setPreviewCallback(null)
                                moveResult(msg.obj as String)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Same action as the checkareaHandler message, for callers that post to
                    // uiHandler.
                    Companion.CHECKAREA -> {
                        checkArea()
                    }
                    // Fires 30 s after decoding was armed with no result; the preview is stopped
                    // and a retry dialog is shown with its own selection class.
                    SHOW_POPUP -> {
                        mFocusHandler?.removeMessages(AUTO_FOCUS)
                        uiHandler?.removeMessages(SHOW_POPUP)
                        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                        try {
                            m_surfaceView?.m_camera?.setPreviewCallback(null)
                            CommonDialogDistribution(this@QRCustomScannerActivity,"",getString(R.string.retry_scan_2), false, false, false, true, UiHandlerDecodeSelectionThird(
                                    this@QRCustomScannerActivity
                            )).show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Same dialog text as SHOW_POPUP but with a different selection class; nothing
                    // in this class posts this code.
                    SHOW_POPUP2 -> {
                        mFocusHandler?.removeMessages(AUTO_FOCUS)
                        uiHandler?.removeMessages(SHOW_POPUP)
                        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                        try {
                            m_surfaceView?.m_camera?.setPreviewCallback(null)
                            CommonDialogDistribution(this@QRCustomScannerActivity,"",getString(R.string.retry_scan_2), false, false, false, true, UiHandlerDecodeSelectionFourth(
                                    this@QRCustomScannerActivity
                            )).show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // SHOW_BUTTONTIP2 schedules SHOW_BUTTONTIP1 2 s later, and both only clear
                    // their own pending messages.
                    SHOW_BUTTONTIP1 -> {
                        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                    }
                    SHOW_BUTTONTIP2 -> {
                        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                        try {
                            uiHandler?.sendEmptyMessageDelayed(SHOW_BUTTONTIP1, 2000)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Only clears itself; onPause also removes it.
                    LOADING_TIMER->{

                        try {

                            uiHandler?.removeMessages(LOADING_TIMER)


                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            }
        }
    }

    /**
     * Reader-mode hit: gives the chosen feedback, then looks up the code when the decode type is a
     * known one and no lookup is already running.
     */
    private fun moveResult(pStr: String) {
        isFirstVib = true
        isFirstRing = true
        // The vibration lasts 500 ms, using the older one-argument Vibrator call.
        if (isSetVib) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(500) // 0.5초간 진동
        }
        if (isSetRing) {
            mSoundManager?.playSound()
        }
        // Only types 0 to 4 go on to a lookup; a failed or never-set decode (0 or -1) plays the
        // feedback but sends nothing.
        if (g_DecodeType == DECODE_TYPE_IMAGE_QR || g_DecodeType == DECODE_TYPE_MICRO || g_DecodeType == DECODE_TYPE_MICRO_WIDE
            || g_DecodeType == DECODE_TYPE_WM_NDK || g_DecodeType == DECODE_TYPE_WIDE_QR
        ) {
            // While a lookup is in flight the new code is dropped and not queued.
            if (isGetCodeData) return

            // The request carries only the digits of the decoded text.
            val resultStr = convertStringToNumberString(pStr)
            Log.e(TAG, "moveResult: resultStr ::$resultStr")
            getScanDistributionData(resultStr)

        }
    }



    /**
     * Captures the scan frame's measured size as the normal box and derives the wide box from it,
     * e.g. 500 × 500 gives 600 × 350.
     */
    fun checkImage() { //Imgae 사각형 안의 위치값을 위해서
        image_qrWidth = binding.imgAmin.measuredWidth
        image_qrHeight = binding.imgAmin.measuredHeight
        image_qrWidth_w = (image_qrWidth * 1.2).toInt()
        image_qrHeight_w = (image_qrHeight * 0.7).toInt()
    }


    /**
     * Converts the scan frame's screen rectangle into a crop rectangle in preview pixels, then
     * starts decoding if it is not running yet. The screen y axis maps to the preview x axis and
     * the screen x axis to the preview y axis, so the preview is read as rotated against the
     * screen.
     */
    fun checkArea() {
        val width = binding.imgAmin.measuredWidth
        val height = binding.imgAmin.measuredHeight

        // The frame size is captured once; later mode changes resize the view from these stored
        // values.
        if (image_qrWidth == 0) {
            checkImage()
        }
        val amin_loc = IntArray(2)
        binding.imgAmin.getLocationOnScreen(amin_loc)
        val image_qr_real_X = amin_loc[0]
        // Adds 50 pixels to the on-screen y position before scaling.
        val image_qr_real_Y = amin_loc[1] + 50//50은 오프셋 값
        try {
            // The preview size comes from the live camera; without a camera this throws, a toast
            // is shown, and the activity finishes.
            val mSupportedPreviewSize = m_surfaceView!!.m_camera
                .parameters.previewSize

            this.m_previewWidth = mSupportedPreviewSize.width
            this.m_previewHeight = mSupportedPreviewSize.height
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.retry_1), Toast.LENGTH_SHORT).show()
            finish()
        }

        //여기서 좌표 계산을 따로 해야 한다. 미리보기 사이즈와 실제 폰 위치와 할당된 영역을 계산에서 보정하기 위한 과정
        m_previewNDKImageX = (m_previewWidth * (image_qr_real_Y / realHeight.toFloat())).toInt() // 실제 폰 위치와 비교해서 가로 x 좌표 계산
        m_previewNDKImageY = (m_previewHeight * (image_qr_real_X / realWidth.toFloat())).toInt() // 세로 y좌표 계산 프리뷰와 실제 위치 대입[]

        // Side lengths are scaled the same way, crossing axes: the view height sets the preview
        // width and the view width sets the preview height.
        m_previewNDKImageWidth = (m_previewWidth * (height / realHeight.toFloat())).toInt() //Image뷰의 핸드폰 내의 크기와 비교하여서 각 변의 길이를 구해야 함
        m_previewNDKImageHeight = (m_previewHeight * (width / realWidth.toFloat())).toInt()

        // Rounds each side up to the next multiple of 4, adding a full 4 when it is already a
        // multiple: 250 → 252 and 248 → 252.
        m_previewNDKImageWidth += 4 - m_previewNDKImageWidth % 4
        m_previewNDKImageHeight += 4 - m_previewNDKImageHeight % 4

        m_previewNDKImageX = (m_previewWidth * (image_qr_real_Y / realHeight.toFloat())).toInt()
        m_previewNDKImageY = (m_previewHeight * (image_qr_real_X / realWidth.toFloat())).toInt()


        // Negative offsets are clamped to 0; the squaring below can still move them.
        if (m_previewNDKImageX < 0) m_previewNDKImageX = 0
        if (m_previewNDKImageY < 0) m_previewNDKImageY = 0


        //정방형으로 만들기
        if (m_previewNDKImageWidth == m_previewNDKImageHeight) {
        } else {
            // Makes the crop square by growing the shorter side and moving its start back by half
            // the difference: width 400 and height 300 give y − 50 and height 400.
            if (m_previewNDKImageWidth > m_previewNDKImageHeight) {
                m_previewNDKImageY -= ((m_previewNDKImageWidth - m_previewNDKImageHeight) / 2.0f).toInt()
                m_previewNDKImageHeight = m_previewNDKImageWidth
            } else {
                m_previewNDKImageX -= ((m_previewNDKImageHeight - m_previewNDKImageWidth) / 2.0f).toInt()
                m_previewNDKImageWidth = m_previewNDKImageHeight
            }
        }

        // Starts decoding only once, so later checkArea runs from mainThreadSetFocus just refresh
        // the rectangle.
        if (!decodestart) {
            decodestart()
        }
    }

    //프리뷰 시작하기
    private fun previewStart() {

        // 프리뷰 콜백 시작.
        if (m_surfaceView != null && m_surfaceView?.m_camera != null) {
            // Installs the frame callback; frames are taken only while m_camerach is true.
            try {
                m_surfaceView!!.m_camera.setPreviewCallback(previewCallbackListener)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }







    /**
     * 디코딩 시작
     */
    internal fun decodestart() {
        // Marks decoding as running and opens the frame gate. With a camera present it installs
        // the callback, requests one focus at once, schedules the focus loop, and resizes the
        // frame; anim() then hides the floating buttons.
        decodestart = true
        m_camerach = true
        // Without a camera only the flags change, and no frames arrive until a later call finds
        // the camera.
        if (m_surfaceView?.m_camera != null) {
            previewStart()
            try {
                // This focus result reaches onAutoFocus, which posts its own AUTO_FOCUS in
                // addition to the one scheduled by startAutoFocus.
                m_surfaceView!!.m_camera.autoFocus(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            startAutoFocus()
            focusStart()
        }
        // Forcing the state to open makes anim play the close animation.
        isFabOpen = true
        anim()
    }


    /**
     * 자동초점 시작
     */

    private fun startAutoFocus() {
        // mFocusHandler!! throws if setFocusHandler has not run; decodestart reaches this only
        // after setItem has set it.
        mFocusHandler!!.sendEmptyMessageDelayed(AUTO_FOCUS, FOCUS_DELAY_TIME.toLong())
    }

    /**
     * Kept as a separate step that just runs the frame resize and check scheduling.
     */
    private fun focusStart() {
        mainThreadSetFocus()
    }

    /**
     * Resizes the scan frame for the current mode, restarts its animation, and schedules checkArea
     * so the crop rectangle follows the new size.
     */
    private fun mainThreadSetFocus() {
        if (image_qrWidth == 0) checkImage()
        // The animation is stopped before its background is replaced, so the old drawable does not
        // keep running.
        if (scanAnimation?.isRunning == true) scanAnimation?.stop()
        if (mIqrMode == DECODE_TYPE_IMAGE_QR) {
            if (image_qrWidth != 0) {
                val params = RelativeLayout.LayoutParams(image_qrWidth, image_qrHeight)
                // With a -1 anchor argument, CENTER_IN_PARENT keeps the resized frame centred.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                binding.imgAmin.layoutParams = params
            }
            binding.imgAmin.setBackgroundResource(R.drawable.scan_normal_ani)
            scanAnimation = binding.imgAmin.background as AnimationDrawable
            // checkArea runs 1000 ms later in normal mode, leaving time for the new layout to be
            // measured.
            checkareaHandler?.sendEmptyMessageDelayed(10, 1000)
            scanAnimation?.start()
        } else if (mIqrMode == DECODE_TYPE_WIDE_QR) {
            if (image_qrWidth != 0) {
                val params = RelativeLayout.LayoutParams(image_qrWidth_w, image_qrHeight_w)
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                binding.imgAmin.layoutParams = params
            }
            binding.imgAmin.setBackgroundResource(R.drawable.scan_normal_ani)
            scanAnimation = binding.imgAmin.background as AnimationDrawable
            // In wide mode checkArea runs after 500 ms instead.
            checkareaHandler?.sendEmptyMessageDelayed(10, 500)
            scanAnimation?.start()
        }
    }






    /*QR 코드 정보 조회하기*/
    private fun getScanDistributionData(codeNo: String) {
        // Blocks further lookups from moveResult until either callback clears the flag.
        isGetCodeData = true
        progressDialog?.show()

        // The request carries the QR code type, the digits-only code, the member number and the
        // language from attachBaseContext.
        val insertreq = DistributionCodeScanReq(codeType, codeNo, memberNo, langs)
        val distributionAPI = DistributionCommonAPIClass()

        distributionAPI.getScanDistributionData(
            insertreq,
            { resp ->

                var codeTypeOneOrMany = ""
                // 리더기 코드일 때 출력되는 시작 ~ 끝 번호
                var codeRange = ""

                // The server's codeType is parsed as an integer: 0 is a reader code with a number
                // range, 1 is a single code, and anything else, including non-numeric text, gets
                // no label.
                val typeCode = resp.codeType.toIntOrNull()
                when (typeCode) {
                    0 -> {
                        codeTypeOneOrMany = getString(R.string.htqr_reader) + "\n"
                        // Example: startNo 100 and endNo 199 show "100 ~ 199" on the line after
                        // the reader label.
                        codeRange = "${resp.startNo} ~ ${resp.endNo}"
                    }
                    1 -> codeTypeOneOrMany = getString(R.string.htqr_one)
                    else -> codeTypeOneOrMany = ""
                }
                this@QRCustomScannerActivity.codeTypeOneOrMany = codeTypeOneOrMany

                try {
                    // Kept in resultCodeText so the insert result can be appended below the lookup
                    // text later.
                    val checkText = codeNo + "\n" + codeTypeOneOrMany + codeRange
                    resultCodeText = checkText
                    binding.tvScannerResult.setText(checkText)
                    // Only the label text is coloured and bolded inside the result view.
                    CommonDistribution().changeArrayTextStyle(
                        binding.tvScannerResult,
                        this,
                        arrayListOf(codeTypeOneOrMany),
                        arrayListOf(R.color.blue_2),
                        arrayListOf(Typeface.BOLD)
                    )
                    binding.tvScannerResultDelete.visibility = VISIBLE

                    // Also re-evaluates whether OK is enabled, now that the result text is filled
                    // in.
                    setOnChangeScanCnt(count = resp.codeCnt)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // Cleared after the UI update, so a code decoded meanwhile is still dropped by
                // moveResult.
                isGetCodeData = false
                progressDialog?.dismiss()

                // The looked-up code is kept in insertCodeReq for the OK button; the rest of the
                // request is filled in at send time.
                codeDetailType = resp.codeType
                insertCodeReq.codeNo = codeNo
            },
            { code, message ->
                when (code) {
                    // 999 shows a generic network dialog and 444 shows the server's message; other
                    // codes show no dialog. In each case the guard and the progress dialog are
                    // cleared below.
                    999 -> {
                        CommonDialogDistribution(this, "", getString(R.string.network_error_2),
                            false,false, false,
                            true, object :
                                CommonDialogDistribution.DistributionCommonOnSelection {
                                override fun onSelection(flag: Boolean, isChecked: Boolean) {
                                    // A JSON-like text with device, app, message and code fields
                                    // is built and written to the log when the dialog is answered;
                                    // it is not sent anywhere.
                                    var errorLog: String? = "{'type':'ANDROID_PHONE',"
                                    errorLog += "'model':'" + Build.BRAND + " " + Build.MODEL + "',"
                                    errorLog += "'osVer':'" + Build.VERSION.RELEASE + "',"
                                    errorLog += "'app_NAME':'"+getString(R.string.app_name_admin_android)+"',"
                                    errorLog += "'app_Version':'" + BuildConfig.VERSION_NAME + "',"
                                    errorLog += "'file_NAME':'" + getString(R.string.file_name) + "',"
                                    errorLog += "'message':'" + message + "',"
                                    errorLog += "'code':'" + code + "'}"

                                    Log.e("mErrorLog", errorLog + " / positiveMessage: " +getString(R.string.err_code_request))
                                }
                            }).show()
                    }

                    444 -> {
                        CommonDialogDistribution(this,"", message,
                            false, false, false,
                            true, object :
                                CommonDialogDistribution.DistributionCommonOnSelection {
                                override fun onSelection(flag: Boolean, isChecked: Boolean) {
                                    var errorLog: String? = "{'type':'ANDROID_PHONE',"
                                    errorLog += "'model':'" + Build.BRAND + " " + Build.MODEL + "',"
                                    errorLog += "'osVer':'" + Build.VERSION.RELEASE + "',"
                                    errorLog += "'app_NAME':'"+getString(R.string.app_name_admin_android)+"',"
                                    errorLog += "'app_Version':'" + BuildConfig.VERSION_NAME + "',"
                                    errorLog += "'file_NAME':'" + getString(R.string.file_name) + "',"
                                    errorLog += "'message':'" + message + "',"
                                    errorLog += "'code':'" + code + "'}"

                                    Log.e("mErrorLog", errorLog + " / positiveMessage: " +getString(R.string.err_code_request))
                                }
                            }).show()
                    }
                }
                // Cleared on every error, so the next decoded code may start a lookup.
                isGetCodeData = false
                progressDialog?.dismiss()
            }
        )
    }

    // 리스트에서 항목 삭제 후 개수 갱신
    fun setOnChangeScanListCnt(isDelete: Boolean = false, count: Int = 0) {
        try {
            // Removes the item at index count from both parallel lists. An index out of range
            // throws, which lands in the catch and only refreshes the OK state.
            scanList!!.removeAt(count)
            scanCodeList!!.removeAt(count)
            recyclerviewAdapter!!.notifyDataSetChanged()

            // A new layout manager is set after each removal.
            linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            binding.scannerListRecyclerview.layoutManager = linearLayoutManager
            // Both counters are refreshed from scanCodeList's size.
            binding.listResultCount.text = "${scanCodeList!!.size}/50"
// 스캔 개수 표기
            if (binding.qrCountText != null) {
                binding.qrCountText.text = "${scanCodeList!!.size}" + "" + "${getString(R.string.dist_scan_company_popup_count)}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isSelectedBtnOk()
        }
    }

    /**
     * Returns the progress state to its starting point so the next insert starts at 0%.
     */
    private fun resetProgressBarData() {
        nowProgress = 0
        startInsertText = "$nowProgress%"

        if (progressDialog != null) {
            progressDialog!!.setProgressHorizontalVisible(false)
            progressDialog!!.dismiss()
        }
        // Clearing the end flag lets the next progressFlow count up again instead of ending at
        // once.
        isEndInsertCode = false
    }

    /**
     * Wires the floating menu, the sound, vibration and flash toggles, the focus-mode buttons,
     * result delete, back, and the OK button that sends the scan.
     */
    private fun setFuncSettingFloating() {

        try {
// 네비게이션
            binding.setBtn1.setOnClickListener { anim() }
// 알람음
            binding.btnRing.setOnClickListener {
                // Each toggle flips the button's selected state and copies it into the flag that
                // moveResult reads.
                binding.btnRing.isSelected = !binding.btnRing.isSelected
                isSetRing = binding.btnRing.isSelected
            }
// 진동
            binding.btnVib.setOnClickListener {
                binding.btnVib.isSelected = !binding.btnVib.isSelected
                isSetVib = binding.btnVib.isSelected
            }
// 플래쉬
            binding.btnFlash.setOnClickListener {
                // The torch follows the button only when a camera exists; without one the button
                // still changes state, out of step with the flash.
                binding.btnFlash.isSelected = !binding.btnFlash.isSelected

                if (m_surfaceView?.m_camera != null) {
                    val parameter = m_surfaceView!!.m_camera.parameters
                    if (binding.btnFlash.isSelected == true)
                        parameter.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    else
                        parameter.flashMode = Camera.Parameters.FLASH_MODE_OFF
                    // Parameters are read, changed and written back as a whole, the usual pattern
                    // for android.hardware.Camera.
                    m_surfaceView!!.m_camera.parameters = parameter
                }
            }
// 포커스 모드 클릭
            binding.btnNormal.setOnClickListener {
                // Changing the mode resizes the frame and reschedules checkArea through
                // buttonselect; the new mode reaches the native matcher with the next frame.
                mIqrMode = DECODE_TYPE_IMAGE_QR
                buttonselect()
            }
            binding.btnWide.setOnClickListener {
                mIqrMode = DECODE_TYPE_WIDE_QR
                buttonselect()
            }
// 결과 삭제
            binding.tvScannerResultDelete.setOnClickListener {
                // Clears the reader result and restarts decoding.
                setDataClear()
            }
// 뒤로 가기 버튼
            binding.qrScanHomeBtn.setOnClickListener {
                setGoBack()
            }
// 입고처리 시작 버튼
            binding.btnOk.setOnClickListener {
                // Something is ready to send when the list is non-empty in list mode, or the
                // result text is non-empty in reader mode.
                val code: Boolean = if (radioScanType == 0) {
                    !(scanList?.isEmpty() == true || scanList?.size == 0) && scanList?.size!! > 0
                } else {
                    binding.tvScannerResult.text.isNotEmpty()
                }
                val companyName = binding.spiCompany.selectedItem.toString()
                Log.e("spinnerMap ::", spinnerMap[companyName].toString())
                // The company number is looked up by the spinner's label; a missing entry or the
                // placeholder "-1" leads to the company dialog.
                val companyNo = spinnerMap[companyName]?.toString() ?: ""
                if (companyNo.isNotEmpty() && companyNo != "-1") {
                    // Company chosen but nothing scanned: prompt to scan first.
                    if (!code) {
                        CommonDialogDistribution(this,
                            "",
                            getString(R.string.scan_dialog_1),
                            false,
                            false,
                            false,
                            true,
                            object : CommonDialogDistribution.DistributionCommonOnSelection {
                                override fun onSelection(isPositive: Boolean, isChecked: Boolean) {}
                            }
                        ).show()
                    } else {
                        if (radioScanType == 0) {
// 입고처리 시작
                            if (lastScanCode == "") {
                                // In list mode, OK also requires a newest code. After a list send
                                // lastScanCode is "", so the failed codes left in the list can be
                                // sent again only after a new scan.
                                CommonDialogDistribution(this,
                                    "",
                                    getString(R.string.scan_dialog_1),
                                    false,
                                    false,
                                    false,
                                    true,
                                    object : CommonDialogDistribution.DistributionCommonOnSelection {
                                        override fun onSelection(isPositive: Boolean, isChecked: Boolean) {}
                                    }
                                ).show()
                            } else {
                                insertScanListCode()
                            }
                        } else {
// 입고처리 시작
                            insertCodeReq.procCompanyNo = companyNo.toInt()
                            // The request type follows pageCnt: 0 input, 1 output, 2 reject; any
                            // other value sends an empty type.
                            var itemType = ""
                            if (pageCnt?.toIntOrNull() == 0) {
                                itemType = CommonDistribution().TYPE_INPUT
                            } else if (pageCnt?.toIntOrNull() == 1) {
                                itemType = CommonDistribution().TYPE_OUTPUT
                            } else if (pageCnt?.toIntOrNull() == 2) {
                                itemType = CommonDistribution().TYPE_REJECT
                            }
                            // codeNo was already set by the successful lookup, so it is not set
                            // here.
                            insertCodeReq.inOutRejectType = itemType
                            insertCodeReq.codeType = codeType
                            insertCodeReq.memberNo = memberNo
                            insertScanCode()
                        }
                    }
                } else {
                    CommonDialogDistribution(this,
                        getString(R.string.company_dialog_title),
                        getString(R.string.company_dialog_desc),
                        false,
                        false,
                        false,
                        true,
                        object : CommonDialogDistribution.DistributionCommonOnSelection {
                            override fun onSelection(isPositive: Boolean, isChecked: Boolean) {}
                        }
                    ).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * recyclerview 세팅
     */
    fun setRecyclerview() {
        // Shows the list panel with an empty counter and hides the reader panel.
        binding.scannerListRecyclerview.visibility = View.VISIBLE
        binding.onescanLayout.visibility = View.VISIBLE
        binding.listResultCount.text = "0/50"
        binding.leaderScanLayout.visibility = View.GONE
// 리스트 전체삭제 버튼 클릭
        binding.listReset.setOnClickListener {
            // Confirmation dialog; both parallel lists are cleared only on the positive answer.
            CommonDialogDistribution(this,
                "",
                getString(R.string.reset_text),
                false,
                false,
                true,
                true,
                object : CommonDialogDistribution.DistributionCommonOnSelection {
                    override fun onSelection(isPositive: Boolean, isChecked: Boolean) {
                        if (isPositive) {
                            // Clearing in place keeps the current adapter's list, so
                            // notifyDataSetChanged is enough here.
                            scanList?.clear()
                            scanCodeList?.clear()
                            recyclerviewAdapter?.notifyDataSetChanged()
                            binding.listResultCount.text = "0/50"
                        }
                    }
                }
            ).show()
        }
// recyclerview adapter 연결
        recyclerviewAdapter = RecyclerviewAdapter(mContext!!, scanList ?: arrayListOf())
        // The adapter is bound to the current scanList instance; code that replaces scanList with
        // a new list must also build a new adapter.
        binding.scannerListRecyclerview.adapter = recyclerviewAdapter
        linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        binding.scannerListRecyclerview.layoutManager = linearLayoutManager
    }

    /** 스캔된 데이터 삭제 **/
    fun setDataClear() {
        try {
            // Clears the reader result and the looked-up code so OK finds nothing to send, and
            // restarts decoding because the preview was stopped when the code was read.
            binding.tvScannerResult.text = ""
            binding.tvScannerResultDelete.visibility = View.INVISIBLE
            decodestart()
            // Passing true hides the delete button and resets the count to its default 0.
            setOnChangeScanCnt(true)
            codeDetailType = ""
            codeTypeOneOrMany = ""
            // An empty codeNo marks that no reader code is waiting to be sent.
            insertCodeReq.codeNo = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 입고처리 버튼 활성화 **/
    fun isSelectedBtnOk() {
        try {
            // OK is marked selected only when a real company is chosen and the reader result text
            // is non-empty; the list size plays no part in this check.
            val companyName = binding.spiCompany.selectedItem.toString()
            val companyNo = spinnerMap[companyName]?.toString() ?: ""
            binding.btnOk.isSelected = !(companyNo.isEmpty() || companyNo == "-1") && binding.tvScannerResult.text.isNotEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 버튼 선택 변경 **/
    private fun buttonselect() {
        try {
            // Both modes resize the frame through mainThreadSetFocus; then the chosen button is
            // coloured as selected and the other as not.
            if (mIqrMode == DECODE_TYPE_IMAGE_QR) {
                mainThreadSetFocus()
                binding.btnNormal.setBackgroundResource(R.color.select)
                binding.btnWide.setBackgroundResource(R.color.nonselect)
            } else if (mIqrMode == DECODE_TYPE_WIDE_QR) {
                mainThreadSetFocus()
                binding.btnWide.setBackgroundResource(R.color.select)
                binding.btnNormal.setBackgroundResource(R.color.nonselect)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOnChangeScanCnt(isDelete:Boolean = false, count:Int = 0) {
        try {
            // The count label shows the given number, 0 by default.
            binding.qrCountText.text = count.toString() + getString(R.string.dist_scan_company_popup_count)
            if (isDelete) binding.tvScannerResultDelete.visibility = View.GONE
            isSelectedBtnOk()
        } catch (e: Exception) {
            e.printStackTrace()
            isSelectedBtnOk()
        }
    }

    /**
     * With isEnd the dialog is set straight to the given final values; otherwise a new collection
     * of progressFlow is launched, which counts up until isEndInsertCode ends it.
     */
    private fun setProgressBar(startText:String, changeText1:String, changeNum:Int, maxNum:Int = 100 ,isEnd: Boolean = false) {
        // The success callbacks call this with isEnd = true while the running flow still finishes
        // on its next tick and then resets the progress state.
        if (isEnd) {
            // 진행바 종료 할 때
            progressDialog?.setStartEndProgress(startText, changeText1, changeNum, maxNum)
        } else {
            // 진행바 진행할 때
            lifecycleScope.launch {
                // Collection runs in lifecycleScope, so it stops when the activity is destroyed.
                progressFlow.collect(SetProgressBarCollector(this@QRCustomScannerActivity))
            }
        }
    }

    // MARK: 콜백 확인 시점
    private fun insertScanCode() {
        // 진행바 보여주기
        progressDialog?.show()

        // Sends the single looked-up code with the company, type and member filled in by the OK
        // button. The progress dialog counts up until the callback ends it, and a summary or retry
        // dialog reports the result.
        setProgressBar(startInsertText, endInsertText, nowProgress, maxProgress)

        // On success the end flag is set first, so the running progressFlow stops at its next tick
        // and resets the dialog itself.
        DistributionCommonAPIClass().postScanInsertRepInout(insertCodeReq, { result ->
            isEndInsertCode = true
            // MARK: 결과 코드 텍스트 변경 시
            nowProgress = 100
            // Shows 100% at once without waiting for the flow's tick.
            setProgressBar(nowProgress.toString() + "%", endInsertText, nowProgress, maxProgress, isEnd = true)
            // MARK: END
            if (result.list.size > 0) {
                // A non-empty list means some codes failed. Each failure becomes one "failCode :
                // errMsg" line, with no newline after the last.
                var insertResultText1 = ""
                var insertResultText2 = ""
                var insertResultText5 = ""
                result.list.forEachIndexed { index: Int, item: DistributionCodeInsertFailModel ->
                    insertResultText5 += item.failCode + " : " + item.errMsg
                    if (index != result.list.lastIndex) {
                        insertResultText5 += "\n"
                    }
                }

                // Summary of the total and successful counts, followed by a blank line.
                insertResultText1 = getString(R.string.insert_scan_code_result1) + result.countAll + "\n" + getString(R.string.insert_scan_code_result2) + result.count + "\n\n"

                // The detail counts depend on the work type: input and output show four counts
                // each, reject shows two, and any other type shows none.
                when (insertCodeReq.inOutRejectType) {
                    CommonDistribution().TYPE_INPUT -> {
                        insertResultText2 = getString(R.string.insert_scan_code_result3) + result.inCount0 + "\n" + getString(R.string.insert_scan_code_result4) + result.inCount2 + "\n" + getString(R.string.insert_scan_code_result5) + result.inCount3 + "\n" + getString(R.string.insert_scan_code_result6) + result.inCount4 + "\n\n"
                    }
                    CommonDistribution().TYPE_OUTPUT -> {
                        insertResultText2 = getString(R.string.insert_scan_code_result3) + result.outCount0 + "\n" + getString(R.string.insert_scan_code_result7) + result.outCount2 + "\n" + getString(R.string.insert_scan_code_result5) + result.outCount3 + "\n" + getString(R.string.insert_scan_code_result8) + result.outCount4 + "\n\n"
                    }
                    CommonDistribution().TYPE_REJECT -> {
                        insertResultText2 = getString(R.string.insert_scan_code_result3) + result.rejectCount0 + "\n" + getString(R.string.insert_scan_code_result5) + result.rejectCount3 + "\n\n"
                    }
                    else -> {
                        insertResultText2 = ""
                    }
                }

                try {
                    // The result is appended to the lookup text, and the lookup label and summary
                    // are coloured blue, with the label also bold.
                    binding.tvScannerResult.text = resultCodeText + "\n\n" + insertResultText1 + insertResultText2 + getString(
                        R.string.insert_scan_code_result11) + "\n" + insertResultText5
                    CommonDistribution().changeArrayTextStyle(
                        binding.tvScannerResult,
                        this,
                        arrayListOf(codeTypeOneOrMany, insertResultText1),
                        arrayListOf(R.color.blue_2, R.color.blue_2),
                        arrayListOf(1, 0)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // With failures, a retry notice is shown whose selection does nothing.
                val insertScane = getString(R.string.insert_scan_retry)

                CommonDialogDistribution(this@QRCustomScannerActivity,"",insertScane,
                    false, false, false, true, SetOnClickNoOpSelection()
                ).show()
            } else {
                // With no failures, only the two totals are shown, and the dialog's selection is
                // handled by InsertScanCodeClearSelection.
                val insertScane = getString(R.string.insert_scan_code_result1) + result.countAll + "\n" + getString(R.string.insert_scan_code_result2) + result.count
                 CommonDialogDistribution(this@QRCustomScannerActivity,"", insertScane,
                     false, false, false, true, InsertScanCodeClearSelection(this@QRCustomScannerActivity)
                ).show()
            }
        }, { errCode, errMsg ->
            val insertScane = getString(R.string.network_error_1)
            // On error a generic network dialog is shown and the progress state is reset directly.
            val msg = getString(R.string.network_error_2)
            CommonDialogDistribution(this@QRCustomScannerActivity,insertScane, msg, false,false, false,true, SetOnClickNoOpSelection())
                .show()
            Log.e(TAG, "insertScanCode: error -> $errCode,,,$errMsg ")
            // The flow also resets on error: isEndInsertCode stays false, so the collection keeps
            // holding at 99% while the dialog is already dismissed.
            resetProgressBarData()
        })
    }

    // 진행바 흐름에서 받은 값으로 진행바 갱신
    inner class SetProgressBarCollector(private val mActivity: QRCustomScannerActivity): FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Passes the emitted "now%,max%" text along with the activity's current start text and
            // numbers.
            mActivity.progressDialog?.setStartEndProgress(mActivity.startInsertText, value, mActivity.nowProgress, mActivity.maxProgress)
        }
    }

    // Sends the scanned codes to the endpoint of the current page (0: input, 1: output, 2: reject)
    private fun insertScanListCode(){
        // The selected company's number is looked up by label; the OK button has already rejected
        // a missing entry or "-1".
        val agencyCode = binding.spiCompany.selectedItem.toString()
        val agencyCodeNum = spinnerMap[agencyCode].toString()

        // Sends the digits-only list with the fixed type "HTQR", the member, the company number
        // and the language.
        codeListReq = DistributionCodeInsertListReq("HTQR", scanCodeList, memberNo, agencyCodeNum.toInt(), "code", langs)

        // Only "0", "1" and "2" send a request, each to its own endpoint with the same handling.
        progressDialog?.show()
        setProgressBar(startInsertText, endInsertText, nowProgress, maxProgress)

        if (pageCnt == "0"){
            DistributionCommonAPIClass().postScanInsertResInputList(codeListReq, {
                response ->  // onSuccess callback

                isEndInsertCode = true
                // The success handling below is repeated for each endpoint; only the endpoint and
                // the selection class of the closing dialog differ.
                nowProgress = 100
                setProgressBar("$nowProgress%", endInsertText, nowProgress, maxProgress, true)

                // The sent list is replaced by the server's failures, so the screen then shows
                // only codes to retry: of 10 sent with 8 successes, 2 remain and the counter shows
                // "2/50".
                scanList = ArrayList()
                scanCodeList = ArrayList()

                val list = response.list
                val subtitle = getString(R.string.dist_scan_normal_result_alert_msg)

                // The message template is filled with the success and total counts.
                val dialogMessage: String = String.format(
                    subtitle,
                    response.successCount, response.countAll
                )

                // failed codes returned by the server are listed
                for (i in list?.indices!!) {
                    // Failed entries get status 1 and the server's error text; only the code
                    // itself goes back into scanCodeList.
                    scandto = ScanDataModel(list!![i].failCode, 1, list[i].errMsg)
                    scanList?.add(scandto!!)
                    scanCodeList?.add(list[i].failCode)
                }

                // The info line switches to the text shown after a send.
                binding.tvScannerInfo.text = getString(R.string.radio_one_info2)
                recyclerviewAdapter  = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
                binding.scannerListRecyclerview.adapter = recyclerviewAdapter

                recyclerviewAdapter!!.notifyDataSetChanged()
                linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                binding.scannerListRecyclerview.layoutManager = linearLayoutManager


                // Clearing lastScanCode and the result text means OK stays blocked in list mode
                // until a new code is scanned.
                lastScanCode = ""
                binding.tvScannerResult.text = ""


                // Counters now count the failed codes left in the list.
                binding.listResultCount.text = scanList!!.size.toString() + "/50"
                binding.qrCountText.text = scanList!!.size.toString() + getString(R.string.dist_scan_company_popup_count)


                //input
                val agencyListCommonDialog = CommonDialogDistribution(
                    this,
                    "",
                    dialogMessage,
                    false,
                    false,
                    false,
                    true,
                    InsertScanListCodeSelectionFirst(this@QRCustomScannerActivity)
                )
                // InsertScanListCodeSelectionFirst handles this dialog's selection.
                agencyListCommonDialog.show()

            }, { errorCode, errorBody ->

                val subTitle = getString(R.string.network_error_1)
                val dialogTitle = getString(R.string.network_error_2)

                val commonDialog = CommonDialogDistribution(
                    this,
                    subTitle,
                    dialogTitle,
                    false,
                    false,
                    false,
                    true,
                    SetOnClickNoOpSelection()
                )
                commonDialog.show()
                Log.e(TAG, "insertScanCode: error -> $errorCode,,,$errorBody ")
                // On error the scanned list stays as it was, so it can be sent again.
                resetProgressBarData()
            })

        } else if (pageCnt == "1"){
            // Output endpoint; handled like input, with InsertScanListCodeSelectionSecond for the
            // closing dialog.
            DistributionCommonAPIClass().postScanInsertResOutputList(codeListReq, {
                    response ->  // onSuccess callback

                isEndInsertCode = true
                nowProgress = 100
                setProgressBar("$nowProgress%", endInsertText, nowProgress, maxProgress, true)

                scanList = ArrayList()
                scanCodeList = ArrayList()

                val list = response.list
                val subtitle = getString(R.string.dist_scan_normal_result_alert_msg)

                val dialogMessage: String = String.format(
                    subtitle,
                    response.successCount, response.countAll
                )

                // failed codes returned by the server are listed
                for (i in list?.indices!!) {
                    scandto = ScanDataModel(list!![i].failCode, 1, list[i].errMsg)
                    scanList?.add(scandto!!)
                    scanCodeList?.add(list[i].failCode)
                }

                binding.tvScannerInfo.text = getString(R.string.radio_one_info2)
                recyclerviewAdapter  = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
                binding.scannerListRecyclerview.adapter = recyclerviewAdapter

                recyclerviewAdapter!!.notifyDataSetChanged()
                linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                binding.scannerListRecyclerview.layoutManager = linearLayoutManager


                lastScanCode = ""
                binding.tvScannerResult.text = ""


                binding.listResultCount.text = scanList!!.size.toString() + "/50"
                binding.qrCountText.text = scanList!!.size.toString() + getString(R.string.dist_scan_company_popup_count)


                //output
                val agencyListCommonDialog = CommonDialogDistribution(
                    this,
                    "",
                    dialogMessage,
                    false,
                    false,
                    false,
                    true,
                    InsertScanListCodeSelectionSecond(this@QRCustomScannerActivity)
                )
                agencyListCommonDialog.show()

                    }, { errorCode, errorBody ->

                val subTitle = getString(R.string.network_error_1)
                val dialogTitle = getString(R.string.network_error_2)

                val commonDialog = CommonDialogDistribution(
                    this,
                    subTitle,
                    dialogTitle,
                    false,
                    false,
                    false,
                    true,
                    SetOnClickNoOpSelection()
                )
                commonDialog.show()
                Log.e(TAG, "insertScanCode: error -> $errorCode,,,$errorBody ")
                resetProgressBarData()
            })

        } else if (pageCnt == "2"){
            // Reject endpoint; handled like input, with InsertScanListCodeSelectionThird for the
            // closing dialog.
            DistributionCommonAPIClass().postScanInsertResRejectList(codeListReq, {
                    response ->  // onSuccess callback

                isEndInsertCode = true
                nowProgress = 100
                setProgressBar("$nowProgress%", endInsertText, nowProgress, maxProgress, true)

                scanList = ArrayList()
                scanCodeList = ArrayList()

                val list = response.list
                val subtitle = getString(R.string.dist_scan_normal_result_alert_msg)

                val dialogMessage: String = String.format(
                    subtitle,
                    response.successCount, response.countAll
                )

                // failed codes returned by the server are listed
                for (i in list?.indices!!) {
                    scandto = ScanDataModel(list!![i].failCode, 1, list[i].errMsg)
                    scanList?.add(scandto!!)
                    scanCodeList?.add(list[i].failCode)
                }

                binding.tvScannerInfo.text = getString(R.string.radio_one_info2)
                recyclerviewAdapter  = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
                binding.scannerListRecyclerview.adapter = recyclerviewAdapter

                recyclerviewAdapter!!.notifyDataSetChanged()
                linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                binding.scannerListRecyclerview.layoutManager = linearLayoutManager


                lastScanCode = ""
                binding.tvScannerResult.text = ""


                binding.listResultCount.text = scanList!!.size.toString() + "/50"
                binding.qrCountText.text = scanList!!.size.toString() + getString(R.string.dist_scan_company_popup_count)


                //reject
                val agencyListCommonDialog = CommonDialogDistribution(
                    this,
                    "",
                    dialogMessage,
                    false,
                    false,
                    false,
                    true,
                    InsertScanListCodeSelectionThird(this@QRCustomScannerActivity)
                )
                agencyListCommonDialog.show()

                    }, { errorCode, errorBody ->

                val subTitle = getString(R.string.network_error_1)
                val dialogTitle = getString(R.string.network_error_2)

                val commonDialog = CommonDialogDistribution(
                    this,
                    subTitle,
                    dialogTitle,
                    false,
                    false,
                    false,
                    true,
                    SetOnClickNoOpSelection()
                )
                commonDialog.show()
                Log.e(TAG, "insertScanCode: error -> $errorCode,,,$errorBody ")
                resetProgressBarData()
            })

        }
    }

    // 상단 회사 넣어주는 부분
    private fun getCompanyList(data : HashMap<String, Any>?) {
        // Builds the query from member_no and company_type (pageCnt); missing keys become empty
        // values.
        var apiDataList = (
                "member_no=${data?.get("member_no") ?: ""}" +
                "&company_type=${data?.get("company_type") ?: ""}"
                )

        // The query goes through EncPostData.getEncParam before it is appended to the request URL.
        val url = "https://www.scanservice.example/mobile/inout/m_companylist.rdi?${EncPostData.getEncParam(this,
                apiDataList)}"

        DistributionCommonAPIClass().getCompanyListData(url) { response ->
            val result = "${response.result}"
            Log.e("result", "${result}")
            val dialogCompAry = ArrayList<String>()

            // The placeholder title always sits at position 0 and maps to "-1", which keeps the
            // selection at "no company" until the user picks one.
            dialogCompAry.add(resources.getString(R.string.company_dialog_title))
            spinnerMap[resources.getString(R.string.company_dialog_title)] = "-1"

            // Companies are added only when the server result is "1"; otherwise the spinner holds
            // just the placeholder.
            if (result == "1") {
                for (mapData in response.companyList) {
                    // Keys are company names, so two companies with the same name share the number
                    // of the later one.
                    spinnerMap[mapData.name] = "${mapData.no}"
                    dialogCompAry.add(mapData.name)
                }
            }

            // A new adapter replaces any earlier list.
            spiAdapter = ArrayAdapter(this@QRCustomScannerActivity, android.R.layout.simple_spinner_dropdown_item, dialogCompAry)

            try {
                binding.spiCompany.adapter = spiAdapter
                // The selection listener class takes this activity and reacts to spinner choices.
                binding.spiCompany.onItemSelectedListener =
                    CompanyListItemSelectedListener(this@QRCustomScannerActivity)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    // 뒤로가기 시 종료 팝업 표시
    private fun setGoBack() {
        // Writes which exit popup to show, then opens ClosePopup. Only work types "0", "1" and "2"
        // do this; for any other pageCnt a back press does nothing.
        try {
            with(binding) {
                when (pageCnt) {
                    "0", "1", "2" -> {
                        // "goMenu" is stored when there is no result text, and "dgoMenu" when
                        // there is, under the key "dialog_v" that ClosePopup can read.
                        if (tvScannerResult.text.toString().isEmpty()) {
                            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(baseContext,
                                "dialog_v", "goMenu")

                        } else {
                            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(baseContext,
                                "dialog_v", "dgoMenu")
                        }
                        closePopup = ClosePopup(this@QRCustomScannerActivity)
                        closePopup.show()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // If the popup cannot be shown, the screen just closes.
            finish()
        }
    }

    /**
     * Plain alert with a single OK button that does nothing; it cannot be cancelled by tapping
     * outside.
     */
    fun infoAlert(errMsg: String) {
        var builder: AlertDialog.Builder? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        } else {
            builder = AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
        }
        builder.setMessage(errMsg)
        builder.setPositiveButton(this.getString(R.string.ok)) { dialog, which -> }
        builder.setCancelable(false).create().show()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("TODO(\"Not yet implemented\")"))
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        try {
            // Each finished focus posts AUTO_FOCUS again after FOCUS_DELAY_TIME, which keeps
            // focusing in a loop; with a null handler the loop stops.
            mFocusHandler?.sendEmptyMessageDelayed(AUTO_FOCUS, FOCUS_DELAY_TIME.toLong())
            // The focus result is only logged; a failed focus still schedules the next attempt.
            Log.d("camera_success ? :", success.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        // 0 : 2차원바코드(QR) 모드, image QR 디코딩 타입값
        private const val DECODE_TYPE_IMAGE_QR = 0
        // wide micro QR 디코딩 타입값
        private const val DECODE_TYPE_MICRO_WIDE = 3
        // 1 : 길다란 1차원 바코드(Wide) 모드, wide image QR 디코딩 타입값
        private const val DECODE_TYPE_WIDE_QR = 1
        // micro QR 디코딩 타입값
        private const val DECODE_TYPE_MICRO = 2
        /**
         * Type 4 has no branch in getRTADecResult here, yet moveResult accepts it.
         */
        private const val DECODE_TYPE_WM_NDK = 4
        private const val CHECKAREA = 14
        /**
         * Kept in the companion, so it outlives a single activity instance; -1 means nothing has
         * been decoded yet, and moveResult ignores results while it holds -1 or 0.
         */
        private var g_DecodeType = -1                    // 정상적으로 디코딩된 바코드의 종류
        /**
         * Trimmed text of the last decode, written by getRTADecResult.
         */
        private  var scanIdx: String="-1"
        // 업무 구분 멤버변수
        private  var scanType:String="1"

        /**
         * Full display size set by setRealDisplayWindow; checkArea divides by these.
         */
        var realHeight: Int = 0
        var realWidth: Int = 0
        /**
         * aesData from the last successful native decode, or "" if there was none.
         */
        var aes : String = ""

        // 숫자 이외의 문자를 모두 제거
        fun convertStringToNumberString(p_string: String): String {
            // Removes every character that is not an ASCII digit: "AB-12 34" becomes "1234", and
            // input with no digits becomes "".
            val l_matcher = Pattern.compile("[^0-9]").matcher(p_string)
            val l_sb = StringBuffer()
            // Each match is replaced with nothing, and the text between matches is copied into the
            // buffer.
            while (l_matcher.find()) {
                l_matcher.appendReplacement(l_sb, "")
            }
            // Appends the text after the last match; without this the final run of digits would be
            // lost.
            l_matcher.appendTail(l_sb)
            return l_sb.toString()
        }
    }
}

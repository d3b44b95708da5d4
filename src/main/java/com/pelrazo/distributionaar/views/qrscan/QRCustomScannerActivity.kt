package com.pelrazo.distributionaar.views.qrscan

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.animation.Animation
import android.widget.ArrayAdapter

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.QRSoundManager
import com.pelrazo.distributionaar.adpter.RecyclerviewAdapter
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.model.DistributionCodeInsertListReq
import com.pelrazo.distributionaar.model.DistributionCodeInsertReq
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.dialog.ClosePopup
import com.pelrazo.distributionaar.views.dialog.DialogTransProgressDistribution

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class QRCustomScannerActivity : AppCompatActivity(), Camera.AutoFocusCallback {
    lateinit var binding: ActivityQrcustomScannerBinding
    private val TAG = QRCustomScannerActivity::class.java.simpleName
    private var isSetVib = false
    private var isFirstVib = false
    val LOCATION_INFO_CHECK: Int  = 10
    val SHOW_POPUP: Int  = 15
    val SHOW_BUTTONTIP1: Int  = 16
    val SHOW_BUTTONTIP2: Int  = 17
    val LOADING_TIMER: Int  = 18
    val SHOW_POPUP2: Int  = 19
    var out: ByteArrayOutputStream?=null
    val THREAD_STOP: Int  = 13
    private val DECODE_DELAY_TIME = 100

    /**
     * 100 + 1700 = 1800.
     */
    private val FOCUS_DELAY_TIME = DECODE_DELAY_TIME + 1700
    var timer: Boolean =true
    private var pictureBitmap: Bitmap? = null
    private var m_previewNDKImageX = 0
    private var m_previewNDKImageY = 0
    private var m_previewNDKImageWidth = 0
    private var m_previewNDKImageHeight = 0
    private var m_cameraCaptureByteArray: ByteArray? = null
    private var m_previewHeight = 0
    private var isFirstRing = false
    private var isSetRing = false
    private var isResume=false
    private var scanAnimation: AnimationDrawable?=null
    private var previewCallbackListener: Camera.PreviewCallback? = null

    var mContext: Context? = null
    var linearLayoutManager: LinearLayoutManager?=null
    var mFocusHandler: Handler? = null
    var start: Long = 0

    var checkareaHandler: Handler?=null
    var image_qrWidth = 0
    var image_qrHeight = 0
    var image_qrWidth_w = 0
    var image_qrHeight_w = 0


    private var spiAdapter: ArrayAdapter<String>?=null

    private val AUTO_FOCUS = 1
    private var mIqrMode = DECODE_TYPE_IMAGE_QR
    private var m_previewWidth = 0
    private var m_camerach = true
    private var m_surfaceView: QRScanSurfaceView?=null

    private var fab_open: Animation?=null
    private var fab_close: Animation?=null
    private var isFabOpen = false


    private val DENIED = "DENIED"
    private val EXPLAINED = "EXPLAINED"
    private var mSoundManager: QRSoundManager?=null
    private var tabLayout: TabLayout?=null
    var recyclerviewAdapter: RecyclerviewAdapter?=null
    var scandto: ScanDataModel?=null

    private var pageCnt = ""
    private var memberNo = ""
    private var memberId = ""

    private var spinnerMap: HashMap<String, Any> = HashMap()
    private var insertCodeReq: DistributionCodeInsertReq = DistributionCodeInsertReq()
    private var codeListReq: DistributionCodeInsertListReq = DistributionCodeInsertListReq()
    private var codeDetailType = ""
    private var codeType = CommonDistribution().TYPE_HT_QR
    private var resultCodeText = ""
    private var codeTypeOneOrMany = ""


    var langs: String = ""
    var lastScanCode: String? = ""
    var scanList: List<ScanDataModel>? = ArrayList()

    private var startInsertText = ""
    private var endInsertText = ""

    var scanCodeList: ArrayList<String>? = ArrayList()

    private lateinit var closePopup: ClosePopup
    private var isWarpchange = false
    private var isEndInsertCode = false

    // Emits "now%,max%" every 700 ms; holds at 99% until the code insert has finished
    private var progressFlow: Flow<String> = flow {
        // Reset on every collection, so a second collection counts up to 100 again instead of
        // using a stale maximum.
        maxProgress = 100
        while (true) {
            startInsertText = "$nowProgress%"
            endInsertText = "${maxProgress}%"
            // The text is built before the counter moves, so each emission shows the value from
            // the step before, starting at "0%,100%"; the last one emitted is the value just
            // before 100.
            val progressText = "$startInsertText,$endInsertText"

            if (nowProgress == 99 && !isEndInsertCode) {
                nowProgress = 99
            } else if (isEndInsertCode == true) {
                nowProgress = 100
            } else {
                nowProgress++
            }
            emit(progressText)

            if (nowProgress == maxProgress) {
                break
            }
            delay(700)
        }
        // Only reached when the loop breaks; if the collecting coroutine is cancelled during delay
        // or emit, this reset does not run.
        resetProgressBarData()
    }

    private var uiHandler: Handler? = null
    var nowProgress = 0
    var maxProgress = 100
    var progressDialog: DialogTransProgressDistribution? = null
    private var isGetCodeData = false
    private var radioScanType = 2
    var decodestart = false

    /**
     * Enabled from creation, so back presses never reach the default finish and always go through
     * setGoBack.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setGoBack()
        }
    }

    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    /**
     * Registered in a property initializer because activity result launchers must be registered
     * before the activity is started.
     */
    private val cameraPermissionsRequest =
        registerForActivityResult(
            ActivityResultContracts
                .RequestMultiplePermissions()
        ) { permissions ->
            val rejectedList = permissions.filterValues { !it }.keys.toMutableList()
            if (rejectedList.isNotEmpty()) {
                // A true rationale flag means the user refused but can be asked again. A false
                // flag after a refusal means the system will not prompt any more, so only the
                // settings screen can grant it.
                val permissionCheck = rejectedList.groupBy {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                        DENIED
                    } else {
                        EXPLAINED
                    }
                }
                val alertDialog: AlertDialog.Builder
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alertDialog =
                        AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                } else {
                    alertDialog = AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                }
                alertDialog.setMessage(getString(R.string.permission_allow))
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
                // Builder buttons set here replace those set for DENIED, so if both groups were
                // present the settings action would win.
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
                // Not cancelable, so the user must either retry or open settings, or else leave
                // the activity through Cancel.
                alertDialog
                    .setCancelable(false)
                    .create()
                    .show()
            } else {
                // permission Granted
                setlayout()
                isResume = false
            }
        }

    companion object {
        private const val DECODE_TYPE_IMAGE_QR = 0
        private const val DECODE_TYPE_MICRO_WIDE = 3
        private const val DECODE_TYPE_WIDE_QR = 1
        private const val DECODE_TYPE_MICRO = 2
        private const val DECODE_TYPE_WM_NDK = 4
        private const val CHECKAREA = 14
        /**
         * Companion state is static, so it is shared by every instance and outlives recreation of
         * the activity within the same process.
         */
        private var g_DecodeType = -1
        private  var scanIdx: String="-1"
        private  var scanType:String="1"

        /**
         * Static like the fields above: values written by one instance are seen by the next.
         */
        var realHeight: Int = 0
        var realWidth: Int = 0
        var aes : String = ""
    }
}

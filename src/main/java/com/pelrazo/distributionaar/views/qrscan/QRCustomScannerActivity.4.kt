package com.pelrazo.distributionaar.views.qrscan

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.hardware.Camera
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.material.tabs.TabLayout
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.QRSoundManager
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.model.ScanDataModel
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.Locale

/**
 * Camera screen that scans QR codes, either one at a time or in reader mode.
 */
class QRCustomScannerActivity: AppCompatActivity(), Camera.AutoFocusCallback {

    /** QR_Scanner **/
    private lateinit var binding: ActivityQrcustomScannerBinding

    /** QR_Scanner **/
    private var tabLayout: TabLayout? = null

    /** QR_Scanner **/
    private var isResume: Boolean = false

    /** QR_Scanner **/
    private var mContext: Context? = null

    /** QR_Scanner **/
    private var mSoundManager: QRSoundManager? = null

    /** QR_Scanner **/
    private var scanAnimation: AnimationDrawable? = null

    /** QR_Scanner **/
    private var out: ByteArrayOutputStream? = null

    /** QR_Scanner **/
    private var m_cameraCaptureByteArray: ByteArray? = null

    /** QR_Scanner **/
    private var pictureBitmap: Bitmap? = null

    /** QR_Scanner **/
    private var previewCallbackListener: Camera.PreviewCallback? = null

    /** QR_Scanner **/
    private var m_surfaceView: QRScanSurfaceView? = null

    /** QR_Scanner **/
    var mFocusHandler: Handler? = null

    /** QR_Scanner **/
    var uiHandler: Handler? = null

    /** QR_Scanner **/
    private val SHOW_POPUP = 0
    /**
     * The uiHandler codes have distinct values, so each removeMessages call cancels only one kind
     * of message.
     */
    private val SHOW_BUTTONTIP1 = 101
    private val SHOW_BUTTONTIP2 = 102
    private val LOCATION_INFO_CHECK = 103
    private val LOADING_TIMER = 104

    /** QR_Scanner **/
    val AUTO_FOCUS = 0

    /** QR_Scanner **/
    private var realWidth = 0
    private var realHeight = 0

    /** QR_Scanner **/
    private var timer = false

    /** QR_Scanner **/
    private var fab_open: Animation? = null
    private var fab_close: Animation? = null

    /** QR_Scanner **/
    var decodestart = false

    /** QR_Scanner **/
    private var radioScanType: Int = 0

    /** QR_Scanner **/
    private var lastScanCode: String? = null
    private var scanList: List<ScanDataModel>? = null
    private var scanCodeList: ArrayList<String>? = null
    private var checkareaHandler: Handler? = null

    private fun requestPermissions() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
            cameraPermissionsRequest.launch(cameraPermissions)
        } else {
            // The layout is built right away only when the camera permission is already granted.
            setlayout()
            isResume = false
        }
    }

    private val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA
    )

    /**
     * This must be assigned before requestPermissions runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cameraPermissionsRequest: ActivityResultLauncher<Array<String>>

    private fun setlayout(){
        val window: Window = getWindow()
        window.setContentView(R.layout.qr_camera)

        // The saved language is applied to the resources before any view reads a string.
        val language =
            SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext!!, SmartHologramSharedPrefrerence.SETTING_LANGUAGE)

        val locale = Locale(language)
        val configuration: Configuration = mContext!!.resources.configuration
        configuration.locale = locale
        val resources: Resources = mContext!!.resources
        resources.updateConfiguration(configuration, mContext!!.resources.displayMetrics)

        binding.root.resources.updateConfiguration(configuration, null)

        val inflater = this.getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // This keeps the screen on for as long as the scanner window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        val rParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // binding.root is stacked over the qr_camera layout set above, filling the window. The
        // scanner UI is drawn on top of that layout, not in place of it.
        window.addContentView(binding.root, rParams)

        setItem()
    }

    private fun setItem() {
        // Any exception here skips every later step, including the handlers and the radio
        // listener.
        try {
            binding.imgAmin.setBackgroundResource(R.drawable.scan_normal_ani)
            // The cast requires scan_normal_ani to be an animation-list drawable.
            scanAnimation = binding.imgAmin.getBackground() as AnimationDrawable
            mSoundManager = QRSoundManager(this)
            QRSoundManager.getInstance(this.baseContext)

            fab_open = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_open)
            fab_close = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_close)

            val pagerAdapter = QRScanPagerAdapter(supportFragmentManager, mContext)
            binding.scanViewpager.adapter = pagerAdapter
            binding.scanViewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

            m_surfaceView = findViewById<QRScanSurfaceView>(R.id.qr_surfaceview)
            m_surfaceView?.setBackgroundColor(Color.TRANSPARENT)

            // The handlers are created before the radio listener is set, because that listener
            // clears their pending messages.
            setFuncSettingFloating()
            setRealDisplayWindow()
            setUiHandler()
            setFocusHandler()
            setCheckAreaHandler()
            buttonselect()

            // Switching mode resets the session: the lists, the last code, the count and the
            // result text are cleared, pending messages are removed, and decoding starts again.
            binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == binding.radioOne.id) {
                    radioScanType = 0
                    binding.tvScannerInfo.text = getString(R.string.radio_one_info)
                    setRecyclerview()
                } else if (checkedId == binding.radioReader.id) {
                    radioScanType = 1
                    runOnUiThread {
                        binding.scannerListRecyclerview.visibility = View.GONE
                        binding.onescanLayout.visibility = View.GONE
                        binding.leaderScanLayout.visibility = View.VISIBLE
                    }
                }
                if (timer || decodestart) {

                }
                scanList = ArrayList()
                scanCodeList = ArrayList()
                lastScanCode = ""
                // For example, this gives "0" followed by the count suffix string.
                binding.qrCountText.text = "0" + getString(R.string.dist_scan_company_popup_count)
                binding.tvScannerResult.text = ""
                binding.spiCompany.setSelection(0)
                mFocusHandler?.removeMessages(AUTO_FOCUS)
                uiHandler?.removeMessages(SHOW_POPUP)
                uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                timer = true
                decodestart()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pending messages are removed so no popup, tip or focus request fires while paused.
        mFocusHandler?.removeMessages(AUTO_FOCUS)
        uiHandler?.removeMessages(SHOW_POPUP)
        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
        uiHandler?.removeMessages(LOADING_TIMER)


        m_surfaceView?.apply {
            if( m_camera!=null ) {
                if (g_cameraAble) {
                    // The preview callback is cleared before the surface is torn down, so no frame
                    // is delivered to a camera being released.
                    m_camera.setPreviewCallback(null)
                    surfaceDestroyed(holder)
                }
            }
            // This nulls the field while the apply receiver still holds the view, so the calls
            // above still run. onDestroy's m_surfaceView blocks act only if the field was set
            // again after this.
            m_surfaceView = null
        }
    }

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
        if( pictureBitmap!=null ) {
            // The bitmap is recycled before its reference is dropped, which frees its pixel memory
            // straight away.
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
        mFocusHandler?.removeMessages(0)
        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
        // 0 is SHOW_POPUP's value, so this drops any pending popup messages.
        uiHandler?.removeMessages(0)
        m_surfaceView?.apply {
            if( m_camera!=null ) {
                if (g_cameraAble) {
                    m_camera.setPreviewCallback(null)
                    surfaceDestroyed(holder)
                }
            }
        }
    }

    private fun setRealDisplayWindow() {
        try {
            val dm = DisplayMetrics()
            val lwidth: Int
            val lheight: Int
            // Below API 30, getRealMetrics includes the system bars. From API 30, the current
            // window bounds are used. For example, a 1080x2400 screen gives realWidth 1080 and
            // realHeight 2400.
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
            realWidth = lwidth
            realHeight = lheight
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setFocusHandler() {
        mFocusHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == AUTO_FOCUS) {
                    // Pending AUTO_FOCUS messages are dropped first, so bursts of posts collapse
                    // into one autofocus request.
                    val fHandler = mFocusHandler
                    fHandler?.removeMessages(AUTO_FOCUS)
                    try {
                        m_surfaceView?.apply {
                            // The result comes back to this activity through
                            // Camera.AutoFocusCallback. Exceptions from a camera in a bad state
                            // are caught below, so the handler keeps running.
                            m_camera?.autoFocus(this@QRCustomScannerActivity)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun setCheckAreaHandler() {
        checkareaHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // 10 is not one of the named message codes, so senders must post exactly 10 to
                // trigger checkArea.
                if (msg.what == 10) {
                    checkArea()
                }
            }
        }
    }
}

package com.pelrazo.distributionaar.views.qrscan

import ScanTag.ndk.det.DetNDK
import android.content.Context
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.LocaleContextWrapper
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.views.dialog.DialogTransProgressDistribution
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class QRCustomScannerActivity : AppCompatActivity(), Camera.AutoFocusCallback {
    lateinit var progressDialog: DialogTransProgressDistribution
    private var m_previewNDKImageX = 0
    private var m_previewNDKImageY = 0
    private var m_previewNDKImageWidth = 0
    private var m_previewNDKImageHeight = 0
    private val TAG: String
    private var m_previewWidth = 0
    private var m_previewHeight = 0
    private var m_cameraCaptureByteArray: ByteArray? = null
    private var isWarpchange: Boolean = false
    private var previewCallbackListener: Camera.PreviewCallback? = null
    private val SHOW_POPUP: Int
    private val THREAD_STOP: Int
    internal var uiHandler: Handler? = null
    private var m_camerach: Boolean = false
    private var isResume = false
    private var mContext: Context? = null
    private var mIqrMode = 0
    private var langs: String = ""
    private var start = 0L
    internal var decodestart = false
    internal var timer = false

    internal lateinit var binding: ActivityQrcustomScannerBinding

    // 플래시 온 오프 애니메이션
    private var isFabOpen = false
    private var fab_open: Animation? = null
    private var fab_close: Animation? = null

    // 업무 구분 멤버변수
    private var pageCnt = ""

    // 멤버 변수
    private  var memberNo = ""
    private var memberId = ""

    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The caller receives RESULT_CANCELED when the user backs out.
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Toggles the three buttons together; they are clickable only while shown.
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

    private fun decodeImageQR() {
        // timer is set in onResume, so the 30-second message is scheduled once per resume, on the
        // first decode attempt.
        if (timer == true) {
            timer = false
            // 스캔 미감지 시간 설정
            uiHandler?.sendEmptyMessageDelayed(SHOW_POPUP, 30000L)
        }

        // RTA 방식
        val resultStr = getRTADecResult(mIqrMode)
        // On success m_camerach stays false, so the preview callback stops handing in frames.
        if (resultStr != null) {
            resultStr.trim { it <= ' ' }
            val message = Message()
            message.what = THREAD_STOP
            message.obj = resultStr
            uiHandler?.sendMessage(message)
        } else {
            // Re-arms the preview callback so the next frame is decoded.
            m_camerach = true
        }
    }

    private fun getRTADecResult(iqrMode: Int): String? {
        var text: String? = null

        // Flips on every call, so consecutive frames alternate the warp flag passed to joyNdkMat.
        isWarpchange = !isWarpchange

        // Only the first width*height bytes of the preview buffer are copied. For example,
        // 1280x720 gives 921,600 bytes.
        val length = m_previewWidth * m_previewHeight
        val inbyteData = ByteArray(length)

        try {
            System.arraycopy(m_cameraCaptureByteArray, 0, inbyteData, 0, length)
        } catch (e: NullPointerException) {
            return null
        }

        var iresult = 0
        var decdata: ByteArray? = ByteArray(128)
        decdata.fill(0)
        var namedata: String? = ""
        var aesData: String? = ""
        var tmpStr = ""

        val strArray = arrayOf<String?>("", "", "")

        val ndkAES = DetNDK()
        var ndkimagex: Int = m_previewNDKImageX

        try {
            mContext?.packageName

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

                // Net shift from the first attempt is +64 then -168, so -104. With x = 200 the
                // three attempts use 200, 264 and 96.
                ndkimagex -= 168
            }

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

        // Only results 1 to 4 reach a decoder. Any other value, including -1 after all three
        // attempts, leaves text null and scanType unchanged.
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
                    // A throwing native decoder counts as no result, and g_DecodeType is reset to
                    // 0 below.
                    g_DecodeType = 0
                    e.printStackTrace()
                    decdata = null
                    iresult = 0
                }

                namedata = strArray[0]
                aesData = strArray[1]
                // Logs when namedata is null as well as when it is non-empty.
                if (namedata?.isEmpty() != true) {
                    Log.d("TH", "name no empty")
                }
                if (iresult > 0) {
                    try {
                        text = String(decdata ?: ByteArray(0), Charset.forName("UTF-8"))
                        aes = aesData ?: ""
                        var strArr: Array<String>? = null
                        if (g_DecodeType == DECODE_TYPE_MICRO) {
                            // Micro results are split on commas, and the second field is used when
                            // there are at least two. For example, "a,b" yields "b"; a single
                            // field is kept whole.
                            strArr = text.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (strArr.size >= 2) {
                                text = strArr[1]
                            }
                        }
                        // In wide mode the type is upgraded: image QR 1 becomes 3, micro 2 becomes
                        // 4.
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
            // Trim drops every char at or below space, NUL included, so zero padding from the
            // 128-byte buffer does not reach scanIdx. The returned text is not trimmed here.
            scanIdx = text.trim { it <= ' ' }
        }
        return text
    }

    /**
     * Runs before onCreate, so the stored language must be applied here for resources to be
     * localised. Throws if newBase is null.
     */
    override fun attachBaseContext(newBase: Context?) {
        var sharedLanguage = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(newBase!!,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE)

        var commonClass = CommonDistribution()
        langs = commonClass.setSystemLanguge.invoke(sharedLanguage, newBase)
        Log.d("Disatt", langs.toString())
        val context: Context = LocaleContextWrapper.wrap(newBase, langs)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityQrcustomScannerBinding.inflate(layoutInflater)

        // Set here because onResume dereferences mContext with !!, and onCreate always runs first.
        mContext = this@QRCustomScannerActivity

        var sharedLanguage = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(this,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE)

        var commonClass = CommonDistribution()
        langs = commonClass.setSystemLanguge.invoke(sharedLanguage, mContext!!)
        Log.d("Dis!!!!!!", langs)

        progressDialog = DialogTransProgressDistribution(this)

        onBackPressedDispatcher.addCallback(this@QRCustomScannerActivity, backPressCallback)

        start = System.currentTimeMillis()

        // 업무 구분 취합
        pageCnt = intent.extras?.getString("pageCnt") ?: ""

        // 멤버 취합
        memberNo = intent.extras?.getString("member_no") ?: ""
        memberId = intent.extras?.getString("member_id") ?: ""

        try {
            // "0" and "1" select their titles; any other value, including a missing extra, shows
            // the reject title.
            if (pageCnt == "0") {
                binding.tvQrScanTitle.text = getString(R.string.input_title)
            } else if (pageCnt == "1") {
                binding.tvQrScanTitle.text = getString(R.string.output_title)
            } else {
                binding.tvQrScanTitle.text = getString(R.string.reject_title)
            }

            // 맴버가 존재할 경우
            var tvMemberId = binding.tvQrScanDesc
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
        // Both values are empty strings when the extras are missing.
        params["company_type"] = pageCnt
        params["member_no"] = memberNo
        getCompanyList(params)

        // preview Listener
        previewCallbackListener =
            Camera.PreviewCallback { bytes, camera ->
                if (m_camerach) {
                    m_camerach = false
                    m_cameraCaptureByteArray = bytes

                    decodeImageQR()
                }
            }
    }

    override fun onResume() {
        super.onResume()

        var sharedLanguage = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext!!,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE)

        var commonClass = CommonDistribution()
        var languageClass = commonClass.setSystemLanguge.invoke(sharedLanguage, mContext!!)

        // Reset on every resume so the no-scan timer is re-armed.
        decodestart = false
        timer = true
        // requestPermissions runs only on the first resume of this instance.
        if (!isResume) {
            isResume = true
            requestPermissions()
        }
    }

    /**
     * These fields are static, so they are shared by all instances and outlive the activity.
     */
    companion object {
        private var aes = ""
        private var scanIdx = ""

        private var g_DecodeType = 0                    // 정상적으로 디코딩된 바코드의 종류
        private val DECODE_TYPE_IMAGE_QR = 1           // image QR 디코딩 타입값
        private val DECODE_TYPE_MICRO = 2            // micro QR 디코딩 타입값
        private val DECODE_TYPE_WIDE_QR = 3          // wide image QR 디코딩 타입값
        private val DECODE_TYPE_MICRO_WIDE = 4        // wide micro QR 디코딩 타입값

        // 업무 구분 멤버변수
        private var scanType = ""
    }
}

package com.pelrazo.distributionaar.views.qrscan

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.hardware.Camera
import android.os.Build
import android.os.Handler
import android.os.Vibrator
import android.util.Log
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.pelrazo.distributionaar.BuildConfig
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.QRSoundManager
import com.pelrazo.distributionaar.api.common.DistributionCommonAPIClass
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.model.DistributionCodeInsertReq
import com.pelrazo.distributionaar.model.DistributionCodeScanReq
import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution
import com.pelrazo.distributionaar.views.dialog.DialogTransProgressDistribution

class QRCustomScannerActivity : AppCompatActivity(), Camera.AutoFocusCallback {

    internal var decodestart = false
    private var isSetVib = false
    private var isSetRing = false
    private var isFirstVib = false
    private var isFirstRing = false


    private var m_previewWidth: Int = 0
    private var m_previewHeight: Int = 0

    private var m_previewNDKImageWidth: Int = 0
    private var m_previewNDKImageHeight: Int = 0
    private var m_previewNDKImageX: Int = 0
    private var m_previewNDKImageY: Int = 0

    private var scanAnimation: AnimationDrawable? = null

    private var checkareaHandler: Handler? = null



    private val TAG: String
    private val FOCUS_DELAY_TIME: Int
    val AUTO_FOCUS: Int
    private var mIqrMode: Int = 0
    private var image_qrWidth = 0
    private var image_qrHeight = 0
    private var image_qrWidth_w = 0
    private var image_qrHeight_w = 0
    private var isFabOpen: Boolean = false
    private var m_camerach: Boolean = false   //카메라 미리보기 세팅

    private var m_surfaceView: QRScanSurfaceView? = null
    private var mFocusHandler: Handler? = null

    internal var progressDialog: DialogTransProgressDistribution? = null
    private var isGetCodeData = false


    /*전달받는 데이터*/
    lateinit var binding: ActivityQrcustomScannerBinding
    private var memberNo: String? = null // 회원 번호
    private lateinit var insertCodeReq: DistributionCodeInsertReq
    private var codeDetailType: String? = null
    private var codeType = "" //QR코드 타입


    private var resultCodeText : String? = null // 정보 조회했을 때 나오는 QR 데이터
    private var codeTypeOneOrMany : String? = null // 정보 조회했을 때 나오는 QR 데이터


    private var langs: String? = null



    private var mSoundManager: QRSoundManager? = null

    private var previewCallbackListener: Camera.PreviewCallback? = null


    private fun moveResult(pStr: String) {
        isFirstVib = true
        isFirstRing = true
        if (isSetVib) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(500) // 0.5초간 진동
        }
        if (isSetRing) {
            mSoundManager?.playSound()
        }
        // Only these decode types start a server lookup. Any other type gets just the vibration
        // and sound.
        if (g_DecodeType == DECODE_TYPE_IMAGE_QR || g_DecodeType == DECODE_TYPE_MICRO || g_DecodeType == DECODE_TYPE_MICRO_WIDE
            || g_DecodeType == DECODE_TYPE_WM_NDK || g_DecodeType == DECODE_TYPE_WIDE_QR
        ) {
            // The preview callback can deliver the same code on many frames. This flag drops
            // further lookups until the request in flight ends, and both result callbacks clear
            // it.
            if (isGetCodeData) return

            val resultStr = convertStringToNumberString(pStr)
            Log.e(TAG, "moveResult: resultStr ::$resultStr")
            getScanDistributionData(resultStr)

        }
    }



    fun checkImage() { //Imgae 사각형 안의 위치값을 위해서
        image_qrWidth = binding.imgAmin.measuredWidth
        image_qrHeight = binding.imgAmin.measuredHeight
        // The wide frame is 1.2 times as wide and 0.7 times as high as the normal one. E.g.
        // 500x500 becomes 600x350.
        image_qrWidth_w = (image_qrWidth * 1.2).toInt()
        image_qrHeight_w = (image_qrHeight * 0.7).toInt()
    }


    fun checkArea() {
        val width = binding.imgAmin.measuredWidth
        val height = binding.imgAmin.measuredHeight

        // A width of 0 means the frame view was not measured yet.
        if (image_qrWidth == 0) {
            checkImage()
        }
        val amin_loc = IntArray(2)
        binding.imgAmin.getLocationOnScreen(amin_loc)
        val image_qr_real_X = amin_loc[0]
        val image_qr_real_Y = amin_loc[1] + 50//50은 오프셋 값
        try {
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

        m_previewNDKImageWidth = (m_previewWidth * (height / realHeight.toFloat())).toInt() //Image뷰의 핸드폰 내의 크기와 비교하여서 각 변의 길이를 구해야 함
        m_previewNDKImageHeight = (m_previewHeight * (width / realWidth.toFloat())).toInt()

        // Always raises each side to the next multiple of 4, so 401 becomes 404 and an exact 404
        // becomes 408.
        m_previewNDKImageWidth += 4 - m_previewNDKImageWidth % 4
        m_previewNDKImageHeight += 4 - m_previewNDKImageHeight % 4

        m_previewNDKImageX = (m_previewWidth * (image_qr_real_Y / realHeight.toFloat())).toInt()
        m_previewNDKImageY = (m_previewHeight * (image_qr_real_X / realWidth.toFloat())).toInt()


        if (m_previewNDKImageX < 0) m_previewNDKImageX = 0
        if (m_previewNDKImageY < 0) m_previewNDKImageY = 0


        //정방형으로 만들기
        if (m_previewNDKImageWidth == m_previewNDKImageHeight) {
        } else {
            if (m_previewNDKImageWidth > m_previewNDKImageHeight) {
                // Moves the start back by half the difference so the square stays centred on the
                // frame. E.g. width 400 and height 300 move Y back by 50, then height becomes 400.
                m_previewNDKImageY -= ((m_previewNDKImageWidth - m_previewNDKImageHeight) / 2.0f).toInt()
                m_previewNDKImageHeight = m_previewNDKImageWidth
            } else {
                m_previewNDKImageX -= ((m_previewNDKImageHeight - m_previewNDKImageWidth) / 2.0f).toInt()
                m_previewNDKImageWidth = m_previewNDKImageHeight
            }
        }

        if (!decodestart) {
            decodestart()
        }
    }

    //프리뷰 시작하기
    private fun previewStart() {

        // 프리뷰 콜백 시작.
        if (m_surfaceView != null && m_surfaceView?.m_camera != null) {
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
        // Set first so checkArea does not call this again on its next run.
        decodestart = true
        m_camerach = true
        // Without a camera, focus and the preview callback are skipped, but the frame animation
        // still starts.
        if (m_surfaceView?.m_camera != null) {
            previewStart()
            try {
                m_surfaceView!!.m_camera.autoFocus(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            startAutoFocus()
            focusStart()
        }
        isFabOpen = true
        anim()
    }


    /**
     * 자동초점 시작
     */

    private fun startAutoFocus() {
        // mFocusHandler must be assigned before decoding starts, or this throws.
        mFocusHandler!!.sendEmptyMessageDelayed(AUTO_FOCUS, FOCUS_DELAY_TIME.toLong())
    }

    private fun focusStart() {
        mainThreadSetFocus()
    }

    private fun mainThreadSetFocus() {
        if (image_qrWidth == 0) checkImage()
        // Stops the old drawable before the background is replaced, so the previous animation does
        // not keep running.
        if (scanAnimation?.isRunning == true) scanAnimation?.stop()
        // Modes other than image and wide leave the frame and its animation unchanged.
        if (mIqrMode == DECODE_TYPE_IMAGE_QR) {
            if (image_qrWidth != 0) {
                val params = RelativeLayout.LayoutParams(image_qrWidth, image_qrHeight)
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                binding.imgAmin.layoutParams = params
            }
            binding.imgAmin.setBackgroundResource(R.drawable.scan_normal_ani)
            // The cast needs scan_normal_ani to be an animation drawable.
            scanAnimation = binding.imgAmin.background as AnimationDrawable
            // Posts message 10 to checkareaHandler after 1 s in image mode. The wide branch uses
            // 0.5 s instead.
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
            checkareaHandler?.sendEmptyMessageDelayed(10, 500)
            scanAnimation?.start()
        }
    }






    /*QR 코드 정보 조회하기*/
    private fun getScanDistributionData(codeNo: String) {
        // Set before the request so frames decoded meanwhile are ignored in moveResult.
        isGetCodeData = true
        progressDialog?.show()

        val insertreq = DistributionCodeScanReq(codeType, codeNo, memberNo, langs)
        val distributionAPI = DistributionCommonAPIClass()

        distributionAPI.getScanDistributionData(
            insertreq,
            { resp ->

                var codeTypeOneOrMany = ""
                // 리더기 코드일 때 출력되는 시작 ~ 끝 번호
                var codeRange = ""

                // A codeType that is not numeric falls to the else branch and shows no type label.
                val typeCode = resp.codeType.toIntOrNull()
                when (typeCode) {
                    // Reader codes add a line break after the label and then the "start ~ end"
                    // range.
                    0 -> {
                        codeTypeOneOrMany = getString(R.string.htqr_reader) + "\n"
                        codeRange = "${resp.startNo} ~ ${resp.endNo}"
                    }
                    1 -> codeTypeOneOrMany = getString(R.string.htqr_one)
                    else -> codeTypeOneOrMany = ""
                }
                this@QRCustomScannerActivity.codeTypeOneOrMany = codeTypeOneOrMany

                try {
                    // E.g. codeNo "123" with type 0, start 10 and end 20 shows "123", then the
                    // reader label, then "10 ~ 20".
                    val checkText = codeNo + "\n" + codeTypeOneOrMany + codeRange
                    resultCodeText = checkText
                    binding.tvScannerResult.setText(checkText)
                    // Only the type label is drawn bold in blue_2. The code number and range keep
                    // the default style.
                    CommonDistribution().changeArrayTextStyle(
                        binding.tvScannerResult,
                        this,
                        arrayListOf(codeTypeOneOrMany),
                        arrayListOf(R.color.blue_2),
                        arrayListOf(Typeface.BOLD)
                    )
                    binding.tvScannerResultDelete.visibility = VISIBLE

                    setOnChangeScanCnt(cnt = resp.codeCnt)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // Cleared only after the result is on screen, so the next scan cannot overwrite it
                // halfway.
                isGetCodeData = false
                progressDialog?.dismiss()

                codeDetailType = resp.codeType
                // insertCodeReq is lateinit and must be initialized before a lookup succeeds, or
                // this throws.
                insertCodeReq.codeNo = codeNo
            },
            { code, message ->
                when (code) {
                    // 999 shows a fixed network error text. 444 shows the server's own message.
                    999 -> {
                        CommonDialogDistribution(this, "", getString(R.string.network_error_2),
                            false,false, false,
                            canceled = true, object :
                                CommonDialogDistribution.DistributionCommonOnSelection {
                                override fun onPositiveResult(dialogString: String) {
                                    // Pressing the positive button only writes device, app and
                                    // error details to the log.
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
                            canceled = true, object :
                                CommonDialogDistribution.DistributionCommonOnSelection {
                                override fun onPositiveResult(dialogString: String) {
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
                // Runs for every error code, so scanning resumes after a failure.
                isGetCodeData = false
                progressDialog?.dismiss()
            }
        )
    }










}

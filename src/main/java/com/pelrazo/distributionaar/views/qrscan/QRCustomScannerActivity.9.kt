package com.pelrazo.distributionaar.views.qrscan

import android.app.AlertDialog
import android.hardware.Camera
import android.os.Build
import android.os.Handler
import android.util.Log
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.EncPostData
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.api.common.DistributionCommonAPIClass
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.views.dialog.ClosePopup
import java.util.regex.Pattern

class QRCustomScannerActivity : AppCompatActivity(), Camera.AutoFocusCallback {

    lateinit var binding: ActivityQrcustomScannerBinding
    private lateinit var closePopup: ClosePopup

    private val FOCUS_DELAY_TIME = 1
    private var mFocusHandler: Handler? = null
    val AUTO_FOCUS = 0

    private var spiAdapter: ArrayAdapter<String>? = null
    private var pageCnt: String = ""
    private var spinnerMap: HashMap<String, Any> = HashMap()

    // 상단 회사 넣어주는 부분
    private fun getCompanyList(data : HashMap<String, Any>?) {
        // A missing key or a null map sends an empty value, and the whole query is passed through
        // EncPostData.getEncParam before it goes into the URL.
        var apiDataList = (
                "member_no=${data?.get("member_no") ?: ""}" +
                "&company_type=${data?.get("company_type") ?: ""}"
                )

        val url = "https://www.scanservice.example/mobile/inout/m_companylist.rdi?${EncPostData.getEncParam(this,
                apiDataList)}"

        DistributionCommonAPIClass().getCompanyListData(url) { response ->
            val result = "${response.result}"
            Log.e("result", "${result}")
            val dialogCompAry = ArrayList<String>()

            dialogCompAry.add(resources.getString(R.string.company_dialog_title))
            // The title entry is always added first and mapped to "-1", so position 0 is a
            // placeholder and the list is never empty, even when the request fails.
            spinnerMap[resources.getString(R.string.company_dialog_title)] = "-1"

            if (result == "1") {
                for (mapData in response.companyList) {
                    // Names are map keys, so a repeated company name keeps only the last number
                    // but still appears twice in the list.
                    spinnerMap[mapData.name] = "${mapData.no}"
                    dialogCompAry.add(mapData.name)
                }
            }

            spiAdapter = ArrayAdapter(this@QRCustomScannerActivity, android.R.layout.simple_spinner_dropdown_item, dialogCompAry)

            try {
                binding.spiCompany.adapter = spiAdapter
                binding.spiCompany.onItemSelectedListener =
                    CompanyItemSelectedListener(this@QRCustomScannerActivity)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    // 뒤로가기 시 종료 팝업 표시
    private fun setGoBack() {
        try {
            with(binding) {
                // Only page values "0", "1" and "2" show the close popup; any other value leaves
                // back presses doing nothing here.
                when (pageCnt) {
                    "0", "1", "2" -> {
                        // The stored "dialog_v" value depends on whether a scan result is on
                        // screen.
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
            // If building the popup fails, the activity closes instead.
            ex.printStackTrace()
            finish()
        }
    }

    fun infoAlert(errMsg: String) {
        var builder: AlertDialog.Builder? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        } else {
            builder = AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
        }
        builder.setMessage(errMsg)
        builder.setPositiveButton(this.getString(R.string.ok)) { dialog, which -> }
        // The dialog can't be cancelled, so only the OK button closes it.
        builder.setCancelable(false).create().show()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("TODO(\"Not yet implemented\")"))
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        try {
            // Each finished focus posts AUTO_FOCUS again after 1 ms, which keeps focusing in a
            // loop; with a null handler the loop stops.
            mFocusHandler?.sendEmptyMessageDelayed(AUTO_FOCUS, FOCUS_DELAY_TIME.toLong())
            Log.d("camera_success ? :", success.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        var scanType: String = ""
        var scanIdx: String = ""
        var aes: String = ""


        val DECODE_TYPE_WM_NDK = 0
        val DECODE_TYPE_IMAGE_QR = 1
        val DECODE_TYPE_WIDE_QR = 2
        val DECODE_TYPE_MICRO = 3
        val DECODE_TYPE_MICRO_WIDE = 4
        val CHECKAREA = 96
        var g_DecodeType = DECODE_TYPE_IMAGE_QR

        /**
         * Only code inside the companion can assign these.
         */
        var realHeight = 0
            private set
        var realWidth = 0
            private set

        // 숫자 이외의 문자를 모두 제거
        fun convertStringToNumberString(p_string: String): String {
            val l_matcher = Pattern.compile("[^0-9]").matcher(p_string)
            val l_sb = StringBuffer()
            while (l_matcher.find()) {
                l_matcher.appendReplacement(l_sb, "")
            }
            return l_sb.toString()
        }
    }

}

package com.pelrazo.distributionaar.views.qrscan

import android.app.Activity
import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.adpter.RecyclerviewAdapter
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class QRCustomScannerActivity : AppCompatActivity(), Camera.AutoFocusCallback {

    private lateinit var binding : ActivityQrcustomScannerBinding
    private var uiHandler: Handler? = null
    private var radioScanType = 0
    var scanList: MutableList<ScanDataModel>? = null
    var recyclerviewAdapter: RecyclerviewAdapter? = null
    var scanCodeList: ArrayList<String>? = null
    private val THREAD_STOP: Int
    private var decodestart = false
    var mContext: Context? = null
    var mFocusHandler: Handler? = null
    private var m_surfaceView: QRScanSurfaceView? = null
    var scandto: ScanDataModel? = null
    private val AUTO_FOCUS: Int
    private var timer = false

    private fun setUiHandler() {
        // Built on the main looper, so the list, labels and dialogs are always touched on the UI
        // thread, whichever thread sends the message.
        val uiLooper = Looper.getMainLooper() // 메인쓰레드 UI핸들러

        uiHandler = object : Handler(uiLooper) {
            override fun handleMessage(msg: Message) {
                // Message obj must be a String for THREAD_STOP, because each use casts it
                // directly.
                when (msg.what) {
                    THREAD_STOP -> {
                        var flag = false
                        if (radioScanType == 0) {
                            if (scanCodeList!!.size > 0) {

                                // With at least one code already stored, lastScanCode is re-read
                                // from the newest scanList entry, so the repeat check compares
                                // against the most recent saved code.
                                lastScanCode = scanList!![scanList!!.size - 1].codeNo
                                for( i in scanList!!.indices){
                                    if (msg.obj as String == scanList!![i].codeNo) {
                                        flag = true
                                    }
                                }

                                // A repeat of the most recent code is not treated as a duplicate.
                                // Only a match with an earlier entry keeps flag set.
                                if (msg.obj as String != lastScanCode) {
                                    timer = true
                                    decodestart()
                                } else {
                                    flag = false
                                }
                            } else {
                                lastScanCode = ""
                            }


                            // A code that matches an earlier entry stops the preview frames and
                            // cancels pending focus, popup, tip and location messages, so none of
                            // them fire over the duplicate dialog.
                            if (flag) {
                                //스캔한 리스트 중에서 중복될 경우
                                mFocusHandler?.removeMessages(AUTO_FOCUS)
                                uiHandler?.removeMessages(SHOW_POPUP)
                                uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                                uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                                uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                                try {

                                    // Clearing the preview callback stops further frames from
                                    // reaching the decoder while the dialog is open.
                                    m_surfaceView?.m_camera?.setPreviewCallback(null)
                                    CommonDialogDistribution(this@QRCustomScannerActivity as Activity, "", getString(R.string.scan_toast_msg), false, false, false, true, scanDialogSelection1(this@QRCustomScannerActivity) as CommonDialogDistribution.DistributionCommonOnSelection).show()
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                // The 50-code limit applies only to a new code. A repeat of the
                                // last code still falls through to the restart below, and the
                                // return keeps the list from growing past 50.
                                if (scanCodeList!!.size == 50) {
                                    if (msg.obj as String != lastScanCode) {
                                        mFocusHandler?.removeMessages(AUTO_FOCUS)
                                        uiHandler?.removeMessages(SHOW_POPUP)
                                        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                                        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                                        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                                        try {

                                            m_surfaceView?.m_camera?.setPreviewCallback(null)
                                            CommonDialogDistribution(this@QRCustomScannerActivity as Activity, "", getString(R.string.dist_scan_normal_error_max_count), false, false, false, true, scanDialogSelection2(this@QRCustomScannerActivity) as CommonDialogDistribution.DistributionCommonOnSelection).show()
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()
                                        }
                                        return
                                    }
                                }


                                // Holding the camera on the same code keeps decoding without
                                // adding it again.
                                if (msg.obj as String == lastScanCode) {
                                    //마지막 스캔한것과 같은것을 계속하여 스캔 했을 경우
                                    timer = true
                                    decodestart()
                                } else {

                                    // A new entry starts with 0 and an empty string. Only the code
                                    // itself comes from the decoded text.
                                    scandto = ScanDataModel(msg.obj as String, 0, "")


                                    if (scanList != null) {
                                        scanList!!.add(scandto!!)
                                    }
                                    if (scanCodeList != null) {
                                        // scanCodeList keeps the converted form of each code,
                                        // while scanList keeps the raw text. The size of
                                        // scanCodeList drives the count labels and the limit.
                                        scanCodeList!!.add(
                                            convertStringToNumberString(msg.obj as String)
                                        )
                                    }
                                    mFocusHandler?.removeMessages(AUTO_FOCUS)
                                    uiHandler?.removeMessages(SHOW_POPUP)
                                    uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                                    uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                                    uiHandler?.removeMessages(LOCATION_INFO_CHECK)

                                    recyclerviewAdapter = RecyclerviewAdapter(mContext!!, scanList?:ArrayList())

                                    binding.scannerListRecyclerview.adapter = recyclerviewAdapter
                                    recyclerviewAdapter!!.notifyDataSetChanged()
                                    // This is the index of the newest item. For example, the third
                                    // code gives position 2.
                                    recyclerviewAdapter!!.notifyItemInserted(scanCodeList!!.size - 1)
                                    linearLayoutManager = LinearLayoutManager(
                                        mContext,
                                        LinearLayoutManager.VERTICAL,
                                        false
                                    )

                                    binding.scannerListRecyclerview.layoutManager = linearLayoutManager

                                    binding.qrCountText.text = "${scanCodeList!!.size}" + getString(R.string.dist_scan_company_popup_count)
                                    // For example, after three codes this shows "3/50".
                                    binding.listResultCount.text = "${scanCodeList!!.size}" + "/50"

                                    // This is set after the list update, so the next identical
                                    // frame takes the restart path above.
                                    lastScanCode = msg.obj as String

                                    timer = true
                                    decodestart()
                                }
                            }
                        } else if (radioScanType == 1) {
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
                    Companion.CHECKAREA -> {
                        checkArea()
                    }
                    SHOW_POPUP -> {
                        mFocusHandler?.removeMessages(AUTO_FOCUS)
                        uiHandler?.removeMessages(SHOW_POPUP)
                        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                        try {
                            m_surfaceView?.m_camera?.setPreviewCallback(null)
                            CommonDialogDistribution(this@QRCustomScannerActivity as Activity,"",getString(R.string.retry_scan_2), false, false, false, true, scanDialogSelection3(
                                    this@QRCustomScannerActivity
                            ) as CommonDialogDistribution.DistributionCommonOnSelection).show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // This does the same as SHOW_POPUP but hands the dialog a different selection
                    // handler.
                    SHOW_POPUP2 -> {
                        mFocusHandler?.removeMessages(AUTO_FOCUS)
                        uiHandler?.removeMessages(SHOW_POPUP)
                        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                        uiHandler?.removeMessages(LOCATION_INFO_CHECK)
                        try {
                            m_surfaceView?.m_camera?.setPreviewCallback(null)
                            CommonDialogDistribution(this@QRCustomScannerActivity as Activity,"",getString(R.string.retry_scan_2), false, false, false, true, scanDialogSelection4(
                                    this@QRCustomScannerActivity
                            ) as CommonDialogDistribution.DistributionCommonOnSelection).show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Tip 1 only clears its own queued copies.
                    SHOW_BUTTONTIP1 -> {
                        uiHandler?.removeMessages(SHOW_BUTTONTIP1)
                    }
                    // Each tip-2 message schedules tip 1 two seconds later and drops any other
                    // queued tip-2 messages.
                    SHOW_BUTTONTIP2 -> {
                        uiHandler?.removeMessages(SHOW_BUTTONTIP2)
                        try {
                            uiHandler?.sendEmptyMessageDelayed(SHOW_BUTTONTIP1, 2000)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // This only drops any further queued loading-timer messages.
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



}

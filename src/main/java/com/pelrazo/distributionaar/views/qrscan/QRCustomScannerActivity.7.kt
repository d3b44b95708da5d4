package com.pelrazo.distributionaar.views.qrscan

import android.hardware.Camera
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.api.common.DistributionCommonAPIClass
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.model.DistributionCodeInsertFailModel
import com.pelrazo.distributionaar.model.DistributionCodeInsertReq
import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution
import com.pelrazo.distributionaar.views.dialog.DialogTransProgressDistribution
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Scanner screen that sends the scanned codes in one insert request and reports the result counts
 * in a progress dialog and a result dialog.
 */
class QRCustomScannerActivity : AppCompatActivity(), Camera.AutoFocusCallback {
    lateinit var binding: ActivityQrcustomScannerBinding
    private val TAG = QRCustomScannerActivity::class.java.simpleName

    // QR 코드 스캔 후 데이터 정상 확인
    private var resultCodeText: String? = null
    var progressDialog: DialogTransProgressDistribution? = null
    private var codeTypeOneOrMany = ""

    // 결과코드 전송 시 요청 사항
    private lateinit var insertCodeReq: DistributionCodeInsertReq
    // 진행바 퍼센트 값 저장
    var nowProgress = 0
    var maxProgress = 100
    var startInsertText: String? = null
    var endInsertText: String? = null

    // 진행바 애니메이션 종료
    private var isEndInsertCode = false
    // 진행바와 텍스트 변경하기 위한 객체
    private lateinit var progressFlow: Flow<String>
    // MARK: 진행바와 텍스트 변경하기 위한 객체 끝

    fun setOnChangeScanCnt(isDelete:Boolean = false, count:Int = 0) {
        // isSelectedBtnOk runs in both branches, so the button state is refreshed even if the
        // count text fails to update.
        try {
            // A count of 3 shows "3" followed by the count suffix string.
            binding.qrCountText.text = count.toString() + getString(R.string.dist_scan_company_popup_count)
            if (isDelete) binding.tvScannerResultDelete.visibility = View.GONE
            isSelectedBtnOk()
        } catch (e: Exception) {
            e.printStackTrace()
            isSelectedBtnOk()
        }
    }

    private fun setProgressBar(startText:String?, changeText1:String?, changeNum:Int, maxNum:Int = 100 ,isEnd: Boolean = false) {
        if (isEnd) {
            // 진행바 종료 할 때
            progressDialog?.setStartEndProgress(startText, changeText1, changeNum, maxNum)
        } else {
            // 진행바 진행할 때
            lifecycleScope.launch {
                // progressFlow must be assigned before any non-end call, or this throws.
                // Collection runs in lifecycleScope, so it stops when the activity is destroyed.
                progressFlow.collect(SetProgressBarCollector(this@QRCustomScannerActivity))
            }
        }
    }

    // MARK: 콜백 확인 시점
    private fun insertScanCode() {
        // 진행바 보여주기
        progressDialog?.show()

        setProgressBar(startInsertText, endInsertText, nowProgress, maxProgress)

        // The first lambda handles a server result and the second handles a network error. Only
        // the first sets isEndInsertCode.
        DistributionCommonAPIClass().postScanInsertRepInout(insertCodeReq, { result ->
            isEndInsertCode = true
            // MARK: 결과 코드 텍스트 변경 시
            nowProgress = 100
            // The end call goes straight to the dialog instead of through the flow, with "100%" as
            // the start text.
            setProgressBar(nowProgress.toString() + "%", endInsertText, nowProgress, maxProgress, isEnd = true)
            // MARK: END
            if (result.list.size > 0) {
                var insertResultText1 = ""
                var insertResultText2 = ""
                var insertResultText5 = ""
                result.list.forEachIndexed { index: Int, item: DistributionCodeInsertFailModel ->
                    insertResultText5 += item.failCode + " : " + item.errMsg
                    // No newline after the last entry. Two failures give "A : m1\nB : m2".
                    if (index != result.list.lastIndex) {
                        insertResultText5 += "\n"
                    }
                }

                insertResultText1 = getString(R.string.insert_scan_code_result1) + result.countAll + "\n" + getString(R.string.insert_scan_code_result2) + result.count + "\n\n"

                // Each type shows its own counters. An unknown type leaves this text empty, so
                // only the totals appear.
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

                // If setting or styling the text fails, the retry dialog is still shown.
                try {
                    binding.tvScannerResult.text = resultCodeText + "\n\n" + insertResultText1 + insertResultText2 + getString(
                        R.string.insert_scan_code_result11) + "\n" + insertResultText5
                    // The two style lists match the text list by position: one colour and one flag
                    // for each highlighted text.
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
                val insertScane = getString(R.string.insert_scan_retry)

                CommonDialogDistribution(this@QRCustomScannerActivity,"",insertScane,
                    isNoTitle = false, isNoLeftBtn = false, isNoRightBtn = false, isClickOutside = true, clickEventListener = InsertScanCodeRetrySelection()
                ).show()
            } else {
                val insertScane = getString(R.string.insert_scan_code_result1) + result.countAll + "\n" + getString(R.string.insert_scan_code_result2) + result.count
                 CommonDialogDistribution(this@QRCustomScannerActivity,"", insertScane,
                     isNoTitle = false, isNoLeftBtn = false, isNoRightBtn = false, isClickOutside = true, clickEventListener = InsertScanCodeDialogSelection(this@QRCustomScannerActivity)
                ).show()
            }
        }, { errCode, errMsg ->
            val insertScane = getString(R.string.network_error_1)
            val msg = getString(R.string.network_error_2)
            CommonDialogDistribution(this@QRCustomScannerActivity,insertScane, msg, false,false, false,true, NetworkErrorSelection())
                .show()
            Log.e(TAG, "insertScanCode: error -> $errCode,,,$errMsg ")
            // The error path shows the network dialog and then resets the progress data.
            resetProgressBarData()
        })
    }

    // 진행바 흐름에서 받은 값으로 진행바 갱신
    inner class SetProgressBarCollector(private val mActivity: QRCustomScannerActivity): FlowCollector<String> {
        override suspend fun emit(value: String) {
            // value becomes the changing text, while the bar position comes from the activity's
            // current nowProgress.
            mActivity.progressDialog?.setStartEndProgress(mActivity.startInsertText, value, mActivity.nowProgress, mActivity.maxProgress)
        }
    }

}

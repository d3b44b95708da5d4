package com.pelrazo.distributionaar.views.qrscan

import android.content.Context
import android.hardware.Camera
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.adpter.RecyclerviewAdapter
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.model.DistributionCodeInsertReq
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution
import com.pelrazo.distributionaar.views.dialog.DialogTransProgressDistribution

/**
 * This is the scanner screen. It holds the scanned codes, the company choice and the flash, sound,
 * vibration and focus-mode toggles, and it starts the insert request from the OK button.
 */
class QRCustomScannerActivity : AppCompatActivity(), Camera.AutoFocusCallback {

    private var m_surfaceView: QRScanSurfaceView? = null
    lateinit var binding: ActivityQrcustomScannerBinding
    private var mContext: Context? = null
    private var isSetRing: Boolean = false
    private var isSetVib: Boolean = false

    // 리스트에서 항목 삭제 후 개수 갱신
    fun setOnChangeScanListCnt(isDelete: Boolean = false, count: Int = 0) {
        try {
            // The count argument is used as an index. Both lists are removed at the same position
            // so scanList and scanCodeList stay index-aligned. An out-of-range index throws, and
            // the catch then only refreshes the OK button state.
            scanList!!.removeAt(count)
            scanCodeList!!.removeAt(count)
            recyclerviewAdapter!!.notifyDataSetChanged()

            linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            binding.scannerListRecyclerview.layoutManager = linearLayoutManager
            // The counter shows the current size against 50, e.g. 3 remaining codes gives "3/50".
            binding.listResultCount.text = "${scanCodeList!!.size}/50"
// 스캔 개수 표기
            if (binding.qrCountText != null) {
                // The size is joined directly to the unit string with nothing between them, e.g. 3
                // followed by the resource text.
                binding.qrCountText.text = "${scanCodeList!!.size}" + "" + "${getString(R.string.dist_scan_company_popup_count)}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isSelectedBtnOk()
        }
    }

    /**
     * Progress returns to 0 with the text "0%". The horizontal bar is hidden before the dialog is
     * dismissed, and the end flag is cleared for the next insert run.
     */
    private fun resetProgressBarData() {
        nowProgress = 0
        startInsertText = "$nowProgress%"

        if (progressDialog != null) {
            progressDialog!!.setProgressHorizontalVisible(false)
            progressDialog!!.dismiss()
        }
        isEndInsertCode = false
    }

    private fun setFuncSettingFloating() {

        try {
// 네비게이션
            binding.setBtn1.setOnClickListener { anim() }
// 알람음
            binding.btnRing.setOnClickListener {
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
                binding.btnFlash.isSelected = !binding.btnFlash.isSelected

                // The button state toggles even when no camera is open, and in that case the torch
                // is not changed.
                if (m_surfaceView?.m_camera != null) {
                    val parameter = m_surfaceView!!.m_camera.parameters
                    if (binding.btnFlash.isSelected == true)
                        parameter.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    else
                        parameter.flashMode = Camera.Parameters.FLASH_MODE_OFF
                    // Camera.Parameters changes only take effect once they are written back with
                    // setParameters.
                    m_surfaceView!!.m_camera.parameters = parameter
                }
            }
// 포커스 모드 클릭
            binding.btnNormal.setOnClickListener {
                mIqrMode = DECODE_TYPE_IMAGE_QR
                buttonselect()
            }
            binding.btnWide.setOnClickListener {
                mIqrMode = DECODE_TYPE_WIDE_QR
                buttonselect()
            }
// 결과 삭제
            binding.tvScannerResultDelete.setOnClickListener {
                setDataClear()
            }
// 뒤로 가기 버튼
            binding.qrScanHomeBtn.setOnClickListener {
                setGoBack()
            }
// 입고처리 시작 버튼
            binding.btnOk.setOnClickListener {
                // In list mode (radioScanType 0) the scanned list decides validity. Otherwise the
                // single result text does.
                val code: Boolean = if (radioScanType == 0) {
                    // This is true only when scanList holds at least one item.
                    !(scanList?.isEmpty() == true || scanList?.size == 0) && scanList?.size!! > 0
                } else {
                    binding.tvScannerResult.text.isNotEmpty()
                }
                val companyName = binding.spiCompany.selectedItem.toString()
                // This logs the raw map value for the selected company name before it is converted
                // to a string.
                Log.e("spinnerMap ::", spinnerMap[companyName].toString())
                // The map value is turned into a string, so the check below rejects both an empty
                // value and "-1" as no company chosen.
                val companyNo = spinnerMap[companyName].toString()
                if (companyNo.isNotEmpty() && companyNo != "-1") {
                    if (!code) {
                        CommonDialogDistribution(this,
                            "",
                            getString(R.string.scan_dialog_1),
                            isClose = false,
                            positiveBtn = false,
                            negativeBtn = false,
                            isCenter = true,
                            selection = object : CommonDialogDistribution.DistributionCommonOnSelection {
                                override fun onSelection(isPositive: Boolean) {}
                            }
                        ).show()
                    } else {
                        if (radioScanType == 0) {
// 입고처리 시작
                            if (lastScanCode == "") {
                                CommonDialogDistribution(this,
                                    "",
                                    getString(R.string.scan_dialog_1),
                                    isClose = false,
                                    positiveBtn = false,
                                    negativeBtn = false,
                                    isCenter = true,
                                    selection = object : CommonDialogDistribution.DistributionCommonOnSelection {
                                        override fun onSelection(isPositive: Boolean) {}
                                    }
                                ).show()
                            } else {
                                insertScanListCode()
                            }
                        } else {
// 입고처리 시작
                            insertCodeReq.procCompanyNo = companyNo.toInt()
                            var itemType = ""
                            // pageCnt 0, 1 and 2 select input, output and reject. Any other value
                            // or null leaves the type empty.
                            if (pageCnt?.toIntOrNull() == 0) {
                                itemType = CommonDistribution().TYPE_INPUT
                            } else if (pageCnt?.toIntOrNull() == 1) {
                                itemType = CommonDistribution().TYPE_OUTPUT
                            } else if (pageCnt?.toIntOrNull() == 2) {
                                itemType = CommonDistribution().TYPE_REJECT
                            }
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
                        isClose = false,
                        positiveBtn = false,
                        negativeBtn = false,
                        isCenter = true,
                        selection = object : CommonDialogDistribution.DistributionCommonOnSelection {
                            override fun onSelection(isPositive: Boolean) {}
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
        binding.scannerListRecyclerview.visibility = View.VISIBLE
        binding.onescanLayout.visibility = View.VISIBLE
        // This uses the same "n/50" format as the count refresh after a delete.
        binding.listResultCount.text = "0/50"
        binding.leaderScanLayout.visibility = View.GONE
// 리스트 전체삭제 버튼 클릭
        binding.listReset.setOnClickListener {
            CommonDialogDistribution(this,
                "",
                getString(R.string.reset_text),
                isClose = false,
                positiveBtn = false,
                negativeBtn = true,
                isCenter = true,
                selection = object : CommonDialogDistribution.DistributionCommonOnSelection {
                    override fun onSelection(isPositive: Boolean) {
                        if (isPositive) {
                            // Both lists are cleared together so their indices keep matching.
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
        binding.scannerListRecyclerview.adapter = recyclerviewAdapter
        linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        binding.scannerListRecyclerview.layoutManager = linearLayoutManager
    }

    /** 스캔된 데이터 삭제 **/
    fun setDataClear() {
        try {
            binding.tvScannerResult.text = ""
            binding.tvScannerResultDelete.visibility = View.INVISIBLE
            decodestart()
            setOnChangeScanCnt(true)
            codeDetailType = ""
            codeTypeOneOrMany = ""
            // The detail type, count type and pending code number are cleared along with the shown
            // result, so the next scan starts from nothing.
            insertCodeReq.codeNo = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 입고처리 버튼 활성화 **/
    fun isSelectedBtnOk() {
        try {
            val companyName = binding.spiCompany.selectedItem.toString()
            val companyNo = spinnerMap[companyName].toString()
            // The button is selected only when a real company is chosen and a result text is
            // present.
            binding.btnOk.isSelected = !(companyNo.isEmpty() || companyNo == "-1") && binding.tvScannerResult.text.isNotEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 버튼 선택 변경 **/
    private fun buttonselect() {
        try {
            // Only the two known modes repaint the buttons. Any other mode value leaves both
            // backgrounds unchanged.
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

    /**
     * These are the mIqrMode values set by the Normal and Wide buttons.
     */
    companion object {
// 0 : 2차원바코드(QR) 모드
        private const val DECODE_TYPE_IMAGE_QR = 0
// 1 : 길다란 1차원 바코드(Wide) 모드
        private const val DECODE_TYPE_WIDE_QR = 1
    }


    var nowProgress = 0
    var startInsertText: String? = null
    var progressDialog: DialogTransProgressDistribution? = null
    private var isEndInsertCode = false
    private var mIqrMode = 0
    var decodestart = false
    private var radioScanType = 0
    private var lastScanCode: String? = ""
    private var scanList: MutableList<ScanDataModel>? = null
    private var scanCodeList: ArrayList<String>? = null
    private var recyclerviewAdapter: RecyclerviewAdapter? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var pageCnt: String? = null
    private var memberNo: String? = null
    private lateinit var spinnerMap: HashMap<String, Any>
    private lateinit var insertCodeReq: DistributionCodeInsertReq
    private var codeDetailType: String? = null
    private var codeType: String? = null
    private var codeTypeOneOrMany: String? = null

}

package com.pelrazo.distributionaar.views.qrscan

import android.content.Context
import android.hardware.Camera
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.adpter.RecyclerviewAdapter
import com.pelrazo.distributionaar.api.common.DistributionCommonAPIClass
import com.pelrazo.distributionaar.databinding.ActivityQrcustomScannerBinding
import com.pelrazo.distributionaar.model.DistributionCodeInsertListReq
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution
import com.pelrazo.distributionaar.views.dialog.DialogTransProgressDistribution

/**
 * Scanner screen that collects QR codes into a batch and sends the batch to the input, output or
 * reject endpoint chosen by pageCnt.
 */
class QRCustomScannerActivity : AppCompatActivity(), Camera.AutoFocusCallback {

    private val TAG = QRCustomScannerActivity::class.java.getSimpleName()

    var mContext: Context? = null

    var recyclerviewAdapter: RecyclerviewAdapter? = null
    var scanList: MutableList<ScanDataModel>? = null
    var scandto: ScanDataModel? = null
    var scanCodeList: ArrayList<String>? = null

    private var pageCnt: String? = null
    private var langs: String? = null

    private var memberNo = ""
    private var spinnerMap = HashMap<String?, Any?>()

    private var codeListReq: DistributionCodeInsertListReq? = null

    private var progressDialog: DialogTransProgressDistribution? = null
    private var startInsertText: String? = null
    private var endInsertText: String? = null
    private var nowProgress = 0
    private var maxProgress = 0

    private lateinit var binding: ActivityQrcustomScannerBinding

    private var isEndInsertCode = false

    // Sends the scanned codes to the endpoint of the current page (0: input, 1: output, 2: reject)
    private fun insertScanListCode(){
        val agencyCode = binding.spiCompany.selectedItem.toString()
        // spinnerMap is keyed by the spinner's displayed text. A name with no entry gives the
        // string "null", and toInt() then throws NumberFormatException.
        val agencyCodeNum = spinnerMap[agencyCode].toString()

        // The request holds the scanCodeList reference current at this moment. The success
        // callbacks later assign a new list to the field and never clear this one.
        codeListReq = DistributionCodeInsertListReq("HTQR", scanCodeList, memberNo, agencyCodeNum.toInt(), "code", langs)

        // Progress appears before the request starts and stays until a callback either completes
        // it or resets it.
        progressDialog?.show()
        setProgressBar(startInsertText, endInsertText, nowProgress, maxProgress)

        if (pageCnt == "0"){
            DistributionCommonAPIClass().postScanInsertResInputList(codeListReq, {
                response ->  // onSuccess callback

                isEndInsertCode = true
                // On success the bar is forced to 100 and labelled "100%", whatever value
                // nowProgress held while the request ran.
                nowProgress = 100
                setProgressBar("$nowProgress%", endInsertText, nowProgress, maxProgress, true)

                // New lists are assigned rather than cleared, so the next batch starts empty and
                // the list already held by codeListReq is left untouched.
                scanList = ArrayList()
                scanCodeList = ArrayList()

                val list = response.list
                val subtitle = getString(R.string.dist_scan_normal_result_alert_msg)

                // The first format argument is successCount and the second is countAll. For
                // example, 48 and 50 fill the message with 48 and 50 in that order.
                val dialogMessage: String = String.format(
                    subtitle,
                    response.successCount, response.countAll
                )

                // failed codes returned by the server are listed
                for (i in list?.indices!!) {
                    // Only failed codes reach scanList, each paired with the server's errMsg. A
                    // null response list makes the `!!` in the loop header throw before any dialog
                    // is shown.
                    scandto = ScanDataModel(list!![i].failCode, 1, list[i].errMsg)
                    scanList?.add(scandto!!)
                }

                binding.tvScannerInfo.text = getString(R.string.radio_one_info2)
                // The adapter is rebuilt over the new failure list because the previous adapter
                // still refers to the old scanList object.
                recyclerviewAdapter  = RecyclerviewAdapter(mContext!!, scanList ?: ArrayList())
                binding.scannerListRecyclerview.adapter = recyclerviewAdapter

                recyclerviewAdapter!!.notifyDataSetChanged()
                linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                binding.scannerListRecyclerview.layoutManager = linearLayoutManager


                lastScanCode = ""
                binding.tvScannerResult.text = ""


                // The count shows how many failures are listed. For example, two failed codes give
                // "2/50".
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
                    inputSuccessSelection(this@QRCustomScannerActivity)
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
                    inputErrorSelection()
                )
                commonDialog.show()
                Log.e(TAG, "insertScanCode: error -> $errorCode,,,$errorBody ")
                // The error path leaves scanList, scanCodeList and isEndInsertCode unchanged, so
                // the same batch is still in place after the error dialog.
                resetProgressBarData()
            })

        } else if (pageCnt == "1"){
            // The output page runs the same flow as the input page. Only the endpoint and the
            // success and error selections differ.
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
                    outputSuccessSelection(this@QRCustomScannerActivity)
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
                    outputErrorSelection()
                )
                commonDialog.show()
                Log.e(TAG, "insertScanCode: error -> $errorCode,,,$errorBody ")
                resetProgressBarData()
            })

        } else if (pageCnt == "2"){
            // The reject page runs the same flow again, using the reject endpoint and the reject
            // selections.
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
                    rejectSuccessSelection(this@QRCustomScannerActivity)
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
                    rejectErrorSelection()
                )
                commonDialog.show()
                Log.e(TAG, "insertScanCode: error -> $errorCode,,,$errorBody ")
                resetProgressBarData()
            })

        }
    }
}

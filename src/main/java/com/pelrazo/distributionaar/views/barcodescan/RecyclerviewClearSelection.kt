/*
 * Dialog callback that resets the scanner activity's list screen on a positive answer. It clears
 * the scan data and swaps in empty lists, a new adapter and a new vertical layout manager. It then
 * restores the info text and clears the last scanned code.
 */
package com.pelrazo.distributionaar.views.barcodescan

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.adpter.RecyclerviewAdapter
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class RecyclerviewClearSelection(private val activity: NewBarcodeScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    override fun onSelection(positive: Boolean,checkBox:Boolean) {
        // A negative answer leaves every list, label and field unchanged.
        if (positive) {
            //Clear the scan data
            activity.setDataClear()
            activity.scanList = ArrayList<ScanDataModel>()
            activity.scanCodeList = ArrayList()
            // The elvis fallback never applies here, because scanList was assigned a new list just
            // above.
            activity.recyclerviewAdapter = RecyclerviewAdapter(activity.mContext!!,activity.scanList ?: ArrayList<ScanDataModel>())
            activity.scannerListRecyclerview!!.adapter = activity.recyclerviewAdapter
            activity.recyclerviewAdapter!!.notifyDataSetChanged()
            activity.linearLayoutManager =
                LinearLayoutManager(activity.mContext, RecyclerView.VERTICAL, false)
            activity.scannerListRecyclerview!!.layoutManager = activity.linearLayoutManager
            activity.tv_scanner_info!!.text =
                activity.getString(R.string.radio_one_info)
            activity.lastScanCode = ""
            activity.countText?.text = activity.scanList!!.size.toString() + activity.getString(R.string.dist_scan_company_popup_count)
            // With both lists empty, the count label reads 0 plus its suffix, and this label reads
            // "0/50".
            activity.resultTextView!!.text = activity.scanCodeList!!.size.toString() + "/" + 50
        }
    }
}

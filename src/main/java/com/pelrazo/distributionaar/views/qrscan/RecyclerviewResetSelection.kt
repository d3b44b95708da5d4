/*
 * On a confirming answer (flag true), empties the scanned list and resets the list screen; a false
 * flag does nothing. Decoding is restarted only when timer is false. Fresh scanList and
 * scanCodeList replace the old ones, then a new adapter and layout manager are attached and
 * lastScanCode is cleared.
 */
package com.pelrazo.distributionaar.views.qrscan

import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.adpter.RecyclerviewAdapter
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.dialog.CommonDialogDistribution

class RecyclerviewResetSelection(activity: QRCustomScannerActivity) : CommonDialogDistribution.DistributionCommonOnSelection {
    private val activity = activity
    override fun onSelection(flag: Boolean, isChecked: Boolean) {
        if (flag) {
            if (!activity.timer) {
                activity.decodestart()
            }
            activity.scanList = ArrayList<ScanDataModel>()
            activity.scanCodeList = ArrayList<String>()

            // The old adapter is notified before it is replaced. The !! throws
            // NullPointerException if no adapter has been set yet, and the same holds for mContext
            // just below.
            activity.recyclerviewAdapter!!.notifyDataSetChanged()
            // new updated list send in adapter
            activity.recyclerviewAdapter = RecyclerviewAdapter(
                activity.mContext!!,
                activity.scanList ?: ArrayList()
            )
            activity.binding.scannerListRecyclerview.adapter = activity.recyclerviewAdapter
            activity.linearLayoutManager =
                LinearLayoutManager(activity.mContext, LinearLayoutManager.VERTICAL, false)
            activity.binding.scannerListRecyclerview.layoutManager = activity.linearLayoutManager
            activity.lastScanCode = ""
            // With the fresh empty list, the size 0 joins "" and "/50" to read "0/50".
            activity.binding.listResultCount.setText(
                activity.scanCodeList!!.size.toString() + "" + "/50"
            )
            // This reads "0" followed directly by the count string resource, with no separator
            // added.
            activity.binding.qrCountText.setText(
                activity.scanCodeList!!.size.toString() + "" + activity.getString(
                    R.string.dist_scan_company_popup_count
                )
            )
            activity.binding.tvScannerInfo.setText(
                activity.getString(R.string.radio_one_info)
            )
        }
    }
}

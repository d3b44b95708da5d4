/*
 * Binds a list of ScanDataModel scans into scan_item_list rows, each showing a 1-based number and
 * the code. Rows whose status is above zero get an info icon that shows the row's errorMsg through
 * the host activity's infoAlert. Other rows get a close icon that reports the removal to the host
 * activity and then tells the RecyclerView the row is gone. Either click only acts when context is
 * a NewBarcodeScannerActivity or QRCustomScannerActivity.
 */
package com.pelrazo.distributionaar.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.model.ScanDataModel
import com.pelrazo.distributionaar.views.barcodescan.NewBarcodeScannerActivity
import com.pelrazo.distributionaar.views.qrscan.QRCustomScannerActivity

/**
 * Recyclerview 이용 adapter
 * **/
class RecyclerviewAdapter(
    val context: Context,
    val mutableList: List<ScanDataModel>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var errorChk = false
    var ScanArrayList: List<ScanDataModel> = mutableList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.scan_item_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = context
        val item: ScanDataModel = ScanArrayList[position]
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        holder as ViewHolder
        holder.items.text = item.codeNo
        // position is 0-based, so the first row reads "1. ".
        holder.number.text = (position + 1).toString()+". "
        if(ScanArrayList[position].status > 0){ //ERROR
            holder.imageView.setImageResource(R.drawable.info_img)
            holder.imageView.setOnClickListener {
                if (context is NewBarcodeScannerActivity) {
                    (context as NewBarcodeScannerActivity).infoAlert(ScanArrayList[position].errorMsg)
                }else if(context is QRCustomScannerActivity){
                    (context as QRCustomScannerActivity).infoAlert(ScanArrayList[position].errorMsg)
                }
            }

        }else{
            holder.imageView.setImageResource(R.drawable.close_ring)
            holder.imageView.setOnClickListener {
                if (context is NewBarcodeScannerActivity) {
                    (context as NewBarcodeScannerActivity).setOnChangeScanListCnt(false, position)
                    // The adapter does not edit ScanArrayList here. After the host call, it
                    // removes the row and rebinds every later row, so their numbers and captured
                    // positions move up by one.
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(position, ScanArrayList.size)
                }else if(context is QRCustomScannerActivity){
                    (context as QRCustomScannerActivity).setOnChangeScanListCnt(false, position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(position, ScanArrayList.size)
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return ScanArrayList.size
    }

    /**
     * Ids equal positions, so an item's id changes when rows before it are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(itemview: View): RecyclerView.ViewHolder(itemview){
        val items: TextView = itemView.findViewById<TextView>(R.id.items)
        val number: TextView = itemview.findViewById<TextView>(R.id.number)
        val imageView: ImageView = itemview.findViewById<ImageView>(R.id.item_event_img)
    }
}

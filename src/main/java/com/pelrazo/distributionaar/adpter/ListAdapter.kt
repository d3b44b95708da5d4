/*
 * Backs a ListView of scanned text rows held in listViewItemList, which callers fill with addItem
 * or addErrorItem and empty with removeItem or clearItem. getView inflates a new item_list row or
 * reuses one, writes the row's main text (shortened when long) and its second text in blue, and
 * wires a delete button. Pressing delete removes that row and refreshes the list. When the adapter
 * was built with a CustomScannerActivity, pressing delete also asks that activity to update its
 * scan count. checkScanItem lets callers test whether a text is already listed.
 */
package com.pelrazo.distributionaar.adpter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView

import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.model.ListViewItem
import com.pelrazo.distributionaar.views.barcodescan.CustomScannerActivity

/**
 * mContext is used for inflation when getView gets no parent, and it is the only context checked
 * for the scan-count callback.
 */
class ListAdapter(mContext: Context) : BaseAdapter() {
    var mContext: Context
    var listViewItemList = ArrayList<ListViewItem>()
    private val errorArray = ArrayList<String>()
    private var errorChk = false
    init {
        this.mContext = mContext //필드변수에 값을 넣는다.
    }
    // 현재 아이템의 수를 리턴
    override fun getCount(): Int {
        return listViewItemList.size
    }

    // 데이터셋의 인덱스를 통해 아이템 반환
    override fun getItem(position: Int): Any {
        return listViewItemList.get(position)
    }

    // 해당 위치 아이템의 텍스트 반환
    fun getItemValue(position: Int): String {
        val item = listViewItemList.get(position)
        return item.rowText1
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // 각 아이템의 뷰 객체를 생성하고 데이터셋의 데이터를 출력. position 은 뷰의 위치 값
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val context = parent?.context ?: mContext

        // 재사용할 뷰가 없으면 새로 생성
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            convertView = inflater!!.inflate(R.layout.item_list, parent, false)
        } //뷰 객체 재사용
        val items = convertView!!.findViewById<View>(R.id.items) as TextView
        val errorText = convertView.findViewById<View>(R.id.errorText) as TextView

        //아이템 내 각 위젯에 데이터 반영
        val listViewItem = listViewItemList.get(position)
        val item1 = listViewItem.rowText1
        val item2 = listViewItem.rowText2
        errorText.setTextColor(Color.BLUE)

        errorText.text = item2
        // Texts over 22 characters are cut to their first 19 plus "...". For example, a
        // 25-character code shows as 22 characters, while a 22-character code shows whole.
        if (item1.length > 22) {
            val substring = item1.substring(0, 19)
            items.text = substring + "..."
        } else {
            items.text = listViewItem.rowText1
        }

        val btnDel = convertView.findViewById<View>(R.id.btn_del) as Button
        // The listener keeps the position from this getView call. The row is removed before
        // notifyDataSetChanged, so the redraw sees the shortened list.
        btnDel.setOnClickListener {
            removeItem(position)
            notifyDataSetChanged()

            /**
             * Items 카운트 변화
             * */
            if(mContext is CustomScannerActivity){
                (mContext as CustomScannerActivity).setOnChangeScanCnt()
            }
        }
        return convertView
    }


    // adapter에 리스트 추가
    fun addItem(text1: String) {
        val item = ListViewItem()
        item.rowText1 = text1
        listViewItemList.add(item)
    }

    fun addErrorItem(text1: String, text2: String) {
        val item = ListViewItem()
        item.rowText1 = text1
        item.rowText2 = text2
        listViewItemList.add(item)
    }

    fun getErrorArray(errorCode:String){
        errorArray.add(errorCode)
    }

    // 리스트 삭제
    fun removeItem(position:Int){
        listViewItemList.removeAt(position)
    }

    // 리스트 초기화
    fun clearItem() {
        listViewItemList?.clear()
    }

    fun ErrorCheck(errChk: Boolean)
    {
        errorChk = errChk
    }

    /**
     * Builds a probe item with only rowText1 set and relies on ListViewItem equality for contains,
     * so whether rowText2 affects the match depends on how ListViewItem defines equals.
     */
    fun checkScanItem(result:String): Boolean {
        var item = ListViewItem()
        item.rowText1 = result
        return listViewItemList.contains(item)
    }
}

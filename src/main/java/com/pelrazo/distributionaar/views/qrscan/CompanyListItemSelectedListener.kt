/*
 * A spinner selection listener that calls the activity's isSelectedBtnOk() on every item choice
 * and does nothing when the selection is cleared.
 */
package com.pelrazo.distributionaar.views.qrscan

import android.view.View
import android.widget.AdapterView

class CompanyListItemSelectedListener(activity: QRCustomScannerActivity) : AdapterView.OnItemSelectedListener {

    private val activity = activity

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.isSelectedBtnOk()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

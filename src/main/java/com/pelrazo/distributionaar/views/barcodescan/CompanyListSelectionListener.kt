/*
 * Spinner listener that makes the scanner activity re-check its OK button on every item selection;
 * clearing the selection does nothing.
 */
package com.pelrazo.distributionaar.views.barcodescan

import android.view.View
import android.widget.AdapterView

class CompanyListSelectionListener(private val activity: NewBarcodeScannerActivity):AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.isSelectedBtnOk()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}

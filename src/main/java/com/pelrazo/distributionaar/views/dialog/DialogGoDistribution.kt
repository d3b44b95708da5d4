/*
 * Builds a dialog that cannot be cancelled, in which the user picks one of two radio options and
 * confirms with a single button. The button reports the matching string resource to a listener
 * supplied by the caller. The constructor does all setup in a fixed order: it applies the stored
 * language, inflates the layout, sizes the window, then wires the radio group and the button. The
 * radio listener keeps selectBarcodeHtqr current, and onClick hands that value to
 * GoDistributionOnSelection before dismissing. Callers construct the dialog, may adjust the button
 * text or cancelability, then call show.
 */
package com.pelrazo.distributionaar.views.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat

import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence

class DialogGoDistribution(activity: Activity, l: GoDistributionOnSelection) :
    View.OnClickListener {

    /**
     * Holds the choice reported on confirm. It starts as the select_text0 string and the radio
     * listener overwrites it, so confirming without touching the radios reports select_text0.
     */
    private var selectBarcodeHtqr = ""

    private var mListener: GoDistributionOnSelection? = null

    private var mView: View? = null
    var mDialog: Dialog? = null

    init {
        val lang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(
            activity,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE
        )
        // Requires a stored language value, because the non-null assertion throws when the
        // preference read returns null. This runs before any view is inflated.
        CommonDistribution().setSystemLanguge(lang!!, activity)
        mListener = l
        val inflater = LayoutInflater.from(activity)
        mView = inflater.inflate(R.layout.go_barcode_htqr_dialog, null)
        mDialog = Dialog(activity)
        mDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog?.setContentView(mView ?: inflater.inflate(R.layout.go_barcode_htqr_dialog, null))

        mDialog?.setCanceledOnTouchOutside(false)
        mDialog?.setCancelable(false)
        mDialog?.window

        /*setting the width*/
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The dialog takes 80% of the screen width; on a screen 1080 px wide that is (1080 *
        // 0.8).toInt() = 864 px. Below API 30 the width comes from the default display, and from
        // API 30 on it comes from the current window metrics.
        if (Build.VERSION.SDK_INT < 30) {
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            val height = size.y

            val window = mDialog!!.window

            val lp = window?.attributes
            lp?.width = (size.x * 0.8).toInt()

            mDialog?.window?.setAttributes(lp as WindowManager.LayoutParams)
        } else {
            val bounds: Rect = wm.currentWindowMetrics.bounds
            val window = mDialog?.window
            val width = bounds.width()

            val lp = window?.attributes
            lp?.width = (bounds.width() * 0.8).toInt()

            window?.setAttributes(lp as WindowManager.LayoutParams)
        }

        // The transparent window background and centred gravity leave only the inflated layout
        // visible, in the middle of the screen.
        mDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.window?.setGravity(Gravity.CENTER)

        val mBarcodeRg =
            mView?.findViewById(R.id.rg_dialog_barcode_htqr_barcode) as RadioGroup?
        val mBarcodeRb =
            mView?.findViewById(R.id.rb_dialog_barcode_htqr_barcode) as RadioButton?

        val mHtqrRb = mView?.findViewById(R.id.rb_dialog_barcode_htqr) as RadioButton?

        val mBtnAgree = mView?.findViewById(R.id.btn_dialog_barcode_htqr) as Button?

        selectBarcodeHtqr = activity.getString(R.string.select_text0)
        mBarcodeRg?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.rb_dialog_barcode_htqr_barcode) {//바코드
                    selectBarcodeHtqr = activity.getString(R.string.select_text0)
                } else if (checkedId == R.id.rb_dialog_barcode_htqr) {//htqr

                    selectBarcodeHtqr = activity.getString(R.string.select_text1)
                }
            }
        })

        // Marks the button selected unless the radio group exists and has no checked button (-1).
        // If the group is missing, the button is still selected. This state is set once and is not
        // updated when the checked option changes.
        mBtnAgree?.isSelected = !(mBarcodeRg != null && mBarcodeRg.checkedRadioButtonId == -1)

        mBtnAgree?.setOnClickListener(this)
    }

    interface GoDistributionOnSelection {
        fun onSelection(barcodeHtQr: String)
    }

    /**
     * Only the confirm button is registered with this listener. The callback runs before dismiss,
     * so it receives the choice while the dialog is still open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_dialog_barcode_htqr -> {
                mListener?.onSelection(selectBarcodeHtqr)
                mDialog?.dismiss()
            }
        }

    }

    /**
     * A BadTokenException, raised when the activity's window can no longer host a dialog, is
     * swallowed, so show then does nothing.
     */
    fun show() {
        try {
            mDialog?.show()
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    /**
     * Sets outside-touch cancelling and back-key cancelling together to the same value; the
     * constructor starts both at false.
     */
    fun onCanceledOnTouchOutside(`is`: Boolean) {
        try {
            mDialog?.setCanceledOnTouchOutside(`is`)
            mDialog?.setCancelable(`is`)
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    /**
     * color is a color resource id, resolved through context. The default of -1, or a null
     * context, leaves the current text color unchanged.
     */
    fun setOkBtnText(okText: String, context: Context? = null, color: Int = -1) {
        val okBtn = mView?.findViewById(R.id.btn_dialog_barcode_htqr) as Button?
        okBtn?.text = okText

        if (color != -1) {
            if (context != null) {
                okBtn?.setTextColor(ContextCompat.getColor(context, color))
            }
        }
    }

    /**
     * Also returns false when no dialog exists.
     */
    fun isShowing(): Boolean {
        return mDialog?.isShowing ?: false
    }

}

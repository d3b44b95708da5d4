/*
 * Builds a dialog that cannot be cancelled, with two text rows that each act as a choice; tapping
 * a row reports that row's string resource to DistributionOnSelection and dismisses the dialog.
 * The primary constructor applies the stored language, inflates the layout and sizes the window.
 * The secondary constructor fills the two rows from a list and attaches the click handling, hiding
 * rows whose text is empty. setSelectText can later relabel rows without changing their visibility
 * or listeners.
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
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence

class DialogSelectDistribution(val activity: Activity, l: DistributionOnSelection) : View.OnClickListener {

    private var isChecked: Boolean = false

    private var mListener: DistributionOnSelection? = null

    private var mView: View? = null
    var mDialog: Dialog? = null

    init {
        val lang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(
            activity,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE
        )
        // Requires a stored language value, because the non-null assertion throws when the
        // preference read returns null. This runs before the layout is inflated.
        CommonDistribution().setSystemLanguge(lang!!, activity)
        mListener = l
        val inflater = LayoutInflater.from(activity)
        mView = inflater.inflate(R.layout.distribution_dialog_select, null)
        mDialog = Dialog(activity)
        mDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog?.setContentView(mView ?: inflater.inflate(R.layout.distribution_dialog_select, null))

        mDialog?.setCanceledOnTouchOutside(false)
        mDialog?.setCancelable(false)
        mDialog?.window

        /*setting the width*/
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Sizes the dialog to 80% of the screen width; a screen 1440 px wide gives (1440 *
        // 0.8).toInt() = 1152 px. From API 30 on, the width comes from the current window metrics
        // instead of the default display.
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
            val window = mDialog!!.window
            val width = bounds.width()

            val lp = mDialog!!.window?.attributes
            lp?.width = (bounds.width() * 0.8).toInt()

            window?.setAttributes(lp as WindowManager.LayoutParams)
        }

        mDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.window?.setGravity(Gravity.CENTER)

    }

    /**
     * Index 0 of texts fills the first row and index 1 the second. More than two entries raise
     * IndexOutOfBoundsException, and with fewer, the remaining rows stay as the layout defines
     * them. Rows respond to taps only when built through this constructor, since it alone attaches
     * the click listener.
     */
    constructor(activity: Activity, texts: ArrayList<String>, l: DistributionOnSelection) : this(activity, l) {
        val textViewList: ArrayList<TextView?> = arrayListOf(
            mView?.findViewById(R.id.tv_dist_dialog_select1), mView?.findViewById(R.id.tv_dist_dialog_select2)
        )

        for (i in 0 until texts.size) {

            if (!TextUtils.isEmpty(texts[i])) {
                textViewList[i]?.visibility = View.VISIBLE
                textViewList[i]?.text = texts[i]
                textViewList[i]?.setOnClickListener(this)
            } else {
                // A hidden row gets no click listener, so an empty entry cannot be chosen.
                textViewList[i]?.visibility = View.GONE
            }

        }
    }

    interface DistributionOnSelection {
        fun onSelection(flag: String)
    }

    /**
     * The reported string depends on which row was tapped, not on its displayed text: the first
     * row gives select_text0 and the second gives select_text1. The callback runs before the
     * dialog closes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_dist_dialog_select1 -> {
                mListener?.onSelection(activity.getString(R.string.select_text0))
                mDialog?.dismiss()
            }

            R.id.tv_dist_dialog_select2 -> {
                mListener?.onSelection(activity.getString(R.string.select_text1))
                mDialog?.dismiss()
            }
        }
    }

    fun show() {
        try {
            mDialog?.show()
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    /**
     * Sets outside-touch cancelling and back-key cancelling together; both start as false in the
     * constructor.
     */
    fun onCanceledOnTouchOutside(`is`: Boolean) {
        try {
            mDialog?.setCanceledOnTouchOutside(`is`)
            mDialog?.setCancelable(`is`)
        } catch (e: WindowManager.BadTokenException) {

        }
    }

    /**
     * Replaces the text only for non-empty entries, so an empty entry keeps the previous text.
     * Visibility and listeners stay as the constructor left them, so a hidden row stays hidden
     * even when given text here. The same two-entry limit applies as in the secondary constructor.
     */
    fun setSelectText(texts: ArrayList<String>, context: Context? = null) {
        val textViewArray : ArrayList<TextView?> = arrayListOf(mView?.findViewById(R.id.tv_dist_dialog_select1), mView?.findViewById(R.id.tv_dist_dialog_select2))

        for(i in 0 until texts.size)
        {
            if(texts[i].isNotEmpty())
            {
                textViewArray[i]?.text = texts[i]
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

/*
 * Builds a centered, title-less modal dialog from one layout, sized to 80% of the screen width,
 * with optional cancel and ok rows, image, check box, title and description, and reports the
 * user's choice through a callback. The two-argument constructor applies the stored language,
 * inflates the layout and sizes the window. The longer constructor runs it first, then shows or
 * hides each part and sends row clicks to this object's onClick. onClick passes ok or cancel, plus
 * the shared isChecked state, to the listener and then dismisses. The setters rewrite texts or the
 * image after construction, and show displays the dialog.
 */
package com.pelrazo.distributionaar.views.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence

class CommonDialogDistribution : View.OnClickListener {
    private var mListener: DistributionCommonOnSelection? = null
    var mDialog: Dialog? = null
    private var mView: View? = null
    /**
     * Mirrors the check box and is sent as the second argument of onSelection; both the box's
     * change listener and the check box row click write it.
     */
    private var isChecked = false

    /**
     * The stored SETTING_LANGUAGE value must be non-null, because the !! on the next line throws
     * NullPointerException otherwise.
     */
    constructor(activity: Activity, l: DistributionCommonOnSelection) {
        val language: String? = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(activity, SmartHologramSharedPrefrerence.SETTING_LANGUAGE)
        CommonDistribution().setSystemLanguge(language!!, activity)


        this.mListener = l
        val inflater = LayoutInflater.from(activity)
        mView = inflater.inflate(R.layout.distribution_dialog_common, null)
        // The title feature must be requested before setContentView, since Android rejects window
        // feature requests once content has been added.
        mDialog = Dialog(activity).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }
        mDialog?.setContentView(mView ?: inflater.inflate(R.layout.distribution_dialog_common, null))
        // Starts neither back-key nor outside-touch cancelable, so only the ok and cancel rows
        // close it until onCanceledOnTouchOutside changes this.
        mDialog?.setCanceledOnTouchOutside(false)
        mDialog?.setCancelable(false)
        mDialog?.window

        var screenWidth = 0
        val manager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Below API 30 the width comes from the default display size; from API 30 it comes from
        // the current window bounds. Either way a 1080 px wide screen gives a dialog width of 864
        // px, and 1079 px gives 863, because toInt truncates 863.2.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val display = manager.defaultDisplay
            val point = Point()
            display.getSize(point)
            val width = point.x
            val height = point.y
            val lp: WindowManager.LayoutParams? = mDialog!!.window?.attributes
            screenWidth = point.x
            lp?.width = (screenWidth * 0.8).toInt()
            // The cast fails only if the dialog has no window, which leaves lp null.
            mDialog?.window?.attributes = lp as WindowManager.LayoutParams
        }else{
            val bounds = manager.currentWindowMetrics.bounds
            val dialogWindow = mDialog?.window
            screenWidth = bounds.width()
            val lp = dialogWindow?.attributes
            lp?.width = (bounds.width() * 0.8).toInt()
            dialogWindow?.attributes = lp as WindowManager.LayoutParams
        }
        // A transparent window background leaves only the inflated layout's own drawing visible
        // around the content.
        mDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.window?.setGravity(Gravity.CENTER)
    }

    /**
     * Each flag sets its part to VISIBLE or GONE, and GONE also frees the space. The cancel, ok
     * and check box rows get this object as click listener, so their taps go to onClick.
     */
    constructor(activity: Activity, title: String, desc: String, isImage: Boolean, isCheckBox: Boolean, isCancel: Boolean, isOk: Boolean, l: DistributionCommonOnSelection) : this(activity, l) {
        val layoutCancel: LinearLayout? = mView?.findViewById(R.id.ll_dialog_common_cancel)
        val layoutOk: LinearLayout? = mView?.findViewById(R.id.ll_dialog_common_ok)
        val layoutImage: ImageView? = mView?.findViewById(R.id.iv_dialog_common)
        val layoutCheckBox: LinearLayout? = mView?.findViewById(R.id.ll_dialog_common_check_box)
        val checkBox: CheckBox? = mView?.findViewById(R.id.ch_dialog_common)
        val checkBoxText: TextView? = mView?.findViewById(R.id.tv_dialog_common_check_box)
        layoutCancel?.visibility = if (isCancel) View.VISIBLE else View.GONE
        layoutCancel?.setOnClickListener(this)
        layoutOk?.visibility = if (isOk) View.VISIBLE else View.GONE
        layoutOk?.setOnClickListener(this)
        layoutImage?.visibility = if (isImage) View.VISIBLE else View.GONE
        layoutCheckBox?.visibility = if (isCheckBox) View.VISIBLE else View.GONE
        layoutCheckBox?.setOnClickListener(this)
        // Keeps isChecked in step when the box itself is tapped rather than its row.
        checkBox?.setOnCheckedChangeListener { _, checked -> isChecked = checked }

        val tvTitle: TextView? = mView?.findViewById(R.id.tv_dialog_common_title)
        // An empty title hides the view completely. Calling setTitleText later does not make it
        // visible again.
        if (!TextUtils.isEmpty(title)) {
            tvTitle?.visibility = View.VISIBLE
            tvTitle?.text = title
        } else {
            tvTitle?.visibility = View.GONE
        }
        val tvDesc: TextView? = mView?.findViewById(R.id.tv_dialog_common_desc)
        if (!TextUtils.isEmpty(desc)) {
            tvDesc?.visibility = View.VISIBLE
            tvDesc?.text = desc
        } else {
            tvDesc?.visibility = View.GONE
        }
    }

    /**
     * Cancel ids report false and ok ids report true, together with the current isChecked. The
     * dialog is dismissed after the callback returns, so the listener runs while it is still
     * showing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_dialog_common_cancel,
            R.id.tv_dialog_common_cancel -> {
                mListener?.onSelection(false, isChecked)
                mDialog?.dismiss()
            }

            R.id.ll_dialog_common_ok,
            R.id.tv_dialog_common_ok -> {
                mListener?.onSelection(true, isChecked)
                mDialog?.dismiss()
            }

            R.id.ll_dialog_common_check_box,
            R.id.ch_dialog_common,
            R.id.tv_dialog_common_check_box -> {
                // Setting isChecked here also fires the change listener set in the constructor, so
                // the field gets the same value twice.
                val box: CheckBox = mView!!.findViewById(R.id.ch_dialog_common)
                box.isChecked = !box.isChecked
                isChecked = box.isChecked
            }
        }
    }

    /**
     * A BadTokenException, for example when the activity's window is no longer valid, is
     * swallowed. The dialog then stays hidden with no signal beyond isShowing returning false.
     */
    fun show() {
        try {
            mDialog?.show()
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    /**
     * One flag controls both outside-touch and back-key cancelling.
     */
    fun onCanceledOnTouchOutside(onTouch: Boolean) {
        try {
            mDialog?.setCanceledOnTouchOutside(onTouch)
            mDialog?.setCancelable(onTouch)
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    /**
     * Joins the entries in order, replacing each empty entry with point in bold. The point text is
     * also colored when color is a color resource id other than -1 and context is non-null. For
     * example, entries ["Delete ", "", "?"] with point "a.txt" give "Delete a.txt?" with "a.txt"
     * bold. Visibility is left unchanged.
     */
    fun setTitleText(titles: ArrayList<String>, point: String, context: Context? = null, color: Int = -1){
        val tvTitle = mView?.findViewById<TextView>(R.id.tv_dialog_common_title)
        val builder = SpannableStringBuilder("")
        for (title in titles) {
            // An empty entry is replaced by the highlighted point text
            if (title.isEmpty()) {
                val text: Spannable = SpannableString(point)
                text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (color != -1 && context != null){
                    text.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, color)),
                        0,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                builder.append(text)
            } else {
                builder.append(title)
            }
        }
        tvTitle?.text = builder
    }

    /**
     * Builds the description the same way as setTitleText, with the same empty-entry replacement
     * and the same visibility caveat.
     */
    fun setDescText(descs: ArrayList<String>, point: String, context: Context? = null, color: Int = -1){
        val tvDesc = mView?.findViewById<TextView>(R.id.tv_dialog_common_desc)
        val builder = SpannableStringBuilder("")
        for (desc in descs) {
            // An empty entry is replaced by the highlighted point text
            if (desc.isEmpty()) {
                val text: Spannable = SpannableString(point)
                text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (color != -1 && context != null){
                    text.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, color)),
                        0,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                builder.append(text)
            } else {
                builder.append(desc)
            }
        }
        tvDesc?.text = builder
    }

    /**
     * The text is always replaced, but color is applied only when a resource id and a context are
     * both given.
     */
    fun setOkBtnText(okText: String, context: Context? = null, color: Int = -1){
        val tvOkBtn = mView?.findViewById<TextView>(R.id.tv_dialog_common_ok)
        tvOkBtn?.text = okText
        if(color != -1 && context != null){
            tvOkBtn?.setTextColor(ContextCompat.getColor(context, color))
        }
    }


    fun setCancelBtnText(cancelText: String, context: Context? = null, color: Int = -1){
        val tvCancelBtn = mView?.findViewById<TextView>(R.id.tv_dialog_common_cancel)
        tvCancelBtn?.text = cancelText
        if(color != -1 && context != null){
            tvCancelBtn?.setTextColor(ContextCompat.getColor(context, color))
        }
    }

    /**
     * A non-empty imageUrl is loaded at its original size, and otherwise the drawable resource is
     * used; both are center-cropped. The image shows only if the constructor's isImage flag made
     * it visible.
     */
    fun setCommonImage(context: Context, imageUrl: String = "", @DrawableRes imageDrawable: Int){
        val imgView = mView?.findViewById<ImageView>(R.id.iv_dialog_common)
        if (imgView != null && imageUrl.isNotEmpty()){
            Glide.with(context)
                .load(imageUrl)
                .override(Target.SIZE_ORIGINAL)
                .centerCrop()
                .into(imgView)
        }else if (imgView != null){
            Glide.with(context)
                .load(imageDrawable)
                .centerCrop()
                .into(imgView)
        }
    }

    fun setCheckBoxText(cbText: String){
        val cbTextView = mView?.findViewById<TextView>(R.id.tv_dialog_common_check_box)
        cbTextView?.text  = cbText
    }

    /**
     * Returns false when no dialog exists.
     */
    fun isShowing() = mDialog?.isShowing ?: false

    interface DistributionCommonOnSelection {
        /**
         * flag is true for ok and false for cancel; isChecked is the check box state at the moment
         * of the click.
         */
        fun onSelection(flag: Boolean, isChecked: Boolean = false)
    }
}

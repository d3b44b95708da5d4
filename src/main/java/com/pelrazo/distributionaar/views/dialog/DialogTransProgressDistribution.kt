/*
 * A full-screen modal dialog that shows either an indeterminate spinner or a horizontal progress
 * card with start and end labels. The constructor applies the stored language, inflates the layout
 * and stretches the transparent window. onCreate runs when the dialog is first shown; it looks up
 * the views and starts in spinner mode. setStartEndProgress and setProgressHorizontalVisible
 * switch between the two modes. The back key and outside touches are ignored, so only code can
 * close the dialog.
 */
package com.pelrazo.distributionaar.views.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.pelrazo.distributionaar.R
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence

class DialogTransProgressDistribution(context: Context) : Dialog(context) {

    /**
     * Every view field stays null until onCreate finds it, and each use goes through a safe call,
     * so setter calls made before the first show change nothing.
     */
    private var cvProgressRoot: CardView? = null
    private var progressHorizontal: ProgressBar? = null
    private var progressIndicator: ProgressBar? = null
    private var progressStartText: TextView? = null
    private var progressEndText: TextView? = null

    init {
        //setup the dialog
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // get the app language and apply it
        val lang = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(
            context,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE
        )
        // This runs before setContentView, so any locale change it makes is already in effect when
        // the layout is inflated.
        CommonDistribution().setSystemLanguge(lang, context)

        //set the view
        setContentView(R.layout.distribution_dialog_trans_loading)
        val window: Window? = window
        val wlp = window?.attributes
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
        // The edited attributes must be assigned back to the window for the full-screen size to
        // take effect.
        window?.attributes = wlp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //set up all views
        cvProgressRoot = findViewById<CardView>(R.id.cv_distribution_progress_root)
        progressHorizontal = findViewById<ProgressBar>(R.id.view_distribution_progress_horizontal)
        progressIndicator = findViewById<ProgressBar>(R.id.view_distribution_progress_one)

        progressStartText = findViewById<TextView>(R.id.tv_distribution_progress_start)
        progressEndText = findViewById<TextView>(R.id.tv_distribution_progress_end)

        //set default to the indicator
        progressIndicator?.visibility = View.VISIBLE
        cvProgressRoot?.visibility = View.GONE
        progressStartText?.text = "0%"
        progressEndText?.text = "100%"
    }

    /**
     * Always switches to card mode before filling it in. For example, nowProgress 12 and
     * maxProgress 50 fill the bar to just under a quarter, shown between the given labels.
     */
    fun setStartEndProgress(startText: String, endText: String, nowProgress: Int, maxProgress: Int) {
        progressIndicator?.visibility = View.GONE
        cvProgressRoot?.visibility = View.VISIBLE

        progressHorizontal?.progress = nowProgress
        progressHorizontal?.max = maxProgress

        progressStartText?.text = startText
        progressEndText?.text = endText
    }

    /**
     * True shows the card and hides the spinner, and false does the reverse. Progress values and
     * labels are left as they were.
     */
    fun setProgressHorizontalVisible(isVisible: Boolean) {
        if (isVisible) {
            progressIndicator?.visibility = View.GONE
            cvProgressRoot?.visibility = View.VISIBLE
        } else {
            progressIndicator?.visibility = View.VISIBLE
            cvProgressRoot?.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // do nothing
    }

    // 对dialog外事件进行处理
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val mDialogRect = Rect()
        window?.decorView?.getHitRect(mDialogRect)
        // A touch outside the decor view's hit rect returns false without being dispatched, so no
        // view in the dialog receives it.
        if (!mDialogRect.contains(ev.x.toInt(), ev.y.toInt())) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

}

/*
 * Shows a confirmation dialog that closes its host screen when the user presses OK. On creation it
 * drops the title bar, makes the window background transparent and applies the language saved in
 * shared preferences to the resources. It then reads the stored "dialog_v" value, which decides
 * both which of two icons setLayout shows and which activity the OK button finishes. The cancel
 * button only dismisses the dialog.
 */
package com.pelrazo.distributionaar.views.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import com.pelrazo.distributionaar.Util.CommonDistribution
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence
import com.pelrazo.distributionaar.databinding.ActivityClosePopupBinding
import com.pelrazo.distributionaar.views.DistributionActivity
import com.pelrazo.distributionaar.views.barcodescan.CustomScannerActivity
import com.pelrazo.distributionaar.views.barcodescan.NewBarcodeScannerActivity
import com.pelrazo.distributionaar.views.qrscan.QRCustomScannerActivity
import java.util.Locale

class ClosePopup(mContext: Context): Dialog(mContext) {
    var mContext: Context = mContext;
    private val TAG = "ClosePopup"
    /**
     * Holds the stored "dialog_v" value: "goMenu" and "dgoMenu" are the two menu modes, and any
     * other value, including null, takes the default branches.
     */
    var dialogYn:String? = null
    lateinit var _binding: ActivityClosePopupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        var selectLang = CommonDistribution().setSystemLanguge(
            SmartHologramSharedPrefrerence
                .getSharePrefrerenceStringData(this.mContext,SmartHologramSharedPrefrerence.SETTING_LANGUAGE),
            this.mContext)
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding = ActivityClosePopupBinding.inflate(layoutInflater)

        val config: Configuration =
            this.mContext.resources.configuration
        // The language code from setSystemLanguge becomes the locale for both the context's
        // resources and the root view's resources.
        val locale = Locale(selectLang)
        config.locale = locale

        mContext.resources.updateConfiguration(config, mContext.resources.displayMetrics)
        _binding.root.resources.updateConfiguration(config, null)

        setContentView(_binding.root)

        // This has to be read before setLayout runs, because setLayout branches on it.
        dialogYn =
            SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(this.mContext, "dialog_v")

        setLayout();

        _binding.btnOk.setOnClickListener {
            if(dialogYn == "goMenu" || dialogYn == "dgoMenu") {
                dismiss(); //창 닫기

                // In either menu mode the host is finished only when it is one of the three
                // scanner activities; with any other context, OK just closes the dialog.
                if (mContext is CustomScannerActivity) {
                    (mContext as CustomScannerActivity).finish()
                } else if (mContext is QRCustomScannerActivity) {
                    (mContext as QRCustomScannerActivity).finish()
                } else if (mContext is NewBarcodeScannerActivity) {
                    (mContext as NewBarcodeScannerActivity).finish()
                }

            } else {
                // Outside the menu modes the context must be a DistributionActivity, or this cast
                // throws.
                dismiss(); //창 닫기

                //popup에서 호출된 activity를 종료
                (mContext as DistributionActivity).finish()
            }
        }

        _binding.btnCencel.setOnClickListener {
            dismiss(); //창 닫기
        }
    }

    fun setLayout() {
        //iGomenu
        Log.d("Dis!!","확인")

        try {
            Log.d("Dis!!","확인2")
            // "goMenu" shows iGomenu and hides iGomenu2, "dgoMenu" does the reverse, and any other
            // value hides both; INVISIBLE keeps their layout space.
            if (dialogYn == "goMenu") {
                _binding.iGomenu.setVisibility(View.VISIBLE)
                _binding.iGomenu2.setVisibility(View.INVISIBLE)
            } else if (dialogYn == "dgoMenu") {
                _binding.iGomenu.setVisibility(View.INVISIBLE)
                _binding.iGomenu2.setVisibility(View.VISIBLE)
            } else {
                _binding.iGomenu.setVisibility(View.INVISIBLE)
                _binding.iGomenu2.setVisibility(View.INVISIBLE)
            }
        } catch (e: Exception) {
            Log.e(TAG, "setLayout: " + e.stackTrace)
        }
    }
}

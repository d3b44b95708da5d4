/*
 * Non-cancelable dialog that reuses gps_agree_popup. It shows only agree and cancel, hides close
 * and settings, and routes both visible buttons to one listener, which receives the clicked view.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.milenex.smarthologram.R;

/**
 * Asks the older scanner's user to agree to the location service (gps_agree_popup); agreeing and
 * cancelling go to the listener.
 */
public class ServicePopup extends Dialog {
    private final View.OnClickListener listener;

    public ServicePopup(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        // With setCancelable(false), back and outside taps do nothing, so the listener is the only
        // way the dialog goes away and it must dismiss the dialog itself.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gps_agree_popup);
        findViewById(R.id.btn_agree).setOnClickListener(listener);
        findViewById(R.id.btn_cancel).setOnClickListener(listener);
        findViewById(R.id.btn_close_popup).setVisibility(View.GONE);
        findViewById(R.id.btn_setting).setVisibility(View.GONE);
    }
}

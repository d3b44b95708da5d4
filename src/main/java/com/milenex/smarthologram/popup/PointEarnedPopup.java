/*
 * Plain dialog: onCreate drops the title bar, inflates popup_point and wires btnOk to dismiss, so
 * besides back or an outside tap that button is the way out.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.milenex.smarthologram.R;

/**
 * Tells the user that points were earned (popup_point); the OK button closes it.
 */
public class PointEarnedPopup extends Dialog {

    public PointEarnedPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_point);
        findViewById(R.id.btnOk).setOnClickListener(v -> dismiss());
    }
}

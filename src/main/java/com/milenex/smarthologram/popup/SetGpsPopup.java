/*
 * Dialog on gps_agree_popup that always hides agree and cancel and shows close, plus settings
 * unless it only informs. The type and listener are fixed at construction and read once in
 * onCreate.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.milenex.smarthologram.R;

/**
 * The location popups of the older scanner and menus (gps_agree_popup). Type 1: location is off;
 * type 2: network location is off; both offer the settings button and closing, handled by the
 * listener. Type 3 only tells that location is needed and closes itself.
 */
public class SetGpsPopup extends Dialog {
    private final View.OnClickListener listener;
    private final int type;

    /**
     * Without a listener the popup always takes the informing path below, whatever the type.
     */
    public SetGpsPopup(Context context, int type) {
        this(context, null, type);
    }

    public SetGpsPopup(Context context, View.OnClickListener listener, int type) {
        super(context);
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gps_agree_popup);
        View close = findViewById(R.id.btn_close_popup);
        View setting = findViewById(R.id.btn_setting);
        // Type 3 or a null listener hides settings and makes close dismiss the dialog here. Any
        // other type, for example 1 with a listener, hands both buttons to the listener, which
        // must then dismiss the dialog itself.
        if (type == 3 || listener == null) {
            setting.setVisibility(View.GONE);
            close.setOnClickListener(v -> dismiss());
        } else {
            close.setOnClickListener(listener);
            setting.setOnClickListener(listener);
        }
        findViewById(R.id.btn_agree).setVisibility(View.GONE);
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
    }
}

/*
 * A title-less dialog on a transparent window with OK and cancel buttons, both of which only close
 * it. The content is built in onCreate, which runs when the caller calls create() or show().
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.milenex.smarthologram.R;

public class WebAlertPopup extends Dialog {
    private Context context;
    private Button popup_btn_cancel;
    private Button popup_btn_ok;
    public WebAlertPopup(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.web_alert_popup);

        popup_btn_ok    = (Button)findViewById(R.id.popup_btn_ok);
        popup_btn_cancel = (Button)findViewById(R.id.profile_btn_cancel);


        popup_btn_ok.setOnClickListener(new View.OnClickListener() {			// 확인버튼 이벤트
            public void onClick(View v) {
                // dismiss closes the dialog without sending a cancel event.
                dismiss();
            }
        });

        popup_btn_cancel.setOnClickListener(new View.OnClickListener() {		// 취소버튼 이벤트
            public void onClick(View v) {
                // cancel fires any OnCancelListener before dismissing, unlike the OK button.
                cancel();
            }
        });

    }
}

/*
 * Shows the privacy-consent dialog and tells the host activity when the user declines. The whole
 * view is built in the constructor through setView. The context passed in also serves as the
 * OnSpecialValueListener, so it must implement that interface or the cast fails at construction.
 * Agreeing needs the toggle on, stores pop_permission_state as true and closes the dialog.
 * Declining sets clickDismiss before dismissing, and the dismiss listener reads that flag to
 * decide whether to call back. A text link opens the terms in a web view activity.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.webviews.GoneWebViewLayout;

public class PermissionPopup extends Dialog{

    Context context;
    RelativeLayout okButton;
    RelativeLayout popup_bottom_cancel;
    ToggleButton checkToggleButton;
    TextView moveServiceTextView;
    TextView permission_body;

    private OnSpecialValueListener listener;
    /**
     * Set only by the decline button, so onDismiss can tell a decline apart from closing after
     * agreement, which also ends in onDismiss.
     */
    private Boolean clickDismiss = false;

    public PermissionPopup(Context context) {
        super(context);
        this.context = context;
        this.listener = (OnSpecialValueListener)context;

        setView();
    }

    private void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.popup_permission);

        PrintLog.PrintVerbose("Activity : PermissionPopup");

        checkToggleButton = (ToggleButton) findViewById(R.id.checkToggleButton);
        moveServiceTextView = (TextView) findViewById(R.id.moveServiceTextView);
        okButton = (RelativeLayout) findViewById(R.id.popup_bottom);
        permission_body = (TextView) findViewById(R.id.textView5);
        popup_bottom_cancel = (RelativeLayout) findViewById(R.id.popup_bottom_cancel);

        permission_body.setText("\u9690\u79c1\u534f\u8bae");

        popup_bottom_cancel.setVisibility(View.VISIBLE);

        okButton.setClickable(false);

        // Keeps the OK button's clickable state in step with the toggle.
        checkToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    okButton.setClickable(false);
                }else{
                    okButton.setClickable(true);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again here because setOnClickListener marks the view clickable, so the
                // flag set earlier does not by itself block taps.
                if(checkToggleButton.isChecked()){
                    SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(context, "pop_permission_state", true);
                    // cancel() also ends in onDismiss, but clickDismiss is still false there, so
                    // no callback is made on agreement.
                    cancel();
                }
            }
        });

        popup_bottom_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDismiss = true;
                dismiss();
            }
        });

        moveServiceTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The extras give GoneWebViewLayout the page to load and turn its footer off.
                Intent intent = new Intent(context, GoneWebViewLayout.class);
                intent.putExtra("url", "https://www.app-terms.example/etc/privacy_cn.jsp");
                intent.putExtra("footer", false);
                context.startActivity(intent);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(clickDismiss) {
                    // Always passes true: reaching this call means the user declined.
                    listener.onSpecialValueReceived(true);
                }
            }
        });
    }
}

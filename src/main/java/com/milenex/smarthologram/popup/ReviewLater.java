/*
 * Follow-up dialog for users who did not choose the good rating; it offers a feedback mail or
 * closing. The mail button closes the dialog and passes a plain-text send intent to the system.
 * The intent carries a fixed recipient and subject, and its body is blank lines followed by the
 * device model and Android release. Outside taps and back presses do not close it.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;

public class ReviewLater extends Dialog{
    Context mContext;

    public ReviewLater(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.review_later);

        PrintLog.PrintVerbose("Activity : ReviewLater");

        Button button4=(Button)findViewById(R.id.feedmail);
        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissed before the intent is sent, so the dialog is gone even if no app
                // handles the mail.
                dismiss();

                // ACTION_SEND with text/plain can be handled by any app that accepts shared text,
                // not only mail apps.
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"sales@vendor.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "HiddenTagAndroid-Feedback");
                // The device details come after five empty lines, below where the user starts
                // typing.
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n"+Build.MODEL+"\n"+android.os.Build.VERSION.RELEASE);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    PrintLog.PrintVerbose("ReviewLater : no app to send feedback mail");
                }

            }

        });

        Button button2=(Button)findViewById(R.id.laterBtn);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }

        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //바깥레이어 클릭시 안닫히게
        if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
            // super is not called, so outside touches never reach the Dialog's cancel handling.
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        //안드로이드 백버튼 막기
        return;
    }
}

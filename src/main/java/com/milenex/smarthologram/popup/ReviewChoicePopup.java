/*
 * First step of the app-rating flow: asks how the user likes the app and sends the answer on to
 * the next dialog. The good choice opens ReviewPopup, the so-so and bad choices both open
 * ReviewLater, and the later choice just closes. Outside taps and the back button are both
 * ignored, so these buttons are the only way out.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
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

public class ReviewChoicePopup extends Dialog{
    Context mContext;

    /**
     * Hold the follow-up dialog last opened from here. The so-so and bad handlers share
     * reviewLater.
     */
    ReviewLater reviewLater;
    ReviewPopup reviewPopup;

    public ReviewChoicePopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.reviewchoice_popup);

        PrintLog.PrintVerbose("Activity : ReviewChoicePopup");

        Button button4=(Button)findViewById(R.id.good_img);
        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closed first, so only the next dialog stays on screen.
                dismiss();

                reviewPopup = new ReviewPopup(mContext);

                // On API 21 and above the dialog is created before show(). On older versions
                // show() runs onCreate itself.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    reviewPopup.create();
                }
                reviewPopup.show();

            }

        });

        Button button2=(Button)findViewById(R.id.soso_img);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();

                reviewLater = new ReviewLater(mContext);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    reviewLater.create();
                }
                reviewLater.show();

            }

        });

        Button button3=(Button)findViewById(R.id.bad_img);
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();

                reviewLater = new ReviewLater(mContext);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    reviewLater.create();
                }
                reviewLater.show();

            }

        });

        Button button5=(Button)findViewById(R.id.later_img);
        button5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }

        });

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //바깥레이어 클릭시 안닫히게
        if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
            // super.onTouchEvent is never called, so the Dialog's own cancel-on-outside-touch
            // handling never runs. Every other touch is reported as consumed.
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

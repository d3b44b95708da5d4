/*
 * Dialog for users who chose the good rating; it asks them to rate the app in a store. The later
 * button just closes it. The feed button branches on the system language read once in onCreate.
 * For zh or cn it opens ReviewPopupZh with local store choices. Otherwise it opens this package's
 * store page, but only when ReturnSystemData reports a network connection. Outside taps and back
 * presses do not close it.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;

public class ReviewPopup extends Dialog{

    Context mContext;
    ReviewPopupZh reviewPopupZh;

    public ReviewPopup(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.review_popup);

        PrintLog.PrintVerbose("Activity : ReviewPopup");

        Button button=(Button)findViewById(R.id.laterButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }

        });
        Button button2=(Button)findViewById(R.id.feedButton);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }

        });

        // Read once here and captured by the click handler, so a language change while the dialog
        // is open is not seen.
        final String language = ReturnSystemData.getInstance(mContext).getSystemLanguage();

        button2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                // The constant is on the left of equals, so a null language falls through to the
                // store-page branch.
                if("zh".equals(language) || "cn".equals(language))
                {
                    dismiss();

                    reviewPopupZh = new ReviewPopupZh(mContext);

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        reviewPopupZh.create();
                    }
                    reviewPopupZh.show();
                }
                else {
                    dismiss();
                    // With no connection the dialog just closes and nothing is opened.
                    if(ReturnSystemData.getInstance(mContext).checkNetwork() == true)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The address is built from the running package name, so it points at
                        // whichever app id is installed.
                        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                        mContext.startActivity(intent);
                    }
                }
            }
        });


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //바깥레이어 클릭시 안닫히게
        if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
            // Returning without calling super keeps outside taps from cancelling the dialog.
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

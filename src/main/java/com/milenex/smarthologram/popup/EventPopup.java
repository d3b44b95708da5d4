/*
 * Shows an event image in a dimmed, screenshot-protected window. Tapping the image opens
 * MypageLayoutActivity on an event page and closes the popup. The page's query string is built
 * once in onCreate from shared preferences and device data.
 */
package com.milenex.smarthologram.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.webviews.MypageLayoutActivity;

public class EventPopup extends Activity {

    Context mContext;
    ImageView close;
    ImageView eventImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLog.PrintVerbose("Event Popup");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // No dimAmount is set, so the dimming uses the window's default amount instead of
        // AdsPopup's 0.8.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(layoutParams);
        // Added after setAttributes so the replaced flags do not drop it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.popup_event);
        eventImage = (ImageView)findViewById(R.id.event_popup_image);
        mContext = this;

        String likeCategory = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(this,"like_category");
        String loingFlag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"loging_flag");
        String userNo;
        // "1".equals is null-safe. A flag of "1" picks user_master_no, while any other value,
        // including null, picks user_number.
        if ("1".equals(loingFlag)) {
           userNo = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"user_master_no");
        } else {
           userNo = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"user_number");
        }

        // This literal duplicates ConfigURL.COMMON_PARAM, so the version must be edited in both
        // places.
        String userLanguage = "os=1&version=06.03.36&app_gubun=1&lang=" + ReturnSystemData.getInstance(mContext).getSystemLanguage();

        // Values are joined without URL encoding, and a null preference becomes the text "null"
        // through string concatenation. The string is final so the anonymous listener can capture
        // it.
        final String postData = userLanguage+"&user_no="+userNo+"&uniqno="+unincodingIMEI()+"&user_like_category="+likeCategory+"&login_flag="+loingFlag;

        eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MypageLayoutActivity.class);
                // An absolute URL on the same host as ConfigURL.HIDDENTAG_URL, with "?" followed
                // by the built query string.
                intent.putExtra("url","https://www.app-service.example/blocallyEvent.nw?"+postData);
                mContext.startActivity(intent);
                // Finishing after startActivity removes the popup, so going back from the event
                // page does not return to it.
                finish();
            }
        });
    }

    /**
     * Returns the device ID as ReturnSystemData provides it, without changing it.
     */
    private String unincodingIMEI() {
      return   ReturnSystemData.getInstance(mContext).getDeviceID();
    }
}

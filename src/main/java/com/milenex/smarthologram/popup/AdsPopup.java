/*
 * Shows the ad layout in a title-less window over a heavily dimmed background, with screenshots
 * blocked. The popup closes when its close image is tapped.
 */
package com.milenex.smarthologram.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;

public class AdsPopup extends Activity {

    ImageView btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A new LayoutParams replaces all of the window's attributes instead of editing the
        // current ones. Its flags field is set to FLAG_DIM_BEHIND alone.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f; //특정적인 수에 따라 알파값이 결정
        getWindow().setAttributes(layoutParams);
        // This is added after setAttributes because the assignment above replaces the flags field.
        // If the order were reversed, FLAG_SECURE would be lost.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.popup_ads);

        PrintLog.PrintVerbose("Activity : AdsPopup");

        // Taps outside the window do not finish the activity, so dismissal goes through the close
        // image or the system back action.
        setFinishOnTouchOutside(false);

        btn_close = (ImageView) findViewById(R.id.ads_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Only calls the superclass, with no extra cleanup.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}

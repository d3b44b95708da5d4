/*
 * Lists four store pages for users whose system language is zh or cn and opens the one tapped.
 * Each button closes the dialog first. Only when ReturnSystemData reports a network connection
 * does it then start an ACTION_VIEW intent for a fixed web address; with no connection the tap
 * only closes the dialog. Unlike the other review dialogs, it does not override touch or
 * back-button handling.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;

public class ReviewPopupZh extends Dialog{

    Context mContext;

    public ReviewPopupZh(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.review_popupzh);

        PrintLog.PrintVerbose("Activity : ReviewPopupZh");

        // button2 is reused for each lookup. Each listener is attached to the view found at that
        // moment, so the reuse does not mix the handlers up.
        Button button2=(Button)findViewById(R.id.app360);
        button2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Dismissed before the network check, so the dialog closes even when nothing is
                // opened.
                dismiss();
                if(ReturnSystemData.getInstance(mContext).checkNetwork() == true)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://zhushou.360.cn/detail/index/soft_id/1100107?recrefer=SE_D_HiddenTag"));
                    // ACTION_VIEW on an http URI passes the page to whatever app the system
                    // resolves for it, usually a browser.
                    mContext.startActivity(intent);
                }
            }

        });

        // From here on, each button follows the same pattern as the first, with its own fixed
        // address.
        button2=(Button)findViewById(R.id.baidu);
        button2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
                if(ReturnSystemData.getInstance(mContext).checkNetwork() == true)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shouji.baidu.com/software/10697282.html"));
                    mContext.startActivity(intent);
                }
            }
        });

        button2=(Button)findViewById(R.id.wando);
        button2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
                if(ReturnSystemData.getInstance(mContext).checkNetwork() == true)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wandoujia.com/apps/ScanTag.ndk.det"));
                    mContext.startActivity(intent);
                }
            }
        });

        button2=(Button)findViewById(R.id.mi);
        button2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
                if(ReturnSystemData.getInstance(mContext).checkNetwork() == true)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.mi.com/details?id=ScanTag.ndk.det"));
                    mContext.startActivity(intent);
                }
            }
        });
    }



}

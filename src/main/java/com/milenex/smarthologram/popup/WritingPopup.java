/*
 * Offers two writing destinations, community and trade, each of which opens AdvertisePageActivity.
 * The URL it passes is a fixed domain plus a path plus a query string of app information, user
 * number, device id, liked categories and the login flag. The constructor inflates the layout
 * through setView and then setLayout, so the views exist before show. A single listener serves all
 * three buttons and switches on the clicked view's id. When the hosting context is a
 * GoneWebViewLayout, that activity is finished before the new one starts, and the dialog is
 * dismissed last.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.CommonData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;
import com.milenex.smarthologram.webviews.GoneWebViewLayout;

public class WritingPopup extends Dialog {
    Context mContext;
    public WritingPopup(Context context) {
        super(context);
        this.mContext = context;
        // Building the view in the constructor keeps requestWindowFeature ahead of setContentView
        // and before the dialog is ever shown.
        setView();
    }

    private void setView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_writing_popup);
        PrintLog.PrintVerbose("Activity : WritingPopup");
        setLayout();
    }

    private void setLayout(){
        RelativeLayout img_close =(RelativeLayout)findViewById(R.id.writing_popup_close);
        img_close.setOnClickListener(onClickListener);
        RelativeLayout img_community =(RelativeLayout)findViewById(R.id.img_community);
        img_community.setOnClickListener(onClickListener);
        RelativeLayout txt_trade =(RelativeLayout)findViewById(R.id.txt_trade);
        txt_trade.setOnClickListener(onClickListener);

    }

    /**
     * The intent and the query string are built on every click, including the close button, and
     * only then does the switch pick an action.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            intent = new Intent(mContext, AdvertisePageActivity.class);

            String login_flag = "";
            String user_number = "";
            String Domain_url = "https://www.app.example";

            String get_api_str2 = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"like_category");
            login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"loging_flag");

            // "1".equals also handles a null flag without throwing. "1" reads "user_master_no",
            // and any other value, including an empty one, reads "user_number".
            if("1".equals(login_flag)){
                user_number = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"user_master_no");
            }else{
                user_number = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"user_number");
            }

            // Example: with lang "en", user 42, device id "abc", categories "3" and flag "1", this
            // gives
            // "os=1&version=06.04.05&app_gubun=1&lang=en&user_no=42&uniqno=abc&user_like_category=3&login_flag=1".
            String params = "os="+ CommonData.OS+"&version="+CommonData.APP_VERSION+"&app_gubun="+CommonData.APP_GUBUN+"&lang="
                    + ReturnSystemData.getInstance(mContext).getSystemLanguage()

                    +"&user_no="+user_number+"&uniqno="+ ReturnSystemData.getInstance(mContext).getDeviceID()

                    +"&user_like_category=" + get_api_str2+"&login_flag="+login_flag;

            switch (v.getId()){
                case R.id.writing_popup_close:
                    dismiss();
                    break;
                case R.id.img_community:

                    // Only the community URL gets commu_flag=0.
                    params += "&commu_flag=0";

                    Domain_url += "/community_ReviewAdd.comm";
                    intent.putExtra("url", Domain_url + "?"+params);
                    // The host is finished before startActivity, and the dialog is dismissed after
                    // it.
                    if(mContext instanceof GoneWebViewLayout){
                        GoneWebViewLayout gone = (GoneWebViewLayout)mContext;
                        gone.finish();
                    }
                    mContext.startActivity(intent);
                    dismiss();
                    break;
                case R.id.txt_trade:
                    Domain_url += "/writeTrade.tr";
                    // The trade URL instead ends with write=-1, after the /writeTrade.tr path.
                    params+="&write=-1";
                    intent.putExtra("url", Domain_url + "?"+params);
                    if(mContext instanceof GoneWebViewLayout){
                        GoneWebViewLayout gone = (GoneWebViewLayout)mContext;
                        gone.finish();
                    }
                    mContext.startActivity(intent);
                    dismiss();
                    break;
            }
        }
    };
}

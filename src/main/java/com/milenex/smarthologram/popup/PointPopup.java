/*
 * Shows the user's profile-completion points, or a fixed daily check-in message when gubun is 1.
 * The layout and text are filled in onCreate, so gubun must be set before the dialog is first
 * shown. In the default branch, each of five stored profile flags equal to "1" adds 100 points.
 * The total is shown and saved back as user_accounting_point, and the points still open out of 500
 * are shown below it.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;

public class PointPopup extends Dialog{

    Context mContext;
    /*TextView*/
    TextView infoPointTextView;
    TextView myMorePointTextView;

    /**
     * Read once in onCreate. 1 selects the daily check-in text, and any other value selects the
     * profile-points summary.
     */
    int gubun = 0;

    public PointPopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.popup_point);

        PrintLog.PrintVerbose("Activity : PointPopup");

        //TextView
        infoPointTextView = (TextView)findViewById(R.id.infoPointTextView);
        myMorePointTextView = (TextView)findViewById(R.id.myMorePointTextView);

        if(gubun == 1){
            // This branch needs one line of text, so the second view is hidden.
            myMorePointTextView.setVisibility(View.GONE);
            infoPointTextView.setText(mContext.getString(R.string.txt_daily_check_point));
        }else{
            // Each flag below adds 100, so the total is a multiple of 100 from 0 to 500.
            int point = 0;

            String birthdateCheck = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_birthday_check_yn");

            if ((birthdateCheck.equals("1")) || (birthdateCheck == "1")) {
                point +=100;
            }

            String genderCheck = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_gender_check_yn");

            if ((genderCheck.equals("1")) || (genderCheck == "1")) {
                point +=100;
            }

            String nickCheck = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_nickname_check");

            if ((nickCheck.equals("1")) || (nickCheck == "1")) {
                point +=100;
            }

            String imageCheck = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_image_check_yn");

            if ((imageCheck.equals("1")) || (imageCheck == "1")) {
                point +=100;
            }

            String countryCheck = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_check_yn");

            if ((countryCheck.equals("1")) || (countryCheck == "1")) {
                point +=100;
            }

            // The number sits between two string resources, so its position in the sentence
            // depends on the locale text.
            String saveMsg = mContext.getString(R.string.txt_point_popup_text1) + " " + Integer.toString(point)+mContext.getString(R.string.txt_point_popup_text2);
            infoPointTextView.setText(saveMsg);

            // Stored as a string, overwriting the earlier value each time the popup is built.
            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "user_accounting_point",Integer.toString(point));

            // The subtraction is in parentheses, so it is done before concatenation. For example,
            // with the birthday and nickname flags set, point is 200 and this line ends in 300p.
            saveMsg = mContext.getString(R.string.txt_earn_more_point)+ (500 -point)+"p";
            myMorePointTextView.setText(saveMsg);
        }
    }
}

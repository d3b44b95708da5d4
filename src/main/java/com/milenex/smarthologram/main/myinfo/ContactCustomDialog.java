/*
 * Shows a two-option contact dialog whose options turn blue while pressed and, on release, open a
 * contact web page in GoneWebViewLayout and close the dialog. onCreate binds the views and
 * registers the dialog itself as touch listener; onTouch sets the pressed colours and dispatches
 * to one of two page-opening methods. Each of those methods first checks connectivity through
 * ReturnSystemData and shows a network alert when offline; otherwise it builds a language-specific
 * page URL followed by a query of stored user data, the device id and fixed values.
 */
package com.milenex.smarthologram.main.myinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.webviews.GoneWebViewLayout;

public class ContactCustomDialog extends Dialog implements View.OnTouchListener{
    private View contactClickView;
    private View contactHiddentagClickView;
    private TextView contactTextView;
    private TextView contactHiddentagTextView;
    /**
     * intent and url are overwritten by each page-opening call and are not read anywhere else.
     */
    Intent intent;
    Context mContext;
    String url;

    public ContactCustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_custom_dialog);

        contactClickView = (View) findViewById(R.id.contactClickView);
        contactHiddentagClickView = (View) findViewById(R.id.contactHiddentagClickView);
        contactTextView = (TextView) findViewById(R.id.contactTextView);
        contactHiddentagTextView = (TextView) findViewById(R.id.contactHiddentagTextView);

        contactClickView.setOnTouchListener(this);
        contactHiddentagClickView.setOnTouchListener(this);

        // mContext is only needed by the touch path, which cannot run before onCreate has
        // registered the listeners.
        mContext = getContext();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only press and release are handled; other actions such as ACTION_MOVE or ACTION_CANCEL
        // change nothing but are still consumed by the return below.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(contactClickView.equals(view)){
                    contactTextView.setTextColor(Color.WHITE);
                    contactClickView.setBackgroundColor(Color.rgb(0,111,247));
                }
                if(contactHiddentagClickView.equals(view)){
                    contactHiddentagTextView.setTextColor(Color.WHITE);
                    contactHiddentagClickView.setBackgroundColor(Color.rgb(0,111,247));
                }
                break;
            case MotionEvent.ACTION_UP:
                if(contactClickView.equals(view)){
                    // The page activity is started before dismiss, using the context captured in
                    // onCreate.
                    showFucntionContactWebView();
                    dismiss();
                }
                if(contactHiddentagClickView.equals(view)){
                    showContactWebView();
                    dismiss();
                }

                break;
        }
        // Returning true for every event consumes the gesture, which is what makes this listener
        // receive ACTION_UP after ACTION_DOWN; the views get no normal click handling.
        return true;
    }

    private void showContactWebView() {
        if (!ReturnSystemData.getInstance(mContext).checkNetwork()) {
            showAlertView();

        } else {
            intent = new Intent(mContext, GoneWebViewLayout.class);
            // The system language is part of the page name, so if getSystemLanguage returns ko the
            // page is hiddentag_contact_ko.jsp; the trailing ? lets the query string be appended
            // directly.
            url = "https://www.app-service.example/new_hiddentag/etc/hiddentag_contact_" + ReturnSystemData.getInstance(mContext).getSystemLanguage() + ".jsp" + "?";

            String userNo = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no");                // userNo
            String uniqno = unincodingIMEI();
            String userConuntry = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code");                // userCountry
            String os = "1";
            String appGubn = "1";
            String lang = ReturnSystemData.getInstance(mContext).getSystemLanguage();
            String tpmnID = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid");
            String appVersion = "06.03.36";

            // Values are joined as they are, with no encoding; a null preference value becomes the
            // text null in the query.
            String query = "user_no="+userNo +
                    "&uniqno="+uniqno+
                    "&user_country="+userConuntry+
                    "&os="+os+
                    "&app_gubun="+appGubn+
                    "&lang="+lang+
                    "&tpmn_id="+tpmnID+
                    "&version="+appVersion;
            intent.putExtra("url", url + query);
            intent.putExtra("footer",false);
            mContext.startActivity(intent);
        }
    }
    /**
     * Reached from contactClickView and builds the same URL, query and extras as
     * showContactWebView.
     */
    private void showFucntionContactWebView(){
        if (!ReturnSystemData.getInstance(mContext).checkNetwork()) {
            showAlertView();

        } else {
            intent = new Intent(mContext, GoneWebViewLayout.class);
            url = "https://www.app-service.example/new_hiddentag/etc/hiddentag_contact_" + ReturnSystemData.getInstance(mContext).getSystemLanguage() + ".jsp" + "?";

            String userNo = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no");                // userNo
            String uniqno = unincodingIMEI();
            String userConuntry = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code");                // userCountry
            String os = "1";
            String appGubn = "1";
            String lang = ReturnSystemData.getInstance(mContext).getSystemLanguage();
            String tpmnID = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid");
            String appVersion = "06.03.36";

            String query = "user_no="+userNo +
                    "&uniqno="+uniqno+
                    "&user_country="+userConuntry+
                    "&os="+os+
                    "&app_gubun="+appGubn+
                    "&lang="+lang+
                    "&tpmn_id="+tpmnID+
                    "&version="+appVersion;
            intent.putExtra("url", url + query);
            intent.putExtra("footer",false);
            mContext.startActivity(intent);
        }
    }

    private void showAlertView(){

        AlertDialog.Builder alertBuilder;
        // From API 23 the light device-default alert theme is used, below that the dark
        // device-default theme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            alertBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }else{
            alertBuilder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        alertBuilder.setMessage(R.string.please_chek_network);
        alertBuilder.setTitle(R.string.network_connect_check);
        // Not cancelable, so back and outside taps do not close it and only the OK button does.
        alertBuilder.setCancelable(false);
        alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Any exception from show is printed and no alert appears.
        try{
            alertBuilder.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Supplies the device id from ReturnSystemData, which is sent as the uniqno query value.
     */
    private String unincodingIMEI(){
        return ReturnSystemData.getInstance(mContext).getDeviceID();
    }
}

/*
 * Serves as the WebViewClient for three host activities, checking the context's type to show and
 * hide that activity's progress views and its report and sale controls as pages start, finish or
 * fail. Navigations pass through shouldOverrideUrlLoading. App schemes and file links go to
 * external apps, with an app-store page as the fallback when no app handles them. QR results go
 * back to the result activity, and business-card data goes to the contacts insert screen after a
 * confirmation dialog. The same method also keeps a navigation counter in shared preferences, and
 * when that counter reads "1" four seconds later it shows a review popup.
 */
package com.milenex.smarthologram.result;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Intents;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.db.SmartHologramDBHelper;
import com.milenex.smarthologram.history.HistoryDetailActivity;
import com.milenex.smarthologram.history.PromotionDetailActivity;
import com.milenex.smarthologram.popup.ReviewChoicePopup;
import com.milenex.smarthologram.popup.SslAlertPopup;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Deprecation warnings are suppressed because the class overrides the deprecated four-argument
 * onReceivedError and the string overload of shouldOverrideUrlLoading.
 */
@SuppressWarnings("deprecation")
public class CknbWebViewClient extends WebViewClient {
    /**
     * Host that every callback casts to ResultWebChromActivity, HistoryDetailActivity or
     * PromotionDetailActivity to reach its views; other context types get only the shared
     * navigation handling.
     */
    private Context m_context;
    /**
     * Set only by the two-argument constructor; the otherQR and mobile_result.asp branches call
     * loadUrl on it, so those URLs need that constructor.
     */
    private WebView m_webview;
    /**
     * Card fields filled by the JSON path of setData and read by saveAddress when checkNVcard is
     * 0.
     */
    String name = null;
    String part = null;
    String pos = null;
    String duty = null;
    String add = null;
    String mail = null;
    String tel = null;
    String fax = null;
    String mobile = null;
    String company = null;
    String kakaoTalkId = null;
    String lineId = null;
    /**
     * Set true only for mobile_result.asp navigations and reset to false by the other QR, card,
     * dial, mail and SMS branches.
     */
    boolean l_check = false;

    /**
     * Card fields filled by the tag-scanning path of setData and used by saveAddress when
     * checkNVcard is 1.
     */
    private String m_name		  = "";
    private String m_company	  = "";
    private String m_tel		  = "";
    private String m_fax		  = "";
    private String m_handPhone	  = "";
    private String m_emali		  = "";
    private String m_note		  = "";

    /**
     * 0 after setData parsed JSON, 1 after it fell back to tag scanning; saveAddress picks its
     * field set from this.
     */
    private int checkNVcard;
    /**
     * URL-decoded copy of the latest intercepted URL, which the QR, card, dial, mail and SMS tests
     * read instead of the raw URL.
     */
    private  String m_urlData;
    /**
     * Holds the save-card dialog so cancelListener can dismiss it; showSaveCardDialog clears it if
     * show throws.
     */
    private AlertDialog m_dialog;
    /**
     * Leaves m_webview null, so only navigations that never reach the otherQR or mobile_result.asp
     * branches are safe with this constructor.
     */
    public CknbWebViewClient(Context p_Context) {
        m_context = p_Context;
    }

    public CknbWebViewClient(Context p_Context, WebView p_webview) {
        m_context = p_Context;
        m_webview = p_webview;
    }


    // webview ssl error
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The handler goes to the popup unanswered, so whether the load proceeds or is cancelled
        // is left to the popup.
        SslAlertPopup popup =new SslAlertPopup(handler, m_context, error);
        popup.show();
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        // Base call first, then the host's loading state is reset for the new page.
        super.onPageStarted(view, url, favicon);
        view.setInitialScale(1);

        PrintLog.PrintVerbose("CknbWebViewClient PageStarted : "+url);
        // For the result activity, each new page shows the progress view picked by
        // StaticData.isNewVer, clears checkError and hides the report button and sale bar until
        // this URL earns them back.
        if (m_context instanceof ResultWebChromActivity) {
            if (StaticData.isNewVer) {
                ((ResultWebChromActivity)m_context).new_loadProgress.setVisibility(View.VISIBLE);
            }else {
                ((ResultWebChromActivity)m_context).loadProgress.setVisibility(View.VISIBLE);
            }
            ((ResultWebChromActivity)m_context).checkError = false;
            ((ResultWebChromActivity)m_context).btn_result_repot_button.setVisibility(View.GONE);
            ((ResultWebChromActivity)m_context).m_sale_bottom_con.setVisibility(View.GONE);

            // A jsp page with "expire" or "warning" in its URL shows the report button with the
            // imitation message followed by the report text in brackets.
            if (url.contains("jsp")) {
                if (url.contains("srno=")) {
                    if (!((ResultWebChromActivity)m_context).checkError) {
                        if (url.contains("expire") || url.contains("warning")) {
                            ((ResultWebChromActivity)m_context).btn_result_repot_button.setVisibility(View.VISIBLE);
                            String string_imitation_message = m_context.getString(R.string.txt_imitation_message);
                            String string_sp = " [";
                            String string_report = m_context.getString(R.string.txt_report);
                            String string_ep = "]";
                            String string_set = string_imitation_message + string_sp + string_report + string_ep;
                            ((ResultWebChromActivity)m_context).m_event_button_txt2.setText(string_set);
                            // The serial number is the text after "srno=" up to the next "&"; for
                            // "a.jsp?srno=AB12&x=1" the split gives "AB12&x=1" and then "AB12".
                            String[] array = url.split("srno=");
                            try {
                                String[] snarray = array[1].split("&");
                                ((ResultWebChromActivity)m_context).serial_number = snarray[0];
                            } catch (Exception e) {
                                ((ResultWebChromActivity)m_context).serial_number = array[1];
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A jsp URL without srno relies on a serial_number kept from an earlier page;
                    // an empty serial keeps the report button hidden.
                    if (!((ResultWebChromActivity)m_context).serial_number.equals("")) {
                        if (url.contains("expire") || url.contains("warning")) {
                            ((ResultWebChromActivity)m_context).btn_result_repot_button.setVisibility(View.VISIBLE);
                            String string_imitation_message = m_context.getString(R.string.txt_imitation_message);
                            String string_sp = " [";
                            String string_report = m_context.getString(R.string.txt_report);
                            String string_ep = "]";
                            String string_set = string_imitation_message + string_sp + string_report + string_ep;
                            ((ResultWebChromActivity)m_context).m_event_button_txt2.setText(string_set);
                        }
                    }
                }
            } else {
                if (!((ResultWebChromActivity)m_context).checkError) {
                    // Non-jsp URLs with a serial, other than those on port 8416, post message 3 to
                    // the activity's handler after 3000 ms and store the serial the same way as
                    // above.
                    if (url.contains("srno=") && !url.contains(":8416")) {
                        ((ResultWebChromActivity)m_context).mHandler.sendEmptyMessageDelayed(3, 3000);

                        String[] array = url.split("srno=");
                        try {
                            String[] snarray = array[1].split("&");
                            ((ResultWebChromActivity)m_context).serial_number = snarray[0];
                        } catch (Exception e) {
                            ((ResultWebChromActivity)m_context).serial_number = array[1];
                            e.printStackTrace();
                        }
                    } else {


                        ((ResultWebChromActivity)m_context).btn_result_repot_button.setVisibility(View.GONE);
                        ((ResultWebChromActivity)m_context).m_sale_bottom_con.setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(m_context instanceof HistoryDetailActivity) {
            // The history screen has only a progress view to show, picked by the same version
            // flag.
            if(StaticData.isNewVer){
                ((HistoryDetailActivity) m_context).new_detailProgress.setVisibility(View.VISIBLE);
            }else {
                ((HistoryDetailActivity) m_context).detailProgress.setVisibility(View.VISIBLE);
            }
        }
        else if(m_context instanceof PromotionDetailActivity){
            ((PromotionDetailActivity) m_context).loading_progress.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onLoadResource(WebView view, String url) {
        // The check runs on a lower-cased copy, so "FILE.PDF" matches as well as "file.pdf".
        String lowerUrl = url.toLowerCase(Locale.ENGLISH);
        if(lowerUrl.endsWith(".pdf") || lowerUrl.endsWith(".apk")) {
            // PDF and APK resources are also handed to an outside viewer; if no app handles them
            // the exception is only logged and the WebView keeps loading.
            Intent downLoadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                m_context.startActivity(downLoadIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Handles failures reported through the legacy callback by hiding progress and blanking
        // the view.
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            if (m_context instanceof ResultWebChromActivity) {
                if (StaticData.isNewVer) {
                    ((ResultWebChromActivity)m_context).new_loadProgress.setVisibility(View.GONE);
                }else {
                    ((ResultWebChromActivity)m_context).loadProgress.setVisibility(View.GONE);
                }
                ((ResultWebChromActivity)m_context).checkError = true;
            }
            else if(m_context instanceof HistoryDetailActivity){
                if(StaticData.isNewVer)
                    ((HistoryDetailActivity) m_context).new_detailProgress.setVisibility(View.GONE);
                else
                    ((HistoryDetailActivity) m_context).detailProgress.setVisibility(View.GONE);
            }
            else if(m_context instanceof PromotionDetailActivity){
                ((PromotionDetailActivity) m_context).detailWebview.loadUrl("about:blank");
                ((PromotionDetailActivity) m_context).loading_progress.setVisibility(View.VISIBLE);
            }
            // Runs for every host type after the per-host step; an exception anywhere is caught
            // and only logged.
            view.loadUrl("about:blank");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The base implementation forwards main-frame errors to the four-argument overload above,
        // so for the promotion screen a failed page runs both handlers.
        super.onReceivedError(view, request, error);
        // This overload reports subresource failures as well, and any of them blanks the promotion
        // page and hides its progress.
        if(m_context instanceof PromotionDetailActivity){
            ((PromotionDetailActivity) m_context).detailWebview.loadUrl("about:blank");
            ((PromotionDetailActivity) m_context).loading_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Called for HTTP error responses on any resource, including images and scripts, so one
        // failing subresource blanks the whole promotion page.
        super.onReceivedHttpError(view, request, errorResponse);
        if(m_context instanceof PromotionDetailActivity){
            ((PromotionDetailActivity) m_context).detailWebview.loadUrl("about:blank");
            ((PromotionDetailActivity) m_context).loading_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(WebView view, final String url) {

        PrintLog.PrintVerbose("onPageFinished", url);
        // Hides whichever progress view the matching onPageStarted branch showed, picked by the
        // same flag.
        if (m_context instanceof ResultWebChromActivity) {
            if (StaticData.isNewVer) {
                ((ResultWebChromActivity)m_context).new_loadProgress.setVisibility(View.GONE);
            }else{
                ((ResultWebChromActivity)m_context).loadProgress.setVisibility(View.GONE);
            }
        }
        else if(m_context instanceof HistoryDetailActivity) {
            if(StaticData.isNewVer){
                ((HistoryDetailActivity) m_context).new_detailProgress.setVisibility(View.GONE);
            }else
            {
                ((HistoryDetailActivity) m_context).detailProgress.setVisibility(View.GONE);
            }
        }
        else if(m_context instanceof PromotionDetailActivity){
            ((PromotionDetailActivity) m_context).loading_progress.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);


    }


    /**
     * Returns true when a running process's name equals packageName exactly; a null process list
     * counts as not running.
     */
    private boolean isAppRunning( final Context context, final String packageName ) {
        // 현재 실행중인 앱의 상태정보를 얻기 위해 ActivityManager를 이용
        final ActivityManager activityManager = ( ActivityManager ) context.getSystemService( Context.ACTIVITY_SERVICE ) ;
        // 현재 실행중인 프로세스 정보를 얻기 위해 RunningAppProcess
        final List< ActivityManager.RunningAppProcessInfo > procInfos = activityManager.getRunningAppProcesses() ;

        if ( null != procInfos )
        {
            // 존재여부를 확인하기 위한 반복문
            for ( final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos )
            {
                // packageName와 같은 프로세스 네임을 가진 프로세스가 있는지 검사
                if ( runningAppProcessInfo.processName.equals( packageName ) ) { return true ; }
            }
        }
        return false ;
    }

    /**
     * Reports installation by whether getPackageInfo finds the package, turning
     * NameNotFoundException into false.
     */
    private static boolean isAppInstalled(Context baseContext, String packageName) {
        final PackageManager pm = baseContext.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store app's page for the package; if no activity handles the market scheme it
     * falls back to the store's https page, which is not guarded.
     */
    private static void openTikTokDownloadPage(Context context) {
        try {
            String packageName = "com.ss.android.ugc.trill";
            context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)
                    )
            );
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri
                                    .parse("https://play.google.com/store/apps/details?id=" + "com.ss.android.ugc.trill")
                    )
            );
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // Only this string overload is called before API 24, so it wraps the url in a request and
        // passes it to the request overload, which reads only getUrl.
        return shouldOverrideUrlLoading(view, new WebResourceRequest() {
            // Only getUrl carries data from the string; the other members return fixed defaults
            // for a top-level GET with no gesture or redirect.
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true keeps the WebView from loading the URL; returning false lets the WebView
        // load it itself.
        String url = request.getUrl().toString();
        PrintLog.PrintVerbose("CknbWebViewClient - shouldOverrideUrlLoading", url);
        Uri data = null;
        System.out.println("랜딩스트링"+url);
        // The intent URI is parsed and only its data string is viewed; a syntax error does
        // nothing, while any other failure, such as no handler, opens the store page instead.
        if (url.contains("snssdk1180://")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                data = Uri.parse(intent.getDataString());
                Intent intent2 = new Intent(Intent.ACTION_VIEW, data);
                m_context.startActivity(intent2);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                openTikTokDownloadPage(m_context);
            }
            return true;
        }
        else if(url.contains("fb://")){
            // Consumed without any action, so such links neither load nor open an app.
            return true;
        }
        // tps:// 접두어 제거
        if(url.startsWith("tps://")){
            url = url.replace("tps://", "");
            PrintLog.PrintVerbose("replace : "+url);
        }

        // The counter step is skipped only when the URL contains all four markers, so almost every
        // navigation reaches it.
        if(!url.contains("_expire")||!url.contains("_reg")||!url.contains("_unreg")||!url.contains("_unregres")){
            // The counter is kept as a string preference; an empty value is treated as "0" before
            // parsing.
            String counter = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context, "counter");
            if (counter=="")
                counter = "0";

            // Increments only while this app's own process is in the running list; a fresh install
            // going from "0" to "1" stores "1".
            if (isAppRunning(m_context, m_context.getPackageName())) {
                int count_plus = Integer.valueOf(counter);
                count_plus += 1;
                SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(m_context, "counter", String.valueOf(count_plus));
            }
            // The handler is bound to the calling thread's looper, which is the UI thread for
            // WebView callbacks, so the popup code runs there four seconds later.
            final Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String counter = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context, "counter");
                    // The popup appears only while the stored counter is exactly "1", meaning on
                    // the first counted navigation; later increments to "2" and up skip it.
                    if (counter.equals("1")) {
                        ReviewChoicePopup dialog = new ReviewChoicePopup(m_context);
                        // create is called ahead of show only on API 21 and up; if show throws,
                        // the dialog is cancelled so it does not linger.
                        if (Build.VERSION.SDK_INT>=21) {
                            dialog.create();
                        }
                        try {
                            dialog.show();
                        }catch (Exception e){
                            e.printStackTrace();
                            dialog.cancel();
                        }
                    }
                }
            },4000);
        }
        // These advertising and quiz URLs open in AdvertisePageActivity with the URL as the "url"
        // extra, instead of in this WebView.
        if(url.contains("main.acc")){
            Intent intent = new Intent(m_context,AdvertisePageActivity.class);
            intent.putExtra("url",url);
            m_context.startActivity(intent);
            return true;
        }
        if(url.contains("quizStart")||url.contains("quizMain")){
            Intent intent = new Intent(m_context,AdvertisePageActivity.class);
            intent.putExtra("url",url);
            m_context.startActivity(intent);
            return true;
        }else {
            try {
                // Decoding lets encoded schemes match later tests; "vcard%3A%7B" becomes
                // "vcard:{".
                m_urlData = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
                // A malformed percent sequence falls back to the raw URL.
                m_urlData = url;
            }
            // Opens a fixed channel link in place of the requested URL; if no app handles it, the
            // messenger's store page opens.
            if (url.startsWith("intent://plusfriend/")) {
                try {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaoplus://plusfriend/friend/@samplechannel"));
                    m_context.startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
                    m_context.startActivity(intent);
                }
                return true;
            }


            // 전화
            if (url.startsWith("tel:")){
                // Checked against the raw URL, so the ACTION_DIAL branch further down is reached
                // only when decoding creates the prefix, as "tel%3A0101" becoming "tel:0101".
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                m_context.startActivity(intent);
                return true;
            }

            //메일
            if ( url.startsWith("mailto:")) {
                // Same split as for tel: a raw mailto is viewed here, and only a decoded one
                // reaches the ACTION_SENDTO branch with its toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                m_context.startActivity(intent);
                return true;
            }

            //라인
            if(url.contains("line.me/R/ti")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                m_context.startActivity(intent);
                return true;
            }

            //위챗
            if(url.startsWith("weixin://")){
                try {
                    // The app is opened by its bare scheme, not the full URL, and its store page
                    // is the fallback.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                    m_context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"));
                    m_context.startActivity(intent);
                }
                return true;
            }

            //큐큐
            if(url.contains("mqqopensdkapi")){
                try {
                    // getLaunchIntentForPackage returns null when the package is absent, so
                    // setAction throws and the catch opens the store page.
                    Intent toAppIntent = m_context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    toAppIntent.setAction(Intent.ACTION_MAIN);
                    m_context.startActivity(toAppIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mobileqq"));
                    m_context.startActivity(intent);
                }
                return true;
            }
            //알리페이
            if(url.contains("alipays://")){
                // The full URL is handed to the payment app; its store page opens when no activity
                // handles it.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    m_context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.eg.android.AlipayGphone"));
                    m_context.startActivity(intent);
                }
                return true;
            }
            //페이코
            if(url.contains("payco://")){
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    m_context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.nhnent.payapp"));
                    m_context.startActivity(intent);
                }
                return true;
            }
            //현대카드 앱카드 intent
            if (url.startsWith("intent:hdcardappcardansimclick")) {
                url.replace(":hdcardappcardansimclick","");
                url.replace("end;", "scheme=hdcardappcardansimclick;end;");
                Intent startIntent = null;

                // The intent URI is parsed and only its data string is viewed; if nothing handles
                // it, the store page of the package named in the intent opens, and with no package
                // the method returns false so the WebView tries the URL itself.
                try {
                    startIntent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                    Uri dataUri = Uri.parse(startIntent.getDataString());

                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, dataUri));
                    return true;
                } catch (URISyntaxException e) {
                    PrintLog.PrintVerbose("URISyntaxException");
                    return false;
                } catch (ActivityNotFoundException e) {
                    PrintLog.PrintVerbose("ActivityNotFoundException");
                    if (startIntent == null) {
                        return false;
                    }
                    String packageNm = startIntent.getPackage();

                    if (packageNm != null) {
                        m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageNm)));
                        return true;
                    } else {
                        return false;
                    }
                }
            } else if (url.contains("intent://")) {
                Intent startIntent = null;

                try {
                    // Same parse-and-view handling for any other intent URI: a syntax error, or a
                    // missing handler with no package, returns false and leaves the load to the
                    // WebView.
                    startIntent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                    Uri dataUri = Uri.parse(startIntent.getDataString());

                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, dataUri));
                    return true;
                } catch (URISyntaxException e) {
                    PrintLog.PrintVerbose("URISyntaxException");
                    return false;
                } catch (ActivityNotFoundException e) {
                    PrintLog.PrintVerbose("ActivityNotFoundException");
                    if (startIntent == null) {
                        return false;
                    }
                    String packageNm = startIntent.getPackage();

                    if (packageNm != null) {
                        m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageNm)));
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            // 안심클릭 처리
            else if(url.contains("ahnlabv3mobileplus"))
            {

                try {
                    // The card and security-app branches from here on follow one pattern: view the
                    // URL, open a fixed store page on ActivityNotFoundException, and return false
                    // on any other exception.
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.ahnlab.v3mobileplus")));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;

            }
            // 현대카드
            else if ( url.startsWith("hdcardappcardansimclick")) {
                try {
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.hyundaicard.appcard")));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }
            else if ( url.startsWith("droidx3web")) {
                try {
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"net.nshc.droidx3web")));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }
            // 신한카드 보안 결제
            else if ( url.startsWith("shinhan-sr-ansimclick")) {
                try {
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.shcard.smartpay")));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }
            // 삼성 카드 보안 결제
            else if ( url.startsWith("mpocket.online.ansimclick")) {
                try {
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"kr.co.samsungcard.mpocket")));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }
            else if ( url.startsWith("vguardstart")) {
                try {
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.samsung.android.spaylite")));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }
            else if(url.startsWith("mvaccinestartbg")){
                try{
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch(ActivityNotFoundException e){
                    e.printStackTrace();
                    m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"kr.co.citibank.citimobile")));
                    return true;
                }
                catch(Exception e){
                    e.printStackTrace();
                    return false;
                }
                return true;

            }
            // 마켓, PDF, APK, 다운로드 링크는 외부 앱으로 연결
            String lowerUrl = url.toLowerCase(Locale.ENGLISH);
            // Store links, PDF and APK files and URLs containing the download_url resource all go
            // to an outside app and are always consumed, even when nothing handles them.
            if(url.startsWith("market://") || url .startsWith("tstore://") || url.startsWith("onestore://") || lowerUrl.endsWith(".pdf") || lowerUrl.endsWith(".apk")
                    || url.contains(m_context.getString(R.string.download_url))) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    m_context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            // QR result URLs are stored on the result activity and processed by cknbQrTypeResult;
            // under any other host they are consumed with no action.
            if (m_urlData.indexOf("qr.do") != -1) {
                if (m_context instanceof ResultWebChromActivity) {
                    l_check = false;
                    ((ResultWebChromActivity) m_context).g_result = m_urlData;
                    ((ResultWebChromActivity) m_context).cknbQrTypeResult();
                }
                return true;

            } else if (m_urlData.indexOf("otherQR.jsp") != -1) {
                l_check = false;
                // Reloads the decoded form of the URL in this WebView, so percent-escapes in the
                // link are not sent again.
                m_webview.loadUrl(m_urlData);
                return true;
            }
            else if (m_urlData.indexOf("otherQR.do") != -1) {
                l_check = false;
                m_webview.loadUrl(m_urlData);
                return true;
            }
            else if (m_urlData.indexOf("mobile_result.asp") != -1) {
                l_check = true;
                m_webview.loadUrl(m_urlData);
                return true;
            }
            // 명함 저장
            else if (m_urlData.startsWith("vcard:")) {
                l_check = false;
                // Card data is parsed into fields, and setData then asks the user before anything
                // is saved.
                setData(m_urlData);
                return true;
            } else if (m_urlData.startsWith("tel:")) {
                l_check = false;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse(m_urlData));
                m_context.startActivity(intent);
                return true;
            } else if (m_urlData.startsWith("mailto:")) {
                l_check = false;
                try {
                    Uri uri = Uri.parse(m_urlData);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    m_context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(m_context, m_context.getString(R.string.txt_no_mail), Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (m_urlData.startsWith("smsto:")) {
                l_check = false;
                // The number runs up to the next ':' and the message after it; "smsto:0101:hi"
                // gives number "0101" and body "hi", and with no second ':' the body is empty.
                int nStart = m_urlData.indexOf("smsto:");
                int nEnd = m_urlData.indexOf(":", nStart + "smsto:"
                        .length());
                if (nEnd == -1) {
                    nEnd = m_urlData.length();
                }
                int nEnd2 = m_urlData.indexOf(":", nEnd + 1);
                if (nEnd2 == -1) {
                    nEnd2 = m_urlData.length();
                }
                String strNumber = m_urlData.substring(nStart
                        + "smsto:".length(), nEnd);
                String strMessage = m_urlData.substring(Math.min(nEnd + 1, nEnd2), nEnd2);
                Uri uri = Uri.parse("smsto:" + strNumber);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                intent.putExtra("sms_body", strMessage);
                m_context.startActivity(intent);
                return true;
            } else if (m_urlData.startsWith("sms:")) {
                l_check = false;
                // Same split with ';' as the separator; "sms:0101;hi" gives number "0101" and body
                // "hi", and the URI is rebuilt with the smsto scheme.
                int nStart = m_urlData.indexOf("sms:");
                int nEnd = m_urlData
                        .indexOf(";", nStart + "sms:".length());
                if (nEnd == -1) {
                    nEnd = m_urlData.length();
                }
                int nEnd2 = m_urlData.indexOf(";", nEnd + 1);
                if (nEnd2 == -1) {
                    nEnd2 = m_urlData.length();
                }
                String strNumber = m_urlData.substring(
                        nStart + "sms:".length(), nEnd);
                String strMessage = m_urlData.substring(Math.min(nEnd + 1, nEnd2), nEnd2);
                Uri uri = Uri.parse("smsto:" + strNumber);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                intent.putExtra("sms_body", strMessage);
                m_context.startActivity(intent);
                return true;
            }

            else{
                // On the history screen, landing-page URLs load in place while any other link
                // opens in AdvertisePageActivity; under other hosts the method falls through to
                // false and the WebView loads the URL.
                if(m_context instanceof HistoryDetailActivity){
                    if(url.contains("scanlink.example/landing")||url.contains("scanlink.example/mlanding")||url.contains("bizlanding")){
                        return false;
                    }
                    else{
                        Intent intent = new Intent(m_context,AdvertisePageActivity.class);
                        intent.putExtra("url",url);
                        m_context.startActivity(intent);
                        return  true;
                    }
                }
            }
        }

        return false;
    }

    // 명함 저장
    private void setData(String p_data) {

        try {
            // Starts in JSON mode; a failure in the JSON path switches to tag scanning.
            checkNVcard = 0;
            // The JSON text follows the "vcard:" prefix; getString throws when any of the ten
            // required keys is missing, which sends the whole card to the fallback.
            String[] cInfo = p_data.split("vcard:");
            JSONObject json = new JSONObject(cInfo[1]);
            name = json.getString("name");
            part = json.getString("part");
            pos = json.getString("position");
            duty = json.getString("duty");
            add = json.getString("address");
            mail = json.getString("email");
            tel = json.getString("tel");
            fax = json.getString("fax");
            mobile = json.getString("mobile");
            company = json.getString("company");
            try {
                // The two messenger IDs are optional; a missing key leaves the field null, and
                // saveAddress then adds no row for it.
                kakaoTalkId = json.getString("kakaoid");
            } catch (Exception e) {
                kakaoTalkId = null;
            }
            try {
                lineId = json.getString("lineid");
            } catch (Exception e) {
                lineId = null;
            }
        } catch (Exception e) {
            checkNVcard = 1;
            e.printStackTrace();

            int n_pos = 0;
            // Each tag's value runs from just after the tag up to the next ';', so
            // "N:Kim;TEL:0101;" gives name "Kim" and tel "0101".
            n_pos = p_data.indexOf("N:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                m_name = p_data.substring(n_pos + 2, nEnd);
            }

            n_pos = p_data.indexOf("TEL:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                m_tel = p_data.substring(n_pos + 4, nEnd);
            }

            n_pos = p_data.indexOf("EMAIL:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                m_emali = p_data.substring(n_pos + 6, nEnd);
            }

            n_pos = p_data.indexOf("NOTE:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                m_note = p_data.substring(n_pos + 5, nEnd);
            }

            n_pos = p_data.indexOf("URL:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                p_data.substring(n_pos + 4, nEnd);
            }

            n_pos = p_data.indexOf("ADR:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                p_data.substring(n_pos + 4, nEnd);
            }

            n_pos = p_data.indexOf("O:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                m_company = p_data.substring(n_pos + 2, nEnd);
            }

            n_pos = p_data.indexOf("H:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                m_handPhone = p_data.substring(n_pos + 2, nEnd);
            }

            // Runs after the "TEL:" scan, so when both tags are present the "T:" value replaces
            // the earlier one.
            n_pos = p_data.indexOf("T:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                m_tel = p_data.substring(n_pos + 2, nEnd);
            }

            n_pos = p_data.indexOf("F:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                m_fax = p_data.substring(n_pos + 2, nEnd);
            }

            n_pos = p_data.indexOf("M:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                m_emali = p_data.substring(n_pos + 2, nEnd);
            }

            n_pos = p_data.indexOf("U:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                p_data.substring(n_pos + 2, nEnd);
            }

            n_pos = p_data.indexOf("A:");
            if (n_pos != -1) {
                int nEnd = p_data.indexOf(";", n_pos);
                p_data.substring(n_pos + 2, nEnd);
            }
        }
        // The dialog is shown whichever parse path ran.
        showSaveCardDialog();

    }

    private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            // Saving happens only through this button; the dialog cannot be dismissed by back or
            // outside taps.
            saveAddress();
        }
    };

    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            // Checks that the dialog exists and is showing, which covers the case where show
            // failed and m_dialog was cleared.
            if (m_dialog != null && m_dialog.isShowing()) {
                m_dialog.dismiss();
            }
        }

    };


    private void showSaveCardDialog() {

        AlertDialog.Builder builder;
        // API 23 and up use the light device-default alert theme; older releases use the dark
        // device-default theme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            builder = new AlertDialog.Builder(m_context,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }else{
            builder = new AlertDialog.Builder(m_context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(R.string.history_detail_save_address);
        builder.setPositiveButton(R.string.history_detail_save,
                okListener);
        builder.setNegativeButton(R.string.history_detail_cancel,
                cancelListener);
        m_dialog = builder.create();
        m_dialog.setTitle(R.string.history_detail_address_save);
        try {
            m_dialog.show();
        }catch (Exception e){m_dialog=null; e.printStackTrace();}
    }

    private void saveAddress() {

        // Builds a contacts insert intent; the contacts app shows the prefilled form and the user
        // completes the save there.
        Intent intent = new Intent(Intents.Insert.ACTION);
        if (checkNVcard == 0) {
            intent.setType("vnd.android.cursor.dir/contact");
            intent.putExtra(Intents.Insert.NAME, name);
            intent.putExtra(Intents.Insert.COMPANY, company);
            // The three role fields are joined with ", "; "Sales", "Lead" and "Manager" become
            // "Sales, Lead, Manager".
            intent.putExtra(Intents.Insert.JOB_TITLE, part + ", " + duty + ", "
                    + pos);
            intent.putExtra(Intents.Insert.PHONE, mobile);
            intent.putExtra(Intents.Insert.PHONE_TYPE,
                    Phone.TYPE_MOBILE);
            intent.putExtra(Intents.Insert.SECONDARY_PHONE, tel);
            intent.putExtra(Intents.Insert.SECONDARY_PHONE_TYPE,
                    Phone.TYPE_WORK);
            intent
                    .putExtra(Intents.Insert.TERTIARY_PHONE, fax);
            intent.putExtra(Intents.Insert.TERTIARY_PHONE_TYPE,
                    Phone.TYPE_FAX_WORK);
            intent.putExtra(Intents.Insert.EMAIL, mail);
            intent.putExtra(Intents.Insert.EMAIL_TYPE, Email.TYPE_WORK);
            intent.putExtra(Intents.Insert.POSTAL, add);
            intent.putExtra(Intents.Insert.POSTAL_TYPE,
                    StructuredPostal.TYPE_WORK);

            // add image
            SQLiteDatabase db = SmartHologramDBHelper.getInstance(m_context).getWritableDatabase();
            // The history table is created first if needed, then the image column of the last row
            // in query order is used as the contact photo.
            SmartHologramDBHelper.createHistoryTable(db);
            Cursor cursor = db.query("history_table", new String[]{"image"}, null, null, null, null, null);
            cursor.moveToLast();
            byte[] byteArray = cursor.getBlob(0);

            ArrayList<ContentValues> data = new ArrayList<ContentValues>();

            ContentValues row1 = new ContentValues();
            row1.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            row1.put(ContactsContract.CommonDataKinds.Photo.PHOTO, byteArray);
            data.add(row1);

            //add kakao
            if(kakaoTalkId!=null&&!kakaoTalkId.equals(null)){
                ContentValues row2 = new ContentValues();
                row2.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                row2.put(ContactsContract.CommonDataKinds.Im.DATA, this.kakaoTalkId);
                row2.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
                row2.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, "kakaotalk");
                data.add(row2);
            }

            //add line
            if(lineId != null&&!lineId.equals(null)){
                ContentValues row3 = new ContentValues();
                row3.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                row3.put(ContactsContract.CommonDataKinds.Im.DATA, this.lineId);
                row3.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
                row3.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, "line");
                data.add(row3);
            }

            // The extra data rows go into the insert intent together with the standard name,
            // phone, email and postal extras set above.
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
            cursor.close();

        } else {
            intent.setType("vnd.android.cursor.dir/contact");
            // The tag-parsed card carries a name, three phone numbers, an email and a note, with
            // no company, title, postal address or photo.
            intent.putExtra(Intents.Insert.NAME, m_name);
            intent.putExtra(Intents.Insert.PHONE, m_handPhone);
            intent.putExtra(Intents.Insert.PHONE_TYPE,
                    Phone.TYPE_MOBILE);
            intent.putExtra(Intents.Insert.SECONDARY_PHONE, m_tel);
            intent.putExtra(Intents.Insert.SECONDARY_PHONE_TYPE,
                    Phone.TYPE_WORK);
            intent.putExtra(Intents.Insert.TERTIARY_PHONE, m_fax);
            intent.putExtra(Intents.Insert.TERTIARY_PHONE_TYPE,
                    Phone.TYPE_FAX_WORK);
            intent.putExtra(Intents.Insert.EMAIL, m_emali);
            intent.putExtra(Intents.Insert.EMAIL_TYPE, Email.TYPE_WORK);
            intent.putExtra(Intents.Insert.NOTES, m_note);

        }
        // Launched from the host context, so the contacts screen opens on top of the current
        // activity.
        m_context.startActivity(intent);
    }

}

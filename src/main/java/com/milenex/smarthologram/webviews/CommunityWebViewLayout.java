/*
 * Shows a community web page in a main WebView and a footer WebView, with a native title bar and a
 * floating edit menu around them. onCreate finds the views, applies identical settings to both
 * WebViews, installs their clients and exposes one "Mobile" JavaScript object to both, and
 * onResume then calls loadWebview, which builds a parameter string from stored preferences, passes
 * it through EncPostData and POSTs the result. The main view's client handles phone, mail and SMS
 * links and some community paths itself, starting other activities or re-posting through
 * loadWebview. When a list page finishes loading, a detail number saved in StaticData by an
 * earlier detail page is handed to the page's JavaScript and then cleared, and the scroll offset
 * kept in CommonData is restored.
 */
package com.milenex.smarthologram.webviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.chatting.webChattingActivity;
import com.milenex.smarthologram.main.MainFooterWebViewClient;
import com.milenex.smarthologram.popup.SslAlertPopup;
import com.milenex.smarthologram.popup.WritingPopup;
import com.milenex.smarthologram.result.CknbWebChromeClient;
import com.milenex.smarthologram.utills.CommonData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;

import java.util.Locale;

/**
 * Runs as a FragmentActivity; its own fields and the static StaticData and CommonData values carry
 * state between loads of the main WebView.
 */
public class CommunityWebViewLayout extends FragmentActivity {

    public RelativeLayout community_relative;
    private RelativeLayout titlebar;
    private RelativeLayout new_titlebar;
    View title;
    private RelativeLayout footer_layout;
    private RelativeLayout title_back;
    private RelativeLayout title_logo;
    private RelativeLayout title_chat;
    private RelativeLayout title_write;

    /**
     * Static, so each new instance's onCreate points these at its own views, and onDestroy
     * destroys whatever webview refers to at that moment.
     */
    public static WebView footerWebview;
    public static WebView webview;
    public Context mContext;
    /**
     * When true, the next onPageFinished of the main WebView clears its back history and sets this
     * back to false, so a request applies to one finished load only.
     */
    public static boolean remove_web_history = false;
    /**
     * Target address taken from the "url" extra; loadWebview may replace it with a fixed list
     * address, and shouldOverrideUrlLoading overwrites it before reloading.
     */
    String url;
    public FragmentActivity activity;
    /**
     * State of the edit menu: false means closed; onAddButtonClicked flips it after each toggle.
     */
    public boolean clicked = false;
    public ImageView main_edit;
    public ImageView edit_scan;
    public ImageView edit_discrimination;
    public ImageView edit_trade;
    public ImageView edit_qna;
    public ImageView edit_review;
    public ImageView edit_talk;
    public LinearLayout edit_basket;

    ProgressBar new_progress;

    /**
     * Last vertical scroll offset of the main WebView; only updated on API 23 and up, otherwise it
     * stays 0.
     */
    int scroll;

    /**
     * Shared by the four title bar buttons and the six edit-menu icons; an id matching none of the
     * four cases falls through the switch and nothing happens.
     */
    public View.OnClickListener titleClick = new View.OnClickListener() {
        Intent intent;

        @Override
        public void onClick(View v) {
            // Read at click time, so the check reflects the stored value now rather than the value
            // when the activity was created.
            String login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "loging_flag");
            switch (v.getId()) {
                case R.id.new_main_logo:
                    webview.reload();
                    break;
                case R.id.new_main_chat:
                    // Only the exact text "1" counts as logged in; null or any other value sends
                    // the user to AdvertisePageActivity with both login extras set to true.
                    if ("1".equals(login_flag)) {
                        intent = new Intent(mContext, webChattingActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, AdvertisePageActivity.class);
                        intent.putExtra("login", true);
                        intent.putExtra("re_login", true);
                        startActivity(intent);
                    }
                    break;
                case R.id.new_main_back:
                    // Takes the same path as the hardware back key: step back in the main
                    // WebView's history, or finish when there is none.
                    onBackPressed();
                    break;
                case R.id.new_main_write:

                    if ("1".equals(login_flag)) {
                        WritingPopup writingPopup = new WritingPopup(mContext);
                        writingPopup.show();
                    } else {
                        intent = new Intent(mContext, AdvertisePageActivity.class);
                        intent.putExtra("login", true);
                        intent.putExtra("re_login", true);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so each return to
        // this screen posts both pages again with the current preference values.
        loadWebview();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops this window's content from appearing in screenshots or on non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.community_webview_layout);
        mContext = this;

        activity = this;
        PrintLog.PrintVerbose("Activity : CommunityWebViewLayout");
        // May be null when the extra is missing; loadWebview then skips the main page but still
        // loads the footer.
        url = getIntent().getStringExtra("url");
        title = findViewById(R.id.titlebar);

        // Both calls rely on mContext and title set just above; setListenerToKeyboard reads
        // footer_layout only inside its layout callback, which runs after onCreate has assigned it
        // below.
        setTitlebar();
        setListenerToKeyboard();


        webview = (WebView) findViewById(R.id.webview);
        footerWebview = (WebView) findViewById(R.id.webview_footer);
        footer_layout = (RelativeLayout) findViewById(R.id.footerLayout);

        new_progress = (ProgressBar) findViewById(R.id.new_loading_progress);

        main_edit = (ImageView) findViewById(R.id.main_edit);
        edit_scan = (ImageView) findViewById(R.id.edit_scan);
        edit_discrimination = (ImageView) findViewById(R.id.edit_discrimination);
        edit_trade = (ImageView) findViewById(R.id.edit_trade);
        edit_qna = (ImageView) findViewById(R.id.edit_qna);
        edit_review = (ImageView) findViewById(R.id.edit_review);
        edit_talk = (ImageView) findViewById(R.id.edit_talk);
        edit_basket = (LinearLayout) findViewById(R.id.edit_basket);
        community_relative = (RelativeLayout) findViewById(R.id.community_relative);

        edit_scan.setOnClickListener(titleClick);
        edit_discrimination.setOnClickListener(titleClick);
        edit_trade.setOnClickListener(titleClick);
        edit_qna.setOnClickListener(titleClick);
        edit_review.setOnClickListener(titleClick);
        edit_talk.setOnClickListener(titleClick);

        // Settings, clients and the JavaScript object are all in place before onResume triggers
        // the first load, so the first pages already see the "Mobile" object.
        setWebSettings(webview);
        setWebSettings(footerWebview);
        setWebClient();

        SetJsInterface(new WebViewJSInterface(this), "Mobile");

        // View.setOnScrollChangeListener exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            webview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scroll = scrollY;
                }
            });
        }

        main_edit.setVisibility(View.VISIBLE);
        main_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddButtonClicked();
            }
        });

    }

    /**
     * setVisibility gets the state before it is flipped: with clicked false the menu opens, then
     * clicked becomes true, and the next tap closes it.
     */
    private void onAddButtonClicked() {

        setVisibility(clicked);
        setAnimation(clicked);
        clicked = !clicked;

    }

    /**
     * false opens the menu: six icons and the basket shown, close icon on the main button, and the
     * container dimmed with black at alpha 0x7F (127 of 255, about 50%). true uses INVISIBLE, so
     * the icons keep their layout space while hidden, restores the pen icon and clears the dim.
     */
    private void setVisibility(boolean clicked2) {
        if(!clicked2) {
            edit_scan.setVisibility(View.VISIBLE);
            edit_discrimination.setVisibility(View.VISIBLE);
            edit_trade.setVisibility(View.VISIBLE);
            edit_qna.setVisibility(View.VISIBLE);
            edit_review.setVisibility(View.VISIBLE);
            edit_talk.setVisibility(View.VISIBLE);
            edit_basket.setVisibility(View.VISIBLE);
            main_edit.setImageResource(R.drawable.ic_vector_x);
            community_relative.setBackgroundColor(Color.parseColor("#7F000000"));
        } else {
            edit_scan.setVisibility(View.INVISIBLE);
            edit_discrimination.setVisibility(View.INVISIBLE);
            edit_trade.setVisibility(View.INVISIBLE);
            edit_qna.setVisibility(View.INVISIBLE);
            edit_review.setVisibility(View.INVISIBLE);
            edit_talk.setVisibility(View.INVISIBLE);
            edit_basket.setVisibility(View.INVISIBLE);
            main_edit.setImageResource(R.drawable.ic_vector_pen);
            community_relative.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    private void setAnimation(boolean clicked) {
        // 애니메이션 효과
    }

    /**
     * Scales by the display density, e.g. 55 dp at density 3.0 gives 165 px.
     */
    private float convertDpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Computes the expected content height once, then on every global layout compares it with the
     * current height of the content root; a gap wider than 55 dp is treated as an open keyboard
     * and hides the footer.
     */
    public void setListenerToKeyboard() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // getMetrics gives the height available to the app, which may leave out system bars, while
        // getRealMetrics below reports the full display.
        int origin_height = dm.heightPixels;

        ((Activity) mContext).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int real_height = dm.heightPixels;

        int result_interval = real_height - origin_height;
        // getIdentifier returns 0 when the dimen is not found, and getDimensionPixelSize(0) would
        // then throw Resources.NotFoundException.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        int finalResult = real_height;
        // With no gap between the two metrics, the status bar height is taken off instead: real
        // 2400 and status bar 72 give 2328; real 2400 and usable 2270 give an interval of 130 and
        // a result of 2270.
        if (result_interval == 0) {
            finalResult = real_height - statusBarHeight;
        } else {
            finalResult = real_height - result_interval;
        }

        final int finalResult1 = finalResult;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The absolute difference is used: expected 2270 and a root of 1400 with
                        // the keyboard up give 870, above 165 px at density 3.0, so the footer
                        // becomes GONE.
                        int heightDiff = finalResult1 - activityRootView.getHeight();
                        if (heightDiff < 0) heightDiff = activityRootView.getHeight() - finalResult1;
                        int footer_height = Math.round(convertDpToPx(55));
                        if (heightDiff > footer_height) { // more than 55 dp: the keyboard is probably open
                            footer_layout.setVisibility(View.GONE);
                        } else {
                            footer_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Builds the POST body for both WebViews from preferences and intent extras; null values are
     * concatenated as the text "null", as Java string concatenation does.
     */
    @SuppressWarnings("deprecation")
    public void loadWebview() {
        String param;
        String encParam;
        String like_category = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "like_category");
        String login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "loging_flag");
        String user_mater_no = null;
        // A logged-in user (flag "1") sends user_master_no as user_no; anyone else sends
        // user_number.
        if ("1".equals(login_flag)) {
            user_mater_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no");
        } else {
            user_mater_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_number");
        }
        String go_url = null;
        // go_url stays null, and is sent as "null", when the intent has no extras or no such key.
        if (getIntent().getExtras() != null) {
            go_url = getIntent().getExtras().getString("go_url");
        }
        param = "os=1&version=06.03.36&app_gubun=1&lang=" + ReturnSystemData.getInstance(mContext).getSystemLanguage()
                + "&user_no=" + user_mater_no + "&uniqno=" + ReturnSystemData.getInstance(mContext).getDeviceID() + "&user_like_category=" + like_category + "&login_flag=" + login_flag + "&go_url=" + go_url;
        encParam = EncPostData.getEncParam(mContext, param);
        String footer_flag = null;
        // Any URL containing one of the three list paths is replaced by the fixed list address
        // without a query, so only the posted body carries parameters; e.g. a Talk URL ending
        // "?page=2" becomes the bare Talk address, and footer_flag becomes "3". footer_flag is set
        // only for Talk.
        if (url != null) {
            if (url.contains("/community_Review.comm")) {
                url = "https://www.hologram-service.example/community_Review.comm";
            } else if (url.contains("/community_Talk.comm")) {
                url = "https://www.hologram-service.example/community_Talk.comm";
                footer_flag = "3";
            } else if (url.contains("/community_Tip.comm")) {
                url = "https://www.hologram-service.example/community_Tip.comm";
            }
            // Only an https URL on the service host is posted; for any other url the main WebView
            // keeps what it already shows. getBytes uses the platform default charset.
            if (isServiceUrl(url)) {
                webview.postUrl(url, encParam.getBytes());
            }
        }

        // 푸터 페이지 파라미터 추가
        String header_param;
        String footer_encParam;
        // The footer gets the same parameters plus footer_flag and is posted on every call, even
        // when url is null.
        header_param = param + "&footer_flag=" + footer_flag;
        footer_encParam = EncPostData.getEncParam(mContext, header_param);
        footerWebview.postUrl("https://www.hologram-service.example/setFooter.nw", footer_encParam.getBytes());
    }

    /**
     * Scheme and host are compared ignoring case; a target without a scheme or host gives null
     * from Uri, and equalsIgnoreCase(null) returns false.
     */
    private boolean isServiceUrl(String target) {
        Uri uri = Uri.parse(target);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www.hologram-service.example".equalsIgnoreCase(uri.getHost());
    }

    // 상단 Titlebar Listener 부분
    private void setTitlebar() {
        // These lookups are inside title, so title must already be assigned when this runs.
        new_titlebar = (RelativeLayout) title.findViewById(R.id.new_titlebar);
        titlebar = (RelativeLayout) title.findViewById(R.id.old_titlebar);
        title_logo = (RelativeLayout) title.findViewById(R.id.new_main_logo);
        title_chat = (RelativeLayout) title.findViewById(R.id.new_main_chat);
        title_back = (RelativeLayout) title.findViewById(R.id.new_main_back);
        title_write = (RelativeLayout) title.findViewById(R.id.new_main_write);
        title_logo.setOnClickListener(titleClick);
        title_chat.setOnClickListener(titleClick);
        title_back.setOnClickListener(titleClick);
        title_write.setOnClickListener(titleClick);

        // Shows the container and the new bar and removes the old bar from layout.
        title.setVisibility(View.VISIBLE);
        titlebar.setVisibility(View.GONE);
        new_titlebar.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebSettings(WebView webSettings) {
        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings settings = webSettings.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists from API 21; compatibility mode lets some http
            // subresources load inside https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Fixed at 100 so the device font-size setting does not rescale page text.
        settings.setTextZoom(100);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    public void setWebClient() {

        CustomWebViewClient customWebViewClient = new CustomWebViewClient();
        webview.setWebViewClient(customWebViewClient);
        webview.setWebChromeClient(new CknbWebChromeClient(mContext));

        // This anonymous client is the last one set on the main WebView, so it is the one that
        // receives its alert and confirm calls.
        webview.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                     builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                } else {
                     builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                }
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok,
                        (dialog, which) -> result.confirm());
                builder.show();
                // Returning true tells WebView the app shows the dialog itself; the page's alert
                // call stays blocked until result.confirm runs.
                return true;
            }

            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                // Not cancelable, so the user must pick: Yes resolves the page's confirm to true
                // through result.confirm, No to false through result.cancel.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("Confirm")
                        .setMessage(message)
                        .setPositiveButton("Yes", new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("No", new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
        });

        footerWebview.setWebViewClient(new MainFooterWebViewClient(this));
        footerWebview.setWebChromeClient(new CknbWebChromeClient(this));
    }

    /**
     * Removing first means a repeat call with the same name replaces the earlier object; the same
     * object is exposed to both pages, and an added object becomes visible to a page on its next
     * load.
     */
    public void SetJsInterface(Object obj, String interfaceName) {
        webview.removeJavascriptInterface(interfaceName);
        webview.addJavascriptInterface(obj, interfaceName);
        footerWebview.removeJavascriptInterface(interfaceName);
        footerWebview.addJavascriptInterface(obj, interfaceName);
    }

    /**
     * Client for the main WebView only; every branch that returns true stops the WebView from
     * loading that URL itself.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            // The handler and error go to SslAlertPopup and super is not called, so WebView's
            // default of cancelling the request is not applied here.
            try {
                SslAlertPopup sslAlert = new SslAlertPopup(handler, mContext , error);
                sslAlert.show();
            } catch (Exception e) {
            }
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String override_url) {

            PrintLog.PrintVerbose("CommunityWebViewLayout - shouldOverrideUrlLoading", override_url);
            // Saved before any branch so that a later list-page load can scroll back to this
            // offset in onPageFinished.
            CommonData.scrollto = scroll;
            if (override_url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(override_url));
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (override_url.startsWith("mailto:")) {
                try {
                    Uri uri = Uri.parse(override_url);
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    mContext.startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, mContext.getString(R.string.txt_no_mail), Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (override_url.startsWith("smsto:")) {
                String url_index3 = "smsto:";
                String sms_no = null;
                String sms_body = null;

                // Format smsto:number:body: "smsto:123:hi" gives first 6, second 9, third 10,
                // fourth 12, so number "123" and body "hi". With no second colon, second and third
                // both become the length and the body is empty.
                int first_index = override_url.indexOf(url_index3) + 6;
                int second_index = override_url.indexOf(":", first_index);
                if (second_index < 0) second_index = override_url.length();
                int third_index = Math.min(second_index + 1, override_url.length());
                int fourth_index = override_url.indexOf(":", third_index);
                if (fourth_index < 0) fourth_index = override_url.length();

                sms_no = override_url.substring(first_index, second_index);
                sms_body = override_url.substring(third_index, fourth_index);

                Uri uri = Uri.parse("smsto:" + sms_no);
                Intent sms_intent = new Intent(Intent.ACTION_SENDTO, uri);
                sms_intent.putExtra("sms_body", sms_body);
                mContext.startActivity(sms_intent);
                return true;
            } else if (override_url.startsWith("sms:")) {
                String url_index3 = "sms:";
                String sms_no = null;
                String sms_body = null;

                // Same parsing with ';' as separator: "sms:123;hi" gives first 4, second 7, number
                // "123" and body "hi"; the number is then sent under the smsto scheme.
                int first_index = override_url.indexOf(url_index3) + 4;
                int second_index = override_url.indexOf(";", first_index);
                if (second_index < 0) second_index = override_url.length();
                int third_index = Math.min(second_index + 1, override_url.length());
                int fourth_index = override_url.indexOf(";", third_index);
                if (fourth_index < 0) fourth_index = override_url.length();

                sms_no = override_url.substring(first_index, second_index);
                sms_body = override_url.substring(third_index, fourth_index);

                Uri uri = Uri.parse("smsto:" + sms_no);
                Intent sms_intent = new Intent(Intent.ACTION_SENDTO, uri);
                sms_intent.putExtra("sms_body", sms_body);
                mContext.startActivity(sms_intent);
                return true;
            }
            // 카테고리 설정 페이지 이동.
            else if (override_url.contains("/up_setCategory.acc")) {
                // Opens the category page in GoneWebViewLayout with the footer turned off; the
                // main page stays where it is.
                Intent intent = new Intent(mContext, GoneWebViewLayout.class);
                intent.putExtra("url", override_url);
                intent.putExtra("footer", false);
                startActivity(intent);
                return true;
            }
            // 공식 커뮤니티 후기글 작성, 토크쓰기페이지 이동.
            else if (override_url.contains("/community_ReviewAdd.comm") || override_url.contains("/community_TalkAdd.comm")) {
                // Write pages open in AdvertisePageActivity with the full link, query included.
                Intent intent = new Intent(mContext, AdvertisePageActivity.class);
                intent.putExtra("url", override_url);
                startActivity(intent);
                return true;
            }
            // 공식 커뮤니티 이용자글 목록, 상세보기 이동.
            else if (override_url.contains("/community_Review.comm") || override_url.contains("/community_Talk.comm")
                    || override_url.contains("/community_Tip.comm")) {
                // Rather than follow the link, the URL is stored and loadWebview re-posts it;
                // since it contains a list path it is reduced to the fixed list address, which
                // passes isServiceUrl, and the link's own query is dropped.
                url = override_url;
                loadWebview();
                return true;

            }

            // Other URLs take WebViewClient's default, so the WebView loads them itself.
            return super.shouldOverrideUrlLoading(view, override_url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Scale 1 is the smallest initial scale, so together with the wide viewport the page
            // opens zoomed out as far as WebView allows.
            view.setInitialScale(1);
            new_progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Lowercased with Locale.ENGLISH so ".PDF" matches whatever the device locale; this
            // callback cannot stop the load, so the WebView carries on while an ACTION_VIEW
            // activity is offered the same URL.
            String tempUrl = url.toLowerCase(Locale.ENGLISH);
            if (tempUrl.endsWith(".pdf") || tempUrl.endsWith(".apk")) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    mContext.startActivity(in);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the failed page with about:blank, then shows a dialog that cannot be
            // cancelled and whose OK closes the activity; a null description falls back to the
            // network_connect_check string.
            super.onReceivedError(view, errorCode, description, failingUrl);
            new_progress.setVisibility(View.GONE);
            PrintLog.PrintVerbose("onReceivedError : " + description);
            view.loadUrl("about:blank");
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            }
            builder.setCancelable(false);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(description == null ? getString(R.string.network_connect_check) : description);
            builder.setTitle(R.string.content_description);
            builder.setPositiveButton(mContext.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            // show can throw when the activity window is no longer valid; the exception is only
            // printed.
            try {
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            PrintLog.PrintVerbose("CommunityWebViewLayout - onPageFinished ", url);
            new_progress.setVisibility(View.GONE);
            // The flag is consumed here so a history clear applies to one finished load only.
            if (remove_web_history) {
                webview.clearHistory();
                remove_web_history = false;
            }

            // Detail pages store their number for the list page: the query is split on '&' and the
            // last pair whose text contains "no" anywhere, in key or value, wins. E.g.
            // "?page=2&no=15" gives pairs "page=2" and "no=15", index 1, number "15".
            if (url.contains("/community_TalkMore.comm")) {
                String[] temp = url.split("\\?");

                if (temp.length > 1 && temp[1] != null) {
                    String[] temp2 = temp[1].split("&");
                    int index = -1;
                    for (int i = 0; i < temp2.length; i++) {
                        if (temp2[i].contains("no")) {
                            index = i;
                        }
                    }
                    if (index != -1) {
                        StaticData.debate_no = temp2[index].split("=")[1];
                        PrintLog.PrintVerbose("reloadData_debate : " + StaticData.debate_no);
                    }
                }
            }

            if (url.contains("/community_ReviewMore.comm")) {
                String[] temp = url.split("\\?");

                if (temp.length > 1 && temp[1] != null && temp[1] != "") {
                    String[] temp2 = temp[1].split("&");
                    int index = -1;
                    for (int i = 0; i < temp2.length; i++) {
                        if (temp2[i].contains("no")) {
                            index = i;
                        }
                    }
                    if (index != -1)
                        StaticData.review_no = temp2[index].split("=")[1];
                }
            }

            if (url.contains("/community_TipMore.comm")) {
                String[] temp = url.split("\\?");

                if (temp.length > 1 && temp[1] != null) {
                    String[] temp2 = temp[1].split("&");
                    int index = -1;
                    for (int i = 0; i < temp2.length; i++) {
                        if (temp2[i].contains("no")) {
                            index = i;
                        }
                    }
                    if (index != -1)
                        StaticData.info_no = temp2[index].split("=")[1];
                }
            }

            // A list page with a pending number calls the page's JavaScript and restores the saved
            // scroll offset; the reload method sets the number back to null, so this runs once per
            // detail visit.
            if (url.contains("/community_Talk.comm") && StaticData.debate_no != null) {
                PrintLog.PrintWarn("reloadData_debate");
                reloadData_debate();
                webview.scrollTo(0, CommonData.scrollto);
            }

            if (url.contains("/community_Review.comm") && StaticData.review_no != null) {
                PrintLog.PrintWarn("reloadData_review");
                reloadData_review();
                webview.scrollTo(0, CommonData.scrollto);
            }

            if (url.contains("/community_Tip.comm") && StaticData.info_no != null) {
                PrintLog.PrintWarn("reloadData_info");
                reloadData_info();
                webview.scrollTo(0, CommonData.scrollto);
            }


        }

        @Override
        public void onReceivedHttpError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceResponse errorResponse) {

            // Called for HTTP error statuses of any resource the page requests, not only the main
            // document.
            PrintLog.PrintVerbose("onReceivedError : " + errorResponse.getStatusCode());
            PrintLog.PrintVerbose("onReceivedError : " + errorResponse.toString());

            // Only status 500 shows a toast and closes the activity; other statuses are just
            // logged.
            if (errorResponse.getStatusCode() == 500) {
                Toast.makeText(mContext, R.string.donotcer, Toast.LENGTH_SHORT).show();
                finish();

            }
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }



    @Override
    public void onBackPressed() {
        pressBackkey();
    }

    protected void pressBackkey() {
        // Walks back through the main WebView's history first and leaves the screen only when
        // there is none.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the main WebView only.
        webview.destroy();
    }

    /**
     * 토론하기에서 돌아오면 JS 재수행하기위함.
     */
    private void reloadData_debate() {
        // Always sends user_master_no, whatever login_flag holds; both values go between single
        // quotes in a javascript: URL that runs in the currently loaded page.
        String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no");
        PrintLog.PrintWarn("reloadData_debate : " + StaticData.debate_no + ", " + user_no);
        webview.loadUrl("javascript:reloadData_debate('" + StaticData.debate_no + "','" + user_no + "')");
        // Cleared after the call so later list-page loads do not repeat it.
        StaticData.debate_no = null;
    }

    /**
     * 후기보기에서 돌아오면 JS 재수행하기위함.
     */
    private void reloadData_review() {
        String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no");
        PrintLog.PrintWarn("reloadData_review : " + StaticData.review_no + ", " + user_no);
        // Same pattern as the debate reload, using StaticData.review_no.
        webview.loadUrl("javascript:reloadData_review('" + StaticData.review_no + "','" + user_no + "')");
        StaticData.review_no = null;
    }

    /**
     * 도움말에서 돌아오면 JS 재수행하기위함.
     */
    private void reloadData_info() {
        String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no");
        PrintLog.PrintWarn("reloadData_info : " + StaticData.info_no + ", " + user_no);
        // Same pattern, using StaticData.info_no, which is cleared on the next line.
        webview.loadUrl("javascript:reloadData_info('" + StaticData.info_no + "','" + user_no + "')");
        StaticData.info_no = null;
    }

}

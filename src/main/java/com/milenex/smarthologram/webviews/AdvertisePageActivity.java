/*
 * Shows one web page chosen by the launching Intent in the inherited web view, sets the title-bar
 * buttons from the URL, and posts an encrypted parameter string to a separate footer web view.
 * onCreate copies the Intent extras into fields, installs the chrome client and then calls
 * loadWebview. loadWebview builds the shared query from shared preferences and device data, then
 * either posts, loads with an appended query, or loads the URL as given. Back key, back press and
 * destroy share one rule: finish when reg_gubun is set, otherwise step back through web history.
 */
package com.milenex.smarthologram.webviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.chatting.webChattingActivity;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.popup.AdsPopup;
import com.milenex.smarthologram.popup.MytagPopup;
import com.milenex.smarthologram.popup.WritingPopup;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;

public class AdvertisePageActivity extends WebViewLayoutActivity {
    /**
     * Static, so every instance shares it: each launch overwrites it, and an older instance that
     * resumes later reads the newer value.
     */
    public static String url;
    String pushlist_id;
    String imgUrl;
    String loading_popup;
    public byte[] img = null;
    /**
     * When non-null, loadWebview posts this body to url and skips all title and login handling.
     */
    String post;
    WebView mWebView;
    /**
     * Any non-null value, even an empty string, turns on FLAG_SECURE for this window.
     */
    String check_landing;
    String AD, review;
    PopularPageWebChromeClient client;
    Boolean re_login;
    /**
     * When non-null, back and destroy finish at once instead of walking the web history.
     */
    String reg_gubun;
    /**
     * Taken from the "login" extra, false by default. It picks the login layout and supplies the
     * login URL when none was passed.
     */
    Boolean login_page;

    public boolean checkBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before API 21 the cookie sync manager must be created here, because onResume and onPause
        // call getInstance on it.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this);
        }
        PrintLog.PrintVerbose("Activity : AdvertisePageActivity");

        Intent i = getIntent();
        img = i.getByteArrayExtra("img");
        imgUrl = i.getStringExtra("imgUrl");
        url = i.getStringExtra("url");
        pushlist_id = i.getStringExtra("pushlist_id");
        check_landing = i.getStringExtra("check_landing");
        login_page = i.getBooleanExtra("login", false);
        re_login = i.getBooleanExtra("re_login", false);
        // FLAG_SECURE 방어
        if (check_landing != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        loading_popup = i.getStringExtra("loading_popup");
        reg_gubun = i.getStringExtra("reg_gubun");

        // With no URL and login_page true, the login page becomes the target; otherwise url keeps
        // its null or empty value.
        if (("").equals(url) || url == null) {
            if (login_page) {
                url = "https://www.pelrazo.com/up_login.nw";
            }
        }

        // The keyboard listener is attached only in the new layout, and only outside the
        // password-find, join and login pages.
        if (!url.contains("up_pwdFind.acc") && !url.contains("up_join") && !url.contains("/up_login.nw")) {
            if (StaticData.isNewVer) {
                setListenerToKeyboard();
            }
        }

        // Both web views must be fetched before loadWebview, which loads one and posts to the
        // other.
        mWebView = getWebView();
        footerWebview = getFooterWebview();


        client = new PopularPageWebChromeClient(this);
        client.setWebView(mWebView);
        setWebChromeClient(client);

        // Read before loadWebview because it decides between the post branch and the load
        // branches.
        post = i.getStringExtra("post");
        loadWebview();

        // The event list page also opens AdsPopup over this screen.
        if (url.contains("/up_eventList.nw")) {
            Intent intent = new Intent(context, AdsPopup.class);
            startActivity(intent);
        }

        // 타이틀 onClickListener
        setTitleClickListener(new View.OnClickListener() {
            // Read once, when the listener object is built, so clicks use the login state as it
            // stood during onCreate.
            String login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "loging_flag");
            Intent intent;

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Chat and write need login_flag "1". Otherwise a new instance opens the login
                    // page with re_login true, which keeps the title visible.
                    case R.id.new_main_chat:
                        if ("1".equals(login_flag)) {
                            intent = new Intent(context, webChattingActivity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(context, AdvertisePageActivity.class);
                            intent.putExtra("login",true);
                            intent.putExtra("re_login", true);
                            startActivity(intent);
                        }
                        break;
                    case R.id.new_main_write:
                        if ("1".equals(login_flag)) {
                            WritingPopup widget = new WritingPopup(context);
                            widget.show();
                        } else {
                            intent = new Intent(context, AdvertisePageActivity.class);
                            intent.putExtra("login",true);
                            intent.putExtra("re_login", true);
                            startActivity(intent);

                        }
                        break;

                    case R.id.new_main_logo:
                        mWebView.reload();
                        break;
                    case R.id.main_logo:
                    case R.id.main_home:
                        // Clears any open MytagPopup, then returns to an existing MainActivity.
                        // CLEAR_TOP finishes the activities above it, and SINGLE_TOP hands it the
                        // Intent instead of creating a copy.
                        checkBack = true;
                        if (MytagPopup.context != null) {
                            MytagPopup.context.popup_delete();
                        }
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        if (MainActivity.mContext != null) {
                            ((MainActivity) MainActivity.mContext).main_move();
                        }
                        overridePendingTransition(0, 0);
                        break;
                    default:
                        break;
                }
            }
        });

        // The new layout shows the new title bar; the old layout shows the old bar and hides the
        // footer.
        if (StaticData.isNewVer) {
            new_titlebar.setVisibility(View.VISIBLE);
            titlebar.setVisibility(View.GONE);
        } else {
            new_titlebar.setVisibility(View.GONE);
            titlebar.setVisibility(View.VISIBLE);
            footer_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the parameter string shared by the page and the footer, loads the page in one of
     * three ways, and always posts the footer afterwards.
     */
    public void loadWebview() {

        String category;
        String uniqno;
        String lang;
        String os;
        String version;
        String param;
        String app_gubun;
        String user_no;
        String like_check;

        os = "1";
        version = "06.03.36";
        app_gubun = "1";
        lang = ReturnSystemData.getInstance(context).getSystemLanguage();
        uniqno = unincodingIMEI();
        like_check = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "like_category");
        category = like_check;
        String login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "loging_flag");

        String footerData = "1";
        // Logged-in users (login_flag "1") are sent as user_master_no, and everyone else as
        // user_number.
        if ("1".equals(login_flag)) {
            user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");
        } else {
            user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_number");
        }
        String go_url = null;

        // Stays null when the extra is absent, and string concatenation then writes the text
        // "null" into the go_url parameter.
        if (getIntent().getExtras() != null) {
            go_url = getIntent().getExtras().getString("go_url");
        }
        // Example: with lang "ko" and login_flag "1", param reads
        // "os=1&version=…&app_gubun=1&lang=ko&…&login_flag=1&go_url=null".
        param = "os=" + os + "&version=" + version + "&app_gubun=" + app_gubun + "&lang=" + lang + "&user_no=" + user_no
                + "&uniqno=" + uniqno + "&user_like_category=" + category + "&login_flag=" + login_flag + "&go_url=" + go_url;
        // A post body takes precedence: the URL is posted to, and no button or footer visibility
        // changes here.
        if (post != null) {
            postUrl(url, post);
        } else {
            if (url != null) {
                // Chat, write and footer are hidden for every loaded page before any page-specific
                // choice.
                new_title_chat.setVisibility(View.GONE);
                new_title_write.setVisibility(View.GONE);

                footer_layout.setVisibility(View.GONE);
                if (login_page) {
                    setLoginView();
                    // The login page is sent as an encrypted POST of param. url is first cut back
                    // to the bare login address, so any query it carried is dropped.
                    if (url.contains("https://www.pelrazo.com/up_login.nw")) {
                        url = "https://www.pelrazo.com/up_login.nw";
                        String encParam = EncPostData.getEncParam(context, param);
                        webview.postUrl(url, encParam.getBytes());
                    } else {
                        // Other login-flow URLs get param appended only when they have no "?" yet;
                        // a URL that already has a query is loaded unchanged.
                        if (!url.contains("?"))
                            url += "?" + param;
                        setImgAndLoadUrl(imgUrl, url);
                    }
                } else {
                    // The checks run in order and the first match wins; a URL that matches none
                    // loads with the default buttons.
                    if (url.contains(getString(R.string.brands_url))) {
                        new_title_chat.setVisibility(View.GONE);
                        new_title_write.setVisibility(View.GONE);
                    } else if (url.contains("attdMain")) {
                        new_title_chat.setVisibility(View.GONE);
                        new_title_write.setVisibility(View.GONE);
                    } else if (url.contains("quizStart.jsp")) {
                        new_title_chat.setVisibility(View.GONE);
                        new_title_write.setVisibility(View.GONE);
                    } else if (url.contains("ptEvent")) {
                        new_title_back.setVisibility(View.VISIBLE);
                    } else if (url.contains("quizNum=11")) {
                        if (url.contains("quizNum=1")
                                || url.contains("quizNum=2")
                                || url.contains("quizNum=3")
                                || url.contains("quizNum=4")
                                || url.contains("quizNum=5")
                                || url.contains("quizNum=6")
                                || url.contains("quizNum=7")
                                || url.contains("quizNum=8")
                                || url.contains("quizNum=9")
                                || url.contains("quizNum=10")){
                            new_title_back.setVisibility(View.INVISIBLE);
                        }
                        new_title_back.setVisibility(View.VISIBLE);
                    } else if (url.contains("getEntryDetail")) {
                        new_title_chat.setVisibility(View.GONE);
                        new_title_write.setVisibility(View.GONE);
                    }
                    // Non-login pages load together with imgUrl, and without param appended.
                    setImgAndLoadUrl(imgUrl, url);
                }
            }
        }

        // Runs for every branch, including the post one. A null flag from getFooterFlag is
        // appended as "null", and a goods detail page yields "&footer_flag=1".
        String footerParam = param + "&footer_flag=" + getFooterFlag(url, footerData);
        footerParam = EncPostData.getEncParam(context, footerParam);
        footerWebview.postUrl("https://www.pelrazo.com/setFooter.nw", footerParam.getBytes());
    }

    // Picks the footer variant for the page; null when the page has no special footer
    private String getFooterFlag(String url, String goodsFlag) {
        // The checks run in order and the first match wins: goods detail gives goodsFlag, trade
        // detail "2", account history pages "4" and community talk pages "3".
        String flag = null;
        if (url.contains("/goodsdetail.gs")) {
            flag = goodsFlag;
        } else if (url.contains("/tradeDetail.tr")) {
            flag = "2";
        } else if (url.contains("/userbadge.acc") || url.contains("/scanhistory.acc") || url.contains("/communityhistory.acc")
                || url.contains("/commenthistory.acc") || url.contains("/likehistory.acc") || url.contains("/tradehistory.acc")) {
            flag = "4";
        } else if (url.contains("/community_Talk.comm") || url.contains("community_TalkMore.comm")) {
            flag = "3";
        }
        return flag;
    }

    /**
     * For a first login, hides both title and footer; for re_login, keeps the title but hides
     * chat, write and footer.
     */
    private void setLoginView() {
        if (!re_login) {
            title.setVisibility(View.GONE);
            footer_layout.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            new_title_chat.setVisibility(View.GONE);
            new_title_write.setVisibility(View.GONE);
            footer_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Scales by display density, so 55 dp at density 2.0 gives 110 px.
     */
    private float convertDpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Estimates the usable content height once, then hides the footer after every layout pass of
     * the content view.
     */
    public void setListenerToKeyboard() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceHeight = dm.heightPixels;

        int diffHeight = 0;
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The gap between the full display height and the app-visible height: 2400 real and 2280
        // visible give 120, and finalResult becomes 2280.
        diffHeight = dm.heightPixels - deviceHeight;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        // When both heights match, the status-bar height is used instead, so a 2400 display with a
        // 63 px bar gives 2337.
        if (diffHeight == 0) {
            diffHeight = statusBarHeight;
        }
        final int finalResult = dm.heightPixels - diffHeight;

        // No reference to the listener is kept, so it stays attached for the life of the view tree
        // and runs on every layout.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        int heightDiff = finalResult - activityRootView.getHeight();
                        if (heightDiff < 0) {
                            int height = activityRootView.getHeight();
                        }
                        int DPHeightThresholdValue = Math.round(convertDpToPx(55));

                        // The footer stays hidden whether or not the keyboard is shown
                        WebViewLayoutActivity.footer_layout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes cookie syncing on devices before API 21; onPause stops it again.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().startSync();
        }

        // For the review page, the query is rebuilt as in loadWebview except that go_url is always
        // null. Because url is static, the new value replaces it for every instance. This also
        // runs on the first resume right after onCreate.
        if (url.contains("/community_Review.comm")) {
            String category;
            String uniqno;
            String lang;
            String os;
            String version;
            String param;
            String app_gubun;
            String user_no;
            String like_check;

            os = "1";
            version = "06.03.36";
            app_gubun = "1";
            lang = ReturnSystemData.getInstance(context).getSystemLanguage();
            uniqno = unincodingIMEI();
            like_check = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "like_category");
            category = like_check;
            String login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "loging_flag");
            if ("1".equals(login_flag)) {
                user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");
            } else {
                user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_number");
            }
            String go_url = null;

            param = "os=" + os + "&version=" + version + "&app_gubun=" + app_gubun + "&lang=" + lang + "&user_no=" + user_no
                    + "&uniqno=" + uniqno + "&user_like_category=" + category + "&login_flag=" + login_flag + "&go_url=" + go_url;
            url = "https://www.pelrazo.com/community_Review.comm" + "?" + param;
            webview.loadUrl(url);
        }

        // The static flag is cleared right after sendScanData, so the next resume does not send
        // again.
        if (StaticData.scan_yn) {
            sendScanData();
            StaticData.scan_yn = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    // 디바이스의 키를 눌렀을 때 호출된다.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled here, so the default key handling does not
        // run for it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { // 키가 눌려졌을 때 종료하기
            checkBack = true;
            if (reg_gubun != null) {
                finish();
            } else {
                pressBackkey();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 버튼이 눌려졌을 때 종료하기
        if (reg_gubun != null) {
            // Same rule as onKeyDown; here checkBack is set only on the pressBackkey branch.
            finish();
        } else {
            pressBackkey();
        }
    }

    @Override
    protected void onDestroy() {
        if (loading_popup != null) {
            loading_popup = null;
        }

        if (reg_gubun != null) {
            finish();
        } else {
            pressBackkey();
        }
        super.onDestroy();
    }

    @Override
    protected void pressBackkey() {
        checkBack = true;
        if (reportPage) {
            finish();
        } else {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Returns the device ID from ReturnSystemData, which every parameter string sends as uniqno.
     */
    private String unincodingIMEI() {
        return ReturnSystemData.getInstance(context).getDeviceID();
    }
}

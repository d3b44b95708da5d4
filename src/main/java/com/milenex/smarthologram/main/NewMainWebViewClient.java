/*
 * Drives the main WebView of MainActivity in the same way as MainWebViewClient: it toggles the
 * activity's progress view, reports load errors to the activity and consumes every link in
 * shouldOverrideUrlLoading. Its routing rules differ, though, and several branches set
 * StaticData.noaction to false or pass login flags to the screen they open. onPageStarted also
 * calls gotomypagefuc() whenever StaticData.goback_mypage is non-empty, and onPageFinished calls
 * createEventPopup() after every finished page. Other URLs return to MainActivity through main_url
 * and main_move() or open MypageLayoutActivity, StoreWebViewLayout, GoneWebViewLayout,
 * SubpageLayoutActivity or AdvertisePageActivity.
 */
package com.milenex.smarthologram.main;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.popup.SslAlertPopup;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;
import com.milenex.smarthologram.webviews.GoneWebViewLayout;
import com.milenex.smarthologram.webviews.MypageLayoutActivity;
import com.milenex.smarthologram.webviews.StoreWebViewLayout;
import com.milenex.smarthologram.webviews.SubpageLayoutActivity;

import java.util.Locale;

public class NewMainWebViewClient extends WebViewClient
{
    private Context m_context;
    /**
     * True once a page has finished with no navigation pending; cleared by each
     * shouldOverrideUrlLoading call and by a load error.
     */
    boolean loadingFinished = true;
    /**
     * Marks that a navigation was requested before the previous one finished; the next
     * onPageFinished consumes and clears it.
     */
    boolean redirect = false;
    public NewMainWebViewClient(Context p_Context)
    {
        this.m_context = p_Context;
    }

    /**
     * SSL Error 발생 시
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
    {
        SslAlertPopup sslAlertPopup = new SslAlertPopup(handler, m_context, error);
        sslAlertPopup.show();
    }

    /**
     * 페이지 로딩 시작 시
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);

        //최소 배율로 시작
        view.setInitialScale(1);

        if(m_context instanceof MainActivity){
            ((MainActivity)m_context).progress.setVisibility(View.VISIBLE);
        }

        // Checked on every page start, so as long as StaticData.goback_mypage is non-empty each
        // new page triggers gotomypagefuc() again; this cast has no instanceof guard.
        if(!StaticData.goback_mypage.equals("")){
            ((MainActivity)m_context).gotomypagefuc();
        }

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Lower-casing with Locale.ENGLISH lets "FILE.APK" match ".apk"; the matching resource is
        // opened through the system and the progress view hidden.
        String tempURL = url.toLowerCase(Locale.ENGLISH);
        if(tempURL.endsWith(".pdf") || tempURL.endsWith(".apk")){
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                m_context.startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
            ((MainActivity)m_context).progress.setVisibility(View.GONE);
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Any exception from the casts or the activity calls is caught and printed, so the error
        // callback never throws back into the WebView.
        try {

            ((MainActivity)m_context).checkWebviewError = true;
            ((MainActivity)m_context).progress.setVisibility(View.GONE);
            ((MainActivity)m_context).checkNetwork();
            view.loadUrl("about:blank");
            loadingFinished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 페이지 로딩이 완료된 경우
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
        PrintLog.PrintVerbose("newMainWebViewClinet - onPageFinished ", url);
        // Logs the stored user_number preference on every finished page.
        PrintLog.PrintVerbose("user_no : " + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context, "user_number"));

        // Same pending-navigation trace as MainWebViewClient: a finish with redirect false ends
        // the load and hides progress, while a finish after a mid-load request only clears
        // redirect.
        if(!redirect){loadingFinished = true;}

        if(loadingFinished && !redirect){
            ((MainActivity)m_context).progress.setVisibility(View.GONE);
        }else{
            redirect = false;
        }

        // setAdid() runs only for URLs containing the best_url string resource.
        if(url.contains(m_context.getString(R.string.best_url))){
            ((MainActivity)m_context).setAdid();
        }

        ((MainActivity)m_context).progress.setVisibility(View.GONE);

        ((MainActivity)m_context).createEventPopup();

        // By this point createEventPopup() has run, once for each finish, redirect hops included.
        super.onPageFinished(view, url);
    }

    /**
     * WebView URL Load 시
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        String url = request.getUrl().toString();

        PrintLog.PrintDebug("NewMainWebViewClient - shouldOverrideUrlLoading", url);

        // A request made while the last load is unfinished is flagged as a redirect; either way a
        // load is now pending.
        if(!loadingFinished) {redirect = true;}
        loadingFinished = false;

        // 카카오톡 이동
        if(url.startsWith("intent://plusfriend/"))
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaoplus://plusfriend/friend/@sampleshop"));
                m_context.startActivity(intent);
            }

            catch(ActivityNotFoundException e)
            {
                e.printStackTrace();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
                m_context.startActivity(intent);
            }

            return true;
        }

        // 전화 연결
        if(url.startsWith("tel:"))
        {
            // tel: and mailto: links go to a handling app; if none exists the link is still
            // consumed.
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                m_context.startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                e.printStackTrace();
            }

            return true;
        }

        // 이메일 전송
        if(url.startsWith("mailto:"))
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                m_context.startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                e.printStackTrace();
            }

            return true;
        }

        //마켓 이동
        if(url.startsWith("market://"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            m_context.startActivity(intent);

            return true;
        }

        //라인 이동
        if(url.startsWith("intent://ti/p/"))
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://ti/p/@sampleshop"));
                m_context.startActivity(intent);
            }

            catch(Exception e)
            {
                e.printStackTrace();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver.line.android"));
                m_context.startActivity(intent);
            }

            return true;
        }

        //위챗 호출
        if(url.startsWith("weixin://")){
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                m_context.startActivity(intent);
            }

            catch(ActivityNotFoundException e)
            {
                e.printStackTrace();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"));
                m_context.startActivity(intent);
            }

            return true;
        }

        // URLs containing mqqopensdkapi are consumed with no action.
        if(url.contains("mqqopensdkapi")){
            return true;
        }

        // Only the ".pdf" and ".apk" suffix tests use this lower-cased copy; scheme and
        // download_url checks use the original.
        String tempURL = url.toLowerCase(Locale.ENGLISH);

        if( url.startsWith("market://") ||
            url.startsWith("tstore://") ||
            url.startsWith("onestore://")   ||
            tempURL.endsWith(".pdf") ||
            tempURL.endsWith(".apk") ||
            url.contains(m_context.getString(R.string.download_url))) {//다운로드는 디바이스 다운로드앱으로

            // Store schemes, file downloads and download_url matches go to the system; an
            // unhandled one is only logged.
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                m_context.startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                e.printStackTrace();
            }

            return true;
        }

        // Main and my-page-main URLs are not loaded here: the URL is written to main_url on the
        // instance in MainActivity.mContext, then main_move() is called.
        if(url.contains("/up_main.nw") || url.contains("/v2mypagemain.acc")){
            ((MainActivity)MainActivity.mContext).main_url = url;
            ((MainActivity)MainActivity.mContext).main_move();
            return true;
        }

        // Any URL containing hiddenpick opens MypageLayoutActivity on a fixed address, not on the
        // tapped URL.
        if(url.contains("hiddenpick")){
            Intent intent = new Intent( m_context, MypageLayoutActivity.class) ;
            intent.putExtra("url", "https://shop.example");
            m_context.startActivity(intent);
            return true;
        }

        // hiddentagstore URLs open StoreWebViewLayout with the URL unchanged.
        if(url.contains("hiddentagstore")){
            Intent intent = new Intent( m_context, StoreWebViewLayout.class) ;
            intent.putExtra("url", url);
            m_context.startActivity(intent);

            return true;
        }


        // Category settings open GoneWebViewLayout with the boolean extra "footer" set to false.
        if(url.contains("/up_setCategory.acc")){ //푸터 사용 배제
            Intent intent = new Intent(m_context, GoneWebViewLayout.class);
            intent.putExtra("url", url);
            intent.putExtra("footer", false);
            m_context.startActivity(intent);
            return true;
        }

        // The ".comm" endings keep these apart from the detail pages below:
        // "/community_ReviewMore.comm" does not contain "/community_Review.comm", so it falls
        // through to MypageLayoutActivity.
        if(url.contains("/community_Review.comm") || url.contains("/goods.gs") || url.contains("/trade.tr") ||
                url.contains("/community_Talk.comm") || url.contains("/up_eventList.nw") ||
                url.contains("/up_magazine.nw") || url.contains("/community_Tip.comm")){
            Intent intent = new Intent(m_context, SubpageLayoutActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("footer", false);
            m_context.startActivity(intent);

            return true;
        }

        // Password, join and login pages open AdvertisePageActivity with both "login" and
        // "re_login" extras set to true.
        if(url.contains("up_pwdFind.acc") || url.contains("up_join") || url.contains("/up_login.nw")){
            Intent newweb = new Intent(m_context, AdvertisePageActivity.class);
            newweb.putExtra("login", true);
            newweb.putExtra("re_login", true);
            newweb.putExtra("url", url);
            m_context.startActivity(newweb);
            return true;
        }

        // Contact pages open GoneWebViewLayout with "footer" false.
        if(url.contains("/new_hiddentag/etc/hiddentag_contact_")){
            Intent intent = new Intent(m_context, GoneWebViewLayout.class);
            intent.putExtra("url", url);
            intent.putExtra("footer", false);
            m_context.startActivity(intent);
            return true;
        }


        // Detail and ranking pages open MypageLayoutActivity with login flags; only the
        // goods-detail and ranking URLs also clear StaticData.noaction, while trade and community
        // detail pages leave it as it was.
        if(url.contains("tradeDetail.tr") || url.contains("/community_TalkMore.comm") || url.contains("/community_ReviewMore.comm") || url.contains("community_TipMore.comm")
                || url.contains("goodsdetail.gs") || url.contains("brandRanking.nw") || url.contains("userRanking.nw")  || url.contains("nationalRanking.nw")){
            Intent newweb = new Intent(m_context, MypageLayoutActivity.class);
            if(url.contains("goodsdetail.gs") || url.contains("brandRanking.nw") || url.contains("userRanking.nw")  || url.contains("nationalRanking.nw") ){
                StaticData.noaction = false;
            }
            newweb.putExtra("login", true);
            newweb.putExtra("re_login", true);
            newweb.putExtra("url", url);
            m_context.startActivity(newweb);
            return true;
        }

        if(url.contains("blocallyEvent.nw")){
            // When loging_flag is "1" the stored user_master_no is sent as user_no, otherwise
            // user_number.
            String like_category = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context, "like_category");
            String loging_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context, "loging_flag");

            String user_number = "";

            if ("1".equals(loging_flag)) {
                user_number = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context, "user_master_no");
            } else {
                user_number = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(m_context, "user_number");
            }

            // Example: with loging_flag "1" the query reads
            // os=1&version=06.03.36&app_gubun=1&lang=<language>&user_no=<user_master_no>&uniqno=<device
            // id>&user_like_category=<category>&login_flag=1. Values are appended as stored, and
            // "?" is added even if the URL already has a query.
            String param =  "os=1" + "&version=06.03.36" + "&app_gubun=1&lang=" + ReturnSystemData.getInstance(m_context).getSystemLanguage() ;
            param += "&user_no=" + user_number + "&uniqno=" + ReturnSystemData.getInstance(m_context).getDeviceID() + "&user_like_category=" + like_category + "&login_flag=" + loging_flag;

            // Unlike the detail branch above, this launch carries no "login" or "re_login" extras.
            StaticData.noaction = false;
            Intent newweb = new Intent(m_context, MypageLayoutActivity.class);
            newweb.putExtra("url", url+"?"+param);
            m_context.startActivity(newweb);

            return true;
        }

        // Every unmatched URL clears StaticData.noaction and opens MypageLayoutActivity with login
        // flags, so this method always returns true.
        StaticData.noaction = false;
        Intent newweb = new Intent(m_context, MypageLayoutActivity.class);
        newweb.putExtra("login", true);
        newweb.putExtra("re_login", true);
        newweb.putExtra("url", url);
        m_context.startActivity(newweb);

        return true;
    }




}

/*
 * Shows a web page in a WebView, requested by a POST of a body encoded by EncPostData to a fixed
 * base address plus the path taken from the UPDATE intent extra. onCreate wires the close button,
 * the WebView settings and a private WebViewClient. That client sends store, PDF, APK, download,
 * phone, mail and SMS links to other apps, shows the progress bar for each page load, and closes
 * the screen on an HTTP 500. Back presses walk the WebView history, and the activity ends once
 * there is no history left.
 */
package com.milenex.smarthologram.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.popup.SslAlertPopup;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;

import java.util.Locale;

public class UpdateActivity extends Activity {

    /**
     * Set to this in onCreate and handed to SslAlertPopup from the inner WebViewClient.
     */
    Context context;
    private WebView m_webView=null;
    private ProgressBar mprogressbar;
    private LinearLayout btn_back = null;
    private LinearLayout btn_res_close =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Screen Capture 방지
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The layout must contain the loading_progress, btn_back, btn_close and webview views
        // looked up below; a missing one yields null and a crash on first use.
        setContentView(R.layout.qna_activity);
        PrintLog.PrintVerbose("Activity : UpdateActivity");

        context = this;


        // 인텐트로 넘어온 uri
        final String activity_url = getIntent().getStringExtra("UPDATE");

        // 프로그래스바
        mprogressbar = (ProgressBar) findViewById(R.id.loading_progress);

        // 뒤로가기 버튼
        btn_back = findViewById(R.id.btn_back);
        // The on-screen back button is hidden, so going back is only possible through the system
        // back key handled in onBackPressed and onKeyDown.
        btn_back.setVisibility(View.GONE);

        // 닫기 버튼
        btn_res_close =  findViewById(R.id.btn_close);
        btn_res_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        // 웹 화면
        m_webView = (WebView) findViewById(R.id.webview);
        // The client is installed before postUrl, so the progress bar and the SSL and HTTP error
        // handling already apply to the first load.
        CustomWebViewClient client = new CustomWebViewClient();
        m_webView.setWebViewClient(client);
        WebSettings webSettings = m_webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 자바스크립트 허용
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);		// 화면 확대 축소 허용 설정
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        // Mixed content is blocked on API 21 and later; older versions keep the WebView default.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            webSettings.setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW );

        // 캐쉬 지우기
        webSettings.setDomStorageEnabled( true );
        // LOAD_NO_CACHE together with clearCache(true) below means every load comes from the
        // network, with disk-cached files removed as well.
        webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );

        m_webView.clearCache(true);


        // EncPostData turns this form parameter string into the encoded body; the result is sent
        // as bytes in the platform default charset.
        String postDataParams = "app_gubun=1";
        String enc_deta = EncPostData.getEncParam(this,postDataParams);
        // activity_url is appended as given; if the UPDATE extra is missing, the concatenation
        // produces the text null as the path.
        m_webView.postUrl("https://www.pelrazo.com/"+activity_url,enc_deta.getBytes());

    }

    /**
     * Routes the WebView's navigation: external schemes and file downloads leave the app through
     * intents, and all other URLs load in place.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The handler is passed to SslAlertPopup, which decides whether to proceed or cancel;
            // nothing is decided here.
            new SslAlertPopup(handler,context,error).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 마켓 기능을 사용할 경우 웹뷰에서 바로 처리하기 위한 부분

            String lURL = url.toLowerCase( Locale.ENGLISH );
            // The scheme tests use the original URL, but the .pdf and .apk suffix tests use the
            // lower-cased copy, so FILE.PDF also matches. Each such URL goes to an ACTION_VIEW
            // intent and is never loaded in the WebView; if no app can open it, the exception is
            // only printed.
            if( url.startsWith( "market://" ) || url.startsWith( "tstore://") || url.startsWith("onestore://")
                    || lURL.endsWith( ".pdf" ) || lURL.endsWith(".apk") || url.contains(getString(R.string.download_url)))
            {
                try
                {
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
                    startActivity( intent );
                }
                catch( ActivityNotFoundException e )
                {
                    e.printStackTrace();
                }

                return true;
            }
            else
            if (url.startsWith("tel:")) {
                // Phone클라이언트를 실행하기 위한 Intent
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                // ACTION_DIAL opens the dialer with the number filled in; no call is placed.
                startActivity(intent);
                return true;
            }
            else
            if (url.startsWith("mailto:")) {
                // 이메일 전송을 위한 Intent
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // Shown only when no app handles ACTION_SENDTO for the mailto URI.
                    Toast.makeText(UpdateActivity.this, getString(R.string.txt_no_mail) , Toast.LENGTH_SHORT).show();
                }

                return true;
            } else if(url.startsWith("smsto:")) {
                String receip = "";
                String smsbody = "";

                // Expected form is "smsto:<recipient>:<body>:", e.g. "smsto:0100:hi:" gives
                // recipient "0100" and body "hi". A missing colon means the part runs to the end
                // of the URL.
                int prefixPos = "smsto:".length();
                int commaPos = url.indexOf(":", prefixPos);
                if (commaPos < 0) commaPos = url.length();
                // Clamping to the URL length keeps substring in range: for smsto:0100 with no
                // colon, commaPos and bodyPos are both 10, so the body is empty.
                int bodyPos = Math.min(commaPos + 1, url.length());
                int endPos = url.indexOf(":", bodyPos);
                if (endPos < 0) endPos = url.length();

                receip = url.substring(prefixPos, commaPos);
                smsbody = url.substring(bodyPos, endPos);

                // The recipient is put back into an smsto: URI, and the body travels separately in
                // the sms_body extra.
                Uri uri = Uri.parse("smsto:" + receip);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", smsbody);

                startActivity(intent);
                return true;
            }
            else if (url.startsWith("sms:")) {
                String receip = "";
                String smsbody = "";

                // Same parsing as the smsto branch but with ';' as the separator, e.g. sms:0100;hi
                // gives recipient 0100 (indices 4 to 8) and body hi (9 to 11); both end up in an
                // smsto: intent.
                int prefixPos = "sms:".length();
                int commaPos = url.indexOf(";", prefixPos);
                if (commaPos < 0) commaPos = url.length();
                int bodyPos = Math.min(commaPos + 1, url.length());
                int endPos = url.indexOf(";", bodyPos);
                if (endPos < 0) endPos = url.length();

                receip = url.substring(prefixPos, commaPos);
                smsbody = url.substring(bodyPos, endPos);

                Uri uri = Uri.parse("smsto:" + receip);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", smsbody);

                startActivity(intent);
                return true;
            }

            // Any other URL goes to the default behavior, which lets the WebView load it itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 로딩 확인
            view.setInitialScale(1);

            // Shown at each page start and hidden again in onPageFinished.
            mprogressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // pdf, apk 리소스는 외부 앱으로 연다.
            String lURL = url.toLowerCase( Locale.ENGLISH );
            // Resources the page fetches, not only navigations, are checked here too, so a PDF or
            // APK loaded as a sub-resource also opens an external viewer; this callback only
            // observes, so the WebView's own load is not stopped.
            if( lURL.endsWith( ".pdf" ) || lURL.endsWith(".apk") )
            {
                try
                {
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
                    startActivity( intent );
                }
                catch( ActivityNotFoundException e )
                {
                    e.printStackTrace();
                }
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mprogressbar.setVisibility(View.GONE);
        }
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            // Only status 500 ends the screen, after a short toast. This callback also fires for
            // sub-resources, so a 500 on any resource closes the screen; other HTTP errors are
            // left to the page.
            if (errorResponse.getStatusCode() == 500) {
                Toast.makeText(UpdateActivity.this, R.string.donotcer, Toast.LENGTH_SHORT).show();
                finish();
            }

            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /**
     * Looks at the history entry just before the current one; if its URL contains
     * mobile_result.asp the activity is finished, and the WebView still goes back in the same
     * call. Without history the screen closes.
     */
    @Override
    public void onBackPressed()
    {

        if (m_webView.canGoBack()) {
            // 뒤로 갈수 있다면 뒤로간다.

            WebBackForwardList webBackForwardList = m_webView.copyBackForwardList();

            // canGoBack() guarantees a previous entry, so this index is at least 0; e.g. with
            // three pages and the third shown, index 1 is read.
            int backItems = (webBackForwardList.getCurrentIndex() - 1);

            String backUrl = webBackForwardList.getItemAtIndex(backItems).getUrl();
            if (backUrl.contains("mobile_result.asp"))
                finish();

            m_webView.goBack();


        } else {
            // 없다면 화면을 닫는다.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event ) {

        // The back key gets the same history handling as onBackPressed and is consumed by
        // returning true; other keys go to the default handling.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {

            if (m_webView.canGoBack()) {
                // 뒤로 갈수 있다면 뒤로간다.

                WebBackForwardList webBackForwardList = m_webView.copyBackForwardList();

                int backItems = (webBackForwardList.getCurrentIndex() - 1);

                String backUrl = webBackForwardList.getItemAtIndex(backItems).getUrl();
                if (backUrl.contains("mobile_result.asp"))
                    finish();

                m_webView.goBack();


            } else {
                // 없다면 화면을 닫는다.
                finish();
            }
            return true;

        }
        return super.onKeyDown( keyCode, event );
    }

}

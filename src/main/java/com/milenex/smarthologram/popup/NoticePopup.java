/*
 * Shows a dialog that hosts a WebView and loads the given URL in it. A URL containing
 * "/noticeList4.nw" is POSTed with an encrypted body of app and language parameters, and any other
 * URL is loaded with a plain request. The window has no title, a transparent background and the
 * secure flag set. On a main-frame load error, the WebViewClient casts the context to MainActivity
 * and hands the error to it. SSL errors open SslAlertPopup, and "tel:" links are consumed. All of
 * this runs in onCreate, so the WebView is configured and loaded when the dialog is first shown.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.utills.CommonData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;

public class NoticePopup extends Dialog{
    Context context;
    LinearLayout btnClose;
    WebView webview;
    String url;
    public NoticePopup(Context context,String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_SECURE keeps the dialog's contents out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.popup_notice);
        PrintLog.PrintVerbose("Activity : NoticePopup");

        btnClose = (LinearLayout)findViewById(R.id.notice_popup_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        webview = (WebView)findViewById(R.id.notice_webveiw);
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setUseWideViewPort(true);

        mWebSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE together with clearCache(true) below means each opening fetches the page
        // fresh from the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebSettings.setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21. NEVER_ALLOW blocks http subresources on
            // an https page.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webview.clearCache(true);

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed subresources such as images or scripts are ignored, so only a failed page
                // load reaches the error path.
                if (!request.isForMainFrame()) {
                    return;
                }
                // If the context is not a MainActivity, the cast throws ClassCastException, which
                // is caught and printed, and the page is left as it is.
                try {
                    ((MainActivity) context).checkWebviewError = true;
                    ((MainActivity) context).progress.setVisibility(View.GONE);
                    ((MainActivity) context).checkNetwork();

                    // Replaces the WebView's error page with an empty page.
                    view.loadUrl("about:blank");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler goes to SslAlertPopup, so the load stays paused until that popup
                // proceeds or cancels.
                SslAlertPopup ssl = new SslAlertPopup(handler,context,error);
                ssl.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PrintLog.PrintVerbose("NoticePopup - shouldOverrideUrlLoading",url);
                // Returning true consumes tel: links, so nothing is loaded. Other URLs fall
                // through to super, which returns false and lets the WebView load them itself.
                if(url.startsWith("tel:")){
                    return true;
                }else{
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        if(url.contains("/noticeList4.nw")) {
            String params = "os="+ CommonData.OS+"&version="+CommonData.APP_VERSION+"&app_gubun="+CommonData.APP_GUBUN+"&lang="
                    + ReturnSystemData.getInstance(context).getSystemLanguage();
            // The parameter string, for example "os=1&version=06.04.05&app_gubun=1&lang=en", is
            // encrypted and its bytes become the POST body.
            String encParam = EncPostData.getEncParam(context,params);
            webview.postUrl(url,encParam.getBytes());
        }else{
            webview.loadUrl(url);
        }

    }
}

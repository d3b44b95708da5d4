/*
 * Sends every link tapped in a footer WebView hosted by MainActivity back to the main screen
 * instead of loading it. Both shouldOverrideUrlLoading forms store the URL in the static
 * MainActivity.main_url, call main_move() on the activity held in MainActivity.mContext, then
 * bring MainActivity forward with NEW_TASK and CLEAR_TOP. A load error flags the activity, hides
 * its progress view, asks it to check the network and swaps the page for about:blank. SSL errors
 * go to SslAlertPopup together with their handler.
 */
package com.milenex.smarthologram.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milenex.smarthologram.popup.SslAlertPopup;
import com.milenex.smarthologram.utills.PrintLog;

public class MainFooterWebViewClient extends WebViewClient
{
    private Context m_context;
    boolean loadingFinished = true;

    public MainFooterWebViewClient(Context p_Context)
    {
        this.m_context = p_Context;
    }

    /**
     * SSL Error 발생 시
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
    {
        // The handler is not answered in this method; it is passed to SslAlertPopup along with the
        // error.
        SslAlertPopup sslAlertPopup = new SslAlertPopup(handler, m_context, error);
        sslAlertPopup.show();
    }

    /**
     * 페이지 로딩 시작 시
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // After the default handling the initial scale is set to 1, which WebView reads as a
        // percentage and raises to the smallest zoom it supports.
        super.onPageStarted(view, url, favicon);

        //최소 배율로 시작
        view.setInitialScale(1);
    }

    /**
     * This older callback form reports main-frame failures; on newer platforms the default
     * request-based onReceivedError forwards those failures here.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // These casts assume m_context is a MainActivity; any exception, a ClassCastException
        // included, is caught and printed so the callback never throws.
        try {
            ((MainActivity)m_context).checkWebviewError = true;
            ((MainActivity)m_context).progress.setVisibility(View.GONE);
            ((MainActivity)m_context).checkNetwork();
            // Replaces whatever the WebView shows for the failed URL with an empty page.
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
        PrintLog.PrintVerbose("onPageFinished_footer : ", url);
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

        PrintLog.PrintVerbose("shouldOverrideUrlLoading_footer : ", url);

        // The URL is written before main_move() runs, so it is already in place for that call;
        // MainActivity.mContext must hold a MainActivity or the cast throws.
        MainActivity.main_url = url;

        ((MainActivity)MainActivity.mContext).main_move();
        // CLEAR_TOP finishes activities stacked above an existing MainActivity in the task, and
        // NEW_TASK lets the start work from a non-activity context.
        Intent intent = new Intent( m_context, MainActivity.class ) ;
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
        MainActivity.mContext.startActivity(intent);

        // Returning true stops the WebView from loading the URL, so the footer page itself never
        // navigates.
        return true;
    }

    /**
     * WebView URL Load 시
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Platforms without the WebResourceRequest overload call this form; it repeats those steps
        // one for one, so the two must be changed together.
        PrintLog.PrintVerbose("shouldOverrideUrlLoading_footer : ", url);

        MainActivity.main_url = url;

        ((MainActivity)MainActivity.mContext).main_move();
        Intent intent = new Intent( m_context, MainActivity.class ) ;
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
        MainActivity.mContext.startActivity(intent);

        return true;
    }

}

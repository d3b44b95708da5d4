package com.milenex.smarthologram.webviews;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.popup.SslAlertPopup;
import com.milenex.smarthologram.utills.PrintLog;

import java.util.Locale;

/**
 * Shows the web page named by the 'url' intent extra in a screenshot-protected window, with a
 * progress bar during loads and an action bar that hides while the page is scrolled. onCreate
 * applies the settings and installs the nested CustomWebViewClient before loading, so the first
 * page already gets them. The client sends tel, mailto, sms and smsto links to system apps and
 * opens .pdf and .apk resources externally. SSL, network and HTTP 500 errors lead to a popup, an
 * error dialog or a toast, and the last two close the screen. Back navigation walks page history
 * before finishing.
 */
public class StoreWebViewLayout extends AppCompatActivity {
    /**
     * The activity itself, used by the inner client to start intents and build dialogs.
     */
    Context context;
    /**
     * When this extra is null nothing is loaded and the screen stays blank.
     */
    String url;
    ActionBar actionBar;
    WebView webview;
    ProgressBar progress;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_menu, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps the window out of screen recordings and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_store_web_view_layout);
        PrintLog.PrintVerbose("Activity : StoreWebViewLayout");
        context = this;
        url = getIntent().getStringExtra("url");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.maincursor);

        webview = (WebView)findViewById(R.id.webview);
        progress = (ProgressBar)findViewById(R.id.loading_progress);
        // Settings and the client must be in place before loadUrl; otherwise the first page would
        // load without JavaScript or without the link routing below.
        setWebSettings();
        setWebClient();
        if(url != null) {
            // The long-press context menu is registered only when a page is actually loaded.
            registerForContextMenu(webview);
            webview.loadUrl(url);
        }
        // setOnScrollChangeListener exists on View only from API 23, so on older devices the bar
        // stays visible.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Hide the action bar while scrolled away from the top
            webview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Any nonzero offset hides the bar and only exactly 0 shows it again; the
                    // isShowing checks avoid repeating the same call on every scroll event.
                    if (scrollY != 0) {
                        if (actionBar.isShowing()) {
                            actionBar.hide();
                        }
                    } else {
                        if (!actionBar.isShowing()) {
                            actionBar.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Cookies are accepted through the shared CookieManager. LOAD_NO_CACHE makes every load go to
     * the network, so a load without a connection ends in onReceivedError.
     */
    private void setWebSettings(){
        CookieManager cookieManager	= CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setDomStorageEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setRenderPriority(WebSettings	.RenderPriority.HIGH);

        // Mixed-content modes exist from API 21; compatibility mode lets HTTPS pages load some
        // HTTP subresources.
        if(Build.VERSION.SDK_INT >= 21)
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The bridge object becomes visible to page scripts as the global named Mobile.
        WebViewJSInterface jsIntf = new WebViewJSInterface(this);
        SetJsInterface(jsIntf,"Mobile");
        // Text zoom is fixed at 100% so the system font size setting does not rescale page text.
        setting.setTextZoom(100);
    }

    /**
     * Public hook for installing a chrome client; this class never sets one itself.
     */
    public void setWebChromeClient(WebChromeClient client) {
        webview.setWebChromeClient(client);
    }

    public void setWebClient(){
        WebViewClient client = new CustomWebViewClient();
        webview.setWebViewClient(client);
    }

    /**
     * Removing the name first means it always ends up bound to the most recently passed object.
     */
    public void SetJsInterface(Object mJsInterface, String interfaceName) {
        webview.removeJavascriptInterface(interfaceName);
        webview.addJavascriptInterface(mJsInterface, interfaceName);
    }

    //////////////////////// ActionBar selected event
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home :
                pressBackkey();
                break;
            case R.id.action_close :
                // Close returns to MainActivity: CLEAR_TOP finishes the activities above an
                // existing MainActivity in the task and SINGLE_TOP reuses that instance;
                // overridePendingTransition(0, 0) removes the animation.
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        pressBackkey();
    }

    /**
     * Protected so subclasses can override it; it goes one page back, or finishes when there is no
     * history.
     */
    protected void pressBackkey() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after super so that its native resources are released; it must not
        // be used afterwards.
        webview.destroy();
    }

    /**
     * An inner, non-static class, so it can use context and progress and call finish on the
     * enclosing activity.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            try {
                // The popup is given the SslErrorHandler, so the decision to proceed with or
                // cancel the load is left to it.
                SslAlertPopup sslAlert = new SslAlertPopup(handler, context, error);
                sslAlert.show();
            } catch (Exception e) {
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            PrintLog.PrintVerbose("StoreWebViewLayout - shouldOverrideUrlLoading", url);
            // Returning true for each special scheme stops the WebView from trying to load it as a
            // page.
            if(url.startsWith("tel:")){
                Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse(url));
                try {
                    // Without a dialer the exception is only printed and the link is still
                    // consumed.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return  true;
            }else if(url.startsWith("mailto:")){
                try{
                    Uri uri = Uri.parse(url);
                    Intent intent	=	new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(intent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                    // Without a mail app the user gets a toast instead.
                    Toast.makeText(context, context.getString(R.string.txt_no_mail), Toast.LENGTH_SHORT).show();
                    return true;
                }
                return  true;
            }else if(url.startsWith("smsto:")){
                // Format: smsto:<number>:<body>:
                int start = url.indexOf("smsto:") + 6;
                // Example: 'smsto:123:hello:' gives start 6, end 9, sbstart 10 and sbend 15, so
                // the number is '123' and the body 'hello'. For 'smsto:123', end becomes 9 and the
                // Math.min clamp yields an empty body.
                int end = url.indexOf(":", start);
                if (end < 0) end = url.length();
                int sbstart = end+1;
                int sbend = url.indexOf(":", sbstart);

                String phoneNumber = url.substring(start, end);
                String smsBody = sbend < 0 ? url.substring(Math.min(sbstart, url.length())) : url.substring(sbstart, sbend);
                String urlsms = "smsto:" + phoneNumber;
                Uri uri = Uri.parse(urlsms);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", smsBody);
                context.startActivity(it);
                return true;
            }else if(url.startsWith("sms:")) {
                // Format: sms:<number>;<body>;
                int start = url.indexOf("sms:") + 4;
                // Example: 'sms:123;hi;' gives start 4, end 7 and sbend 10, so the number is '123'
                // and the body 'hi'. The result is rewritten to smsto: so both forms send the same
                // SENDTO intent.
                int end = url.indexOf(";", start);
                if (end < 0) end = url.length();
                int sbstart = end+1;
                int sbend = url.indexOf(";", sbstart);

                String phoneNumber = url.substring(start, end);
                String smsBody = sbend < 0 ? url.substring(Math.min(sbstart, url.length())) : url.substring(sbstart, sbend);
                String urlsms = "smsto:" + phoneNumber;
                Uri uri = Uri.parse(urlsms);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", smsBody);
                context.startActivity(it);
                return true;
            }else{
                // Any other URL goes to the default handling, which lets the WebView load it in
                // place.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A scale of 1 is the smallest possible, so pages start as far zoomed out as the
            // WebView allows.
            view.setInitialScale(1);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadResource(WebView webview, String url) {
            // Locale.ENGLISH keeps lowercasing the same under every locale; for example '.PDF'
            // still matches. The match is by suffix only, so 'file.pdf?x=1' is not caught.
            String lowerUrl = url.toLowerCase(Locale.ENGLISH);
            if(lowerUrl.endsWith(".pdf") || lowerUrl.endsWith(".apk")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The resource is still passed to super; the external viewer is started in addition to
            // the load, not instead of it.
            super.onLoadResource(webview, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            progress.setVisibility(View.GONE);
            PrintLog.PrintVerbose("onReceivedError : " + description);
            // about:blank replaces the WebView's built-in error page behind the dialog.
            view.loadUrl("about:blank");

            AlertDialog.Builder ad;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ad = new android.app.AlertDialog.Builder(context,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            } else {
                ad = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            }
            ad.setCancelable(false);
            ad.setIcon(android.R.drawable.ic_dialog_alert);
            // Falls back to the network_connect_check string when no description is given.
            ad.setMessage(
                    description == null
                            ? getString(R.string.network_connect_check) : description);
            ad.setTitle(R.string.content_description);

            // The dialog cannot be cancelled, so acknowledging it always dismisses it and closes
            // the activity.
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    finish();
                }
            };
            ad.setPositiveButton(context.getString(R.string.ok), positiveListener);
            // A failure to show is only printed, and the activity then stays open on the blank
            // page.
            try {
                ad.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
            Log.d("onPageFinished_Web : ", url);
            // Hides the progress bar that onPageStarted showed.
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // This callback fires for HTTP error statuses on any resource, not only the main page,
            // so a 500 from a subresource also closes the screen.
            PrintLog.PrintVerbose("onReceivedError : " + errorResponse.getStatusCode());
            PrintLog.PrintVerbose("onReceivedError : " + errorResponse.toString());

            // Only status 500 leads to a toast and finish; other codes, such as 404, are only
            // logged and the page stays.
            if (errorResponse.getStatusCode() == 500) {
                Toast toast = Toast.makeText(context, R.string.donotcer, Toast.LENGTH_SHORT);
                toast.show();
                finish();
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }
}

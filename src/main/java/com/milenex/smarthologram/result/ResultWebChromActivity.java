/*
 * Builds the result screen on top of WebViewLayoutActivity. onCreate takes the base's WebView,
 * looks up the progress bars and the report and event views, installs both Cknb clients and wraps
 * the base mHandler. It then loads CKNB_QR_NEW_URL and calls sendScanData. A what-2 reply posts
 * the query to that same URL, or, when the server does not answer, sets checkError and hides both
 * progress bars.
 */
package com.milenex.smarthologram.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.network.ConfigURL;
import com.milenex.smarthologram.webviews.WebViewLayoutActivity;

/**
 * The older scanner's result page: the result server's page (ConfigURL.CKNB_QR_NEW_URL), given the
 * scan StaticData holds; CknbWebViewClient and the page's bridge drive the report button and the
 * event button below it.
 */
public class ResultWebChromActivity extends WebViewLayoutActivity {
    /** The result page of the screen open now. */
    public static WebView m_webView;

    /**
     * Starts empty, not null, so a read before anything sets it sees an empty string.
     */
    public String serial_number = "";
    /** While true, the page's alert() calls show no dialog. */
    public boolean g_back = false;
    /** The close flag the promotion page hands the bridge (AndroidBridge.closePromotion2). */
    public String isFinished;

    public ProgressBar loadProgress;
    public ProgressBar new_loadProgress;
    public View btn_result_repot_button;
    public View m_sale_bottom_con;
    public TextView m_event_button_txt2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a static field, so each new instance of this screen overwrites it.
        m_webView = getWebView();
        loadProgress = findViewById(R.id.loading_progress);
        new_loadProgress = findViewById(R.id.new_loading_progress);
        btn_result_repot_button = findViewById(R.id.report);
        m_sale_bottom_con = findViewById(R.id.event_button_txt3);
        m_event_button_txt2 = findViewById(R.id.event_button_txt2);
        btn_result_repot_button.setOnClickListener(v -> callReport());

        // Both clients receive this activity, so they can reach its public views and flags such as
        // g_back and isFinished.
        m_webView.setWebViewClient(new CknbWebViewClient(this, m_webView));
        setWebChromeClient(new CknbWebChromeClient(this));

        // what 2 comes from HttpConnection.checkServerStateAndLoadWebview: arg1 1 when the result
        // server answers, obj the query to post. Everything else goes to the base handler.
        final Handler base = mHandler;
        // If the captured base handler is null, every message other than what 2 is dropped.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    if (msg.arg1 == 1) {
                        postUrl(ConfigURL.CKNB_QR_NEW_URL, (String) msg.obj);
                    } else {
                        checkError = true;
                        // Both progress bars are hidden so that no spinner stays up after a failed
                        // check.
                        loadProgress.setVisibility(View.GONE);
                        new_loadProgress.setVisibility(View.GONE);
                    }
                } else if (base != null) {
                    base.handleMessage(msg);
                }
            }
        };
        loadURL(ConfigURL.CKNB_QR_NEW_URL);
        sendScanData();
    }

    /** Opens the result page of the qr.do link CknbWebViewClient put in g_result. */
    public void cknbQrTypeResult() {
        loadURL(g_result);
    }

    /** Opens the fake-product report page (ConfigURL.REPORT_URL_4). */
    public void callReport() {
        loadURL(ConfigURL.HIDDENTAG_URL + ConfigURL.REPORT_URL_4);
    }
}

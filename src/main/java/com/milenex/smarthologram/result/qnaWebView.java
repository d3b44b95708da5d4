/*
 * Adds only a start page to WebViewLayoutActivity: once the base onCreate has set up the WebView,
 * it loads ALL_NOTICE under HIDDENTAG_URL.
 */
package com.milenex.smarthologram.result;

import android.os.Bundle;

import com.milenex.smarthologram.network.ConfigURL;
import com.milenex.smarthologram.webviews.WebViewLayoutActivity;

/**
 * The questions page asked from a scan result: the service's notice and question list
 * (ConfigURL.ALL_NOTICE).
 */
public class qnaWebView extends WebViewLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadURL(ConfigURL.HIDDENTAG_URL + ConfigURL.ALL_NOTICE);
    }
}

/*
 * Opens a web-view screen on the service's my-page: the my-page path is appended to the hidden-tag
 * base URL and loaded once the activity is created.
 */
package com.milenex.smarthologram.main;

import android.os.Bundle;

import com.milenex.smarthologram.network.ConfigURL;
import com.milenex.smarthologram.webviews.WebViewLayoutActivity;

/**
 * The settings entry of the older menu: the service's my-page (ConfigURL.MAIN_URL_MY_PAGE), where
 * the account settings are kept.
 */
public class settingActivity extends WebViewLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadURL(ConfigURL.HIDDENTAG_URL + ConfigURL.MAIN_URL_MY_PAGE);
    }
}

/*
 * Opens a web-view screen on the account page, built by appending the account path to the
 * hidden-tag base URL once the activity is created.
 */
package com.milenex.smarthologram.main.myinfo;

import android.os.Bundle;

import com.milenex.smarthologram.network.ConfigURL;
import com.milenex.smarthologram.webviews.WebViewLayoutActivity;

/**
 * The user's account page (ConfigURL.MYINFO_LINK_URL), opened from the move-info popup.
 */
public class myAccountActivity extends WebViewLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadURL(ConfigURL.HIDDENTAG_URL + ConfigURL.MYINFO_LINK_URL);
    }
}

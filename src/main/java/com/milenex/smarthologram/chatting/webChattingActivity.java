/*
 * Opens the web chat page in the shared web view screen. The page address joins the chat host and
 * the chat path, the params extra decides between posting and a plain load, and the chat's camera
 * request goes through the base screen's permission check.
 */
package com.milenex.smarthologram.chatting;

import android.os.Bundle;

import com.milenex.smarthologram.network.ConfigURL;
import com.milenex.smarthologram.webviews.WebViewLayoutActivity;

/**
 * The web chat (ConfigURL.WEB_CHATTING on the chat host); the "params" extra, when given, is
 * posted to it.
 */
public class webChattingActivity extends WebViewLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = ConfigURL.HIDDENTAG_CHAT_URL + ConfigURL.WEB_CHATTING;
        String params = getIntent().getStringExtra("params");
        if (params != null) {
            postUrl(url, params);
        } else {
            loadURL(url);
        }
    }

    /** A photo for the chat from the camera. */
    public void callCameraPermission() {
        checkPermission();
    }
}

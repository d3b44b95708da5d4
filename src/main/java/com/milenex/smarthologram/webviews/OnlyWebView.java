/*
 * A web screen keeping a static reference to its newest instance, set in onCreate and cleared in
 * onDestroy.
 */
package com.milenex.smarthologram.webviews;

import android.app.Activity;
import android.os.Bundle;

/**
 * A bare web page (the "url" extra). owActivity is the one open now, so the page's bridge can
 * close it.
 */
public class OnlyWebView extends WebViewLayoutActivity {
    public static Activity owActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        owActivity = this;
        loadURL(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only while it still points here. If a newer screen has replaced
        // it, destroying this older one leaves the newer one's reference in place.
        if (owActivity == this) {
            owActivity = null;
        }
        super.onDestroy();
    }
}

/*
 * Builds on the shared web view screen: after the base setup it may hide the footer, then loads
 * the URL from the intent.
 */
package com.milenex.smarthologram.webviews;

import android.os.Bundle;
import android.view.View;

/**
 * A web page opened on its own from another web screen: the "url" extra, without the footer when
 * "footer" is false.
 */
public class GoneWebViewLayout extends WebViewLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of true keeps the footer when the extra is absent; only an explicit false
        // hides it.
        if (!getIntent().getBooleanExtra("footer", true)) {
            footer_layout.setVisibility(View.GONE);
        }
        // A missing extra passes null to loadURL.
        loadURL(getIntent().getStringExtra("url"));
    }
}

/*
 * Hosts a web page whose address comes from the hiddenpick_url string resource inside the
 * inherited web view layout. A PopularPageWebChromeClient is attached that turns script alerts
 * into dialogs or landing-page loads. The back key, the system back action and a title tap all
 * step back through page history first and close the screen when there is none left.
 */
package com.milenex.smarthologram.webviews;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;

public class PopularPageActivity extends WebViewLayoutActivity {

    WebView mWebView;
    PopularPageWebChromeClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PrintLog.PrintVerbose("2");
        super.onCreate(savedInstanceState);
        PrintLog.PrintVerbose("Activity : PopularPageActivity");
        mWebView = getWebView();
        setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveHome();
            }
        });

        // The client needs the web view before it is installed, so that a landing message can make
        // it load a new address.
        client = new PopularPageWebChromeClient(this);
        client.setWebView(mWebView);

        setWebChromeClient(client);
        loadURL(getString(R.string.hiddenpick_url));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        pressBackkey();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches super.onKeyDown, so page history is
        // walked before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            pressBackkey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void moveHome(){
        finish();
    }

    /**
     * Goes one page back when the web view has history; otherwise closes the activity through
     * moveHome.
     */
    @Override
    protected void pressBackkey() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            moveHome();
        }

    }
}

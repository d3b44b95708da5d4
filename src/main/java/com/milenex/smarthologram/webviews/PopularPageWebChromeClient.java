/*
 * Intercepts JavaScript alert() calls from the hosted page. A message that contains both '<' and
 * '>' and starts with <LANDING> is a command: the text between the LANDING tags, with "&app=sh"
 * appended, is loaded into the web view given to setWebView, which must be set before such an
 * alert arrives. Any other message is shown in a non-cancelable native dialog with a single OK
 * button. Returning true tells the WebView that the alert was handled, so its own default dialog
 * never appears.
 */
package com.milenex.smarthologram.webviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milenex.smarthologram.R;

public class PopularPageWebChromeClient extends WebChromeClient {
    /**
     * Context the dialogs are built on and the OK label is read from.
     */
    private Context mContext;
    private WebView mWebView;

    public PopularPageWebChromeClient(Context context) {
        mContext = context;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, final String message, final JsResult jsResult) {

        try {
            // Both characters only need to appear somewhere; for example '<b>hi' has no LANDING
            // prefix and still gets a plain dialog through the inner else, as does 'a<b' through
            // the outer one.
            boolean starttag = message.contains("<");
            boolean endtag = message.contains(">");

            // A message wrapped in <LANDING>...</LANDING> carries a URL to open
            if(starttag && endtag) {
                if(message.startsWith("<LANDING>")) {
                    loadLandingUrl(message);
                } else {
                    android.app.AlertDialog.Builder alertDialog;
                    // The theme depends on the API level: the light device-default alert style
                    // from API 23 on, and the dark device-default theme before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alertDialog = new android.app.AlertDialog.Builder(mContext,
                                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                    } else {
                        alertDialog = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    }
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    alertDialog.setPositiveButton(mContext.getString(R.string.ok), listener);
                    alertDialog.setMessage(message);
                    // Not cancelable, so only the OK button closes the dialog.
                    alertDialog.setCancelable(false);
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
            } else {
                android.app.AlertDialog.Builder alertDialog;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alertDialog = new android.app.AlertDialog.Builder(mContext,
                            android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                } else {
                    alertDialog = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                }
                alertDialog.setCancelable(false);
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.setMessage(message);
                alertDialog.show();
            }
            // show() returns without waiting, so the result is confirmed right away and the page
            // script continues before the user presses OK.
            jsResult.confirm();
            return true;

        } catch (Exception e) {}

        // Reached only when an exception was thrown above, for example a null message; the alert
        // is still reported as handled.
        return true;
    }

    /**
     * Extracts the address between the LANDING tags; for example '<LANDING>page?id=3</LANDING>'
     * loads 'page?id=3&app=sh'. Without a closing tag, to is -1 and nothing is loaded.
     */
    private void loadLandingUrl (String message){
        String endTag = "</LANDING>";
        String startTag = "<LANDING>";
        int from = message.indexOf(startTag);
        int to = message.indexOf(endTag);

        // When called from onJsAlert the start tag is always found at index 0, so from becomes 9;
        // the fallback of 0 only matters for other callers.
        if (from >= 0) {
            from += startTag.length();
        } else {
            from = 0;
        }

        if (from >= 0 && to > 0) {
            String url = message.substring(from, to);
            url += "&app=sh";
            mWebView.loadUrl(url);
        }
    }
}

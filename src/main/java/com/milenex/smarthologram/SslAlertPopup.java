/*
 * Shows a custom dialog when a WebView reports an SSL error and passes the user's choice back to
 * the SslErrorHandler. The constructor only stores the handler, context and error. onCreate
 * inflates the layout, picks the message from the system language, wires the OK and cancel buttons
 * and shows the text. OK calls proceed and cancel calls cancel, and each then dismisses the
 * dialog.
 */
package com.milenex.smarthologram;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.widget.Button;
import android.widget.TextView;

import com.milenex.smarthologram.utills.ReturnSystemData;

public class SslAlertPopup extends Dialog {

    private Button ssl_btn_ok;
    private Button ssl_btn_cancel;

    private TextView ssl_txt;

    /**
     * Set by the constructor and used by both button listeners, so it must be non-null by the time
     * a button is tapped.
     */
    private SslErrorHandler handler = null;
    private Context context;

    private SslError error = null;

    public SslAlertPopup(SslErrorHandler handler, Context context, SslError error) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.error = error;

        if ((this.handler == null) || (this.context == null)) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.ssl_alert_popup);

        ssl_btn_ok = (Button) findViewById(R.id.ssl_btn_ok);
        ssl_btn_cancel = (Button) findViewById(R.id.ssl_btn_cance);


        ssl_txt = (TextView) findViewById(R.id.ssl_text);

        // The language string is matched by substring, so a value such as "ko_KR" still takes the
        // "ko" branch. Only the Japanese branch replaces the default resource text, using an
        // inline string.
        String locales = ReturnSystemData.getInstance(context).getSystemLanguage();

        String msg = context.getString(R.string.txt_ssl);

        if (locales.contains("ko")) {
            msg = context.getString(R.string.txt_ssl);
        } else if (locales.contains("zh") || locales.contains("cn")) {
            msg = context.getString(R.string.txt_ssl);
        } else if (locales.contains("jp") || locales.contains("ja")) {
            msg = "SSL\u8a3c\u660e\u66f8\u3092\n\u78ba\u8a8d\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002\n\n"
                    + "\u7d9a\u3051\u307e\u3059\u304b?";
        } else if (locales.contains("th")) {
            msg = context.getString(R.string.txt_ssl);
        } else if (locales.contains("vi")) {
            msg = context.getString(R.string.txt_ssl);
        } else if (locales.contains("in")) {
            msg = context.getString(R.string.txt_ssl);
        } else if (locales.contains("en")) {
            msg = context.getString(R.string.txt_ssl);
        }
        SslError sslerror = this.error;

        // Reads the stored error, so the popup needs a non-null SslError by the time onCreate
        // runs.
        int errorCode = sslerror.getPrimaryError();

        switch (errorCode) {

            case SslError.SSL_EXPIRED:
                break;

            case SslError.SSL_IDMISMATCH:
                break;

            case SslError.SSL_NOTYETVALID:
                break;

            case SslError.SSL_UNTRUSTED:
                break;

            default:
                break;
        }

        // Attaches the two button listeners, so it must come after the buttons are found above.
        onClick(msg);

        ssl_txt.setBackgroundColor(Color.WHITE);
        ssl_txt.setText(msg);

        // Unlike the substring tests above, this uses exact equality, so only a language string of
        // exactly "en", "ja" or "jp" gets the 15 sp size.
        if (locales.equals("en") || locales.equals("ja") || locales.equals("jp")) {
            ssl_txt.setTextSize(15.0F);
        }
    }

    public void onClick(String msg) {
        ssl_btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Lets the WebView continue the load that raised the certificate error, then
                // closes the popup.
                SslAlertPopup.this.handler.proceed();
                SslAlertPopup.this.dismiss();
            }
        });

        ssl_btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tells the WebView to stop the load that raised the error, then closes the popup.
                SslAlertPopup.this.handler.cancel();
                SslAlertPopup.this.dismiss();
            }
        });
    }

}

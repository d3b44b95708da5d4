/*
 * Asks the user whether to continue after a WebView SSL certificate error. It shows the txt_ssl
 * message and resolves the SslErrorHandler it was built with: OK calls proceed, Cancel calls
 * cancel, and either button then closes the dialog. The message text is set to size 15 when the
 * system language is English or Japanese.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.widget.Button;
import android.widget.TextView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;

public class SslAlertPopup extends Dialog{
	private Button ssl_btn_ok, ssl_btn_cancel;
	private TextView ssl_txt;
    /**
     * Comes from onReceivedSslError; each button answers it once and then dismisses the dialog.
     */
    private SslErrorHandler handler;
    private SslError error;
    private Context context;


	public SslAlertPopup(SslErrorHandler sslErrorHandler, Context context, SslError error) {
		super(context);
        this.context = context;
		handler = sslErrorHandler;
		this.error = error;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		
		getWindow().setBackgroundDrawable(dw);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		
		setContentView(R.layout.ssl_alert_popup);
		PrintLog.PrintVerbose("Activity : SslAlertPopup");
		
		ssl_btn_ok = (Button)findViewById(R.id.ssl_btn_ok);
		ssl_btn_cancel = (Button)findViewById(R.id.ssl_btn_cance);
		ssl_txt = (TextView)findViewById(R.id.ssl_text);

        String systemLanguage = ReturnSystemData.getInstance(context).getSystemLanguage();
        String message = context.getString(R.string.txt_ssl);

        error.getPrimaryError();

        // The buttons must already be found, because the listeners are attached to these fields.
        onClick(message);
        ssl_txt.setBackgroundColor(Color.WHITE);
        ssl_txt.setText(message);

		//영어, 일본어 : 15
        if(systemLanguage.equals("en") || (systemLanguage.equals("ja") || systemLanguage.equals("jp"))){
            ssl_txt.setTextSize(15);
        }
	}
	
	
	public void onClick(final String msg) {
		
		ssl_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// proceed lets the page keep loading despite the certificate error.
				handler.proceed(); // SSL Error 무시하고 진행
				dismiss();
			}
		});
		ssl_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel stops the load that hit the certificate error.
				handler.cancel(); // SSL Error 로 종료
				dismiss();
			}
		});
	}
		
}

/*
 * Shows a secured logout dialog with no title and two buttons. The OK button closes it with
 * cancel(), which under Android's Dialog also runs any OnCancelListener a caller has set. The
 * cancel button closes it with dismiss(), which runs only an OnDismissListener.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.utills.PrintLog;

public class LogoutPopup extends Dialog{
	
	Button btn_ok, btn_cancel;

	public LogoutPopup(Context context) {
		super(context);
		this.context = context;
	}

	Context context;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		
		// Block screenshots of this window
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.logout_popup);
		PrintLog.PrintVerbose("Activity : LogoutPopup");
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_logout_cancel);

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Using cancel() here instead of dismiss() lets a caller with an OnCancelListener
				// tell OK apart from the cancel button.
				cancel();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

}

/*
 * A title-less dialog that offers to open myAccountActivity and shows a short countdown label.
 * onCreate builds the view and starts a 4-second timer that ticks once per second. OK starts the
 * account screen from the stored context and then dismisses the dialog; cancel only cancels it.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.main.myinfo.myAccountActivity;

public class MoveInfoPopup  extends Dialog{

	private Context context;
	/**
	 * Countdown shown in the label: the first tick writes 3 and each later tick writes one less.
	 */
	private int value = 3;
	private Button profile_btn_ok;
	private Button profile_btn_cancel;
	private TextView popupProgressTxt;
	
	public MoveInfoPopup(Context context) {
		super(context);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.popup_move_info);

		profile_btn_ok		= (Button)findViewById(R.id.profile_btn_ok);
		profile_btn_cancel	= (Button)findViewById(R.id.profile_btn_cancel);
		popupProgressTxt	= (TextView)findViewById(R.id.popupProgressTxt);
		
		new CountDownTimer(4000, 1000) {
		     public void onTick(long millisUntilFinished) {
		    	 popupProgressTxt.setText(String.valueOf(value));		    	 
		    	 value--;
		     }
		     // Resets the counter without touching the label, so the label keeps the last number
		     // written.
		     public void onFinish() {
		    	 value = 3;
		     }
		 }.start();

		 profile_btn_ok.setOnClickListener(new View.OnClickListener() {			// 확인버튼 이벤트
				public void onClick(View v) {
					Intent intent = new Intent(context, myAccountActivity.class);
					context.startActivity(intent);
					dismiss();					
				}
		}); // profile_btn_ok_on_click
		
		 profile_btn_cancel.setOnClickListener(new View.OnClickListener() {		// 취소버튼 이벤트
				public void onClick(View v) {
					cancel();
				}
		});
		 
		
	}
	
}

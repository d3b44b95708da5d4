/*
 * Shows a dialog with a transparent background and screenshots blocked, offering camera or
 * gallery, and passes the choice to whichever of four activities created it. The runtime type of
 * the stored context decides which activity's method is called, and the dialog then dismisses
 * itself.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.webviews.MypageLayoutActivity;
import com.milenex.smarthologram.webviews.SubpageLayoutActivity;
import com.milenex.smarthologram.webviews.WebViewLayoutActivity;

public class SelectPicturesPopup extends Dialog {
	/**
	 * Kept from the constructor. Its runtime type picks the activity that receives the camera or
	 * gallery request, so it must be one of the four activity types checked below for a click to
	 * do anything.
	 */
	Context mContext;

	public SelectPicturesPopup(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fully transparent window background, so only the layout's own shapes are visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		getWindow().setBackgroundDrawable(dw);
		// FLAG_SECURE blocks screenshots and screen recording of this window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.select_pictures_popup);
		PrintLog.PrintVerbose("Activity : SelectPicturesPopup");
		
		RelativeLayout selectCamera = (RelativeLayout) findViewById(R.id.selectCamera);
		RelativeLayout selectGallery = (RelativeLayout) findViewById(R.id.selectGallery);
		
		selectCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// WebViewLayoutActivity, MypageLayoutActivity and SubpageLayoutActivity take a
				// boolean, always passed as false, while MainActivity's callCamera takes none. If
				// the context matches none of them, nothing is launched.
				if(mContext instanceof WebViewLayoutActivity) {
					((WebViewLayoutActivity)mContext).callCamera(false);
				}else if(mContext instanceof MainActivity) {
					((MainActivity)mContext).callCamera();
				}else if(mContext instanceof MypageLayoutActivity){
					((MypageLayoutActivity)mContext).callCamera(false);
				}else if(mContext instanceof SubpageLayoutActivity){
					((SubpageLayoutActivity)mContext).callCamera(false);
				}
				// Dismiss runs on every click, even when no branch matched.
				dismiss();
			}
		});
		
		selectGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same dispatch order as the camera button; each activity starts its own
				// multi-select gallery call.
				if(mContext instanceof WebViewLayoutActivity) {
					((WebViewLayoutActivity)mContext).callGalleryMultiSelect();
				}else if(mContext instanceof MainActivity) {
					((MainActivity)mContext).callGalleryMultiSelect();
				}else if(mContext instanceof MypageLayoutActivity){
					((MypageLayoutActivity)mContext).callGalleryMultiSelect();
				}else if(mContext instanceof SubpageLayoutActivity){
					((SubpageLayoutActivity)mContext).callGalleryMultiSelect();
				}
				dismiss();
			}
		});
	}
}

/*
 * A push or ad dialog that can only be made through its Builder. build() constructs the dialog,
 * and the constructor copies every field and lays out the views at once. gubun chooses the layout:
 * 1–5 show a title, a message and an optional embedded page; 8 is an ad with a "do not show today"
 * checkbox; any other value hides the title and page. The close button and the image tap write
 * display preferences, or append the ad to the stored ad_list JSON.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.SslAlertPopup;
import com.milenex.smarthologram.common.DateUtils;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.vo.Advertisement;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class PushPopup extends Dialog {

	Context mContext;

	int gubun;
	String msg;
	String url;
	String img_path;
	String adId;
	String term;

	CheckBox check;

	private PushPopup(Context context) {
		super(context);
		this.mContext = context;
	}
	/**
	 * setViews runs inside the constructor, so every field must be set on the Builder before
	 * build(); the view is fixed from then on.
	 */
	private PushPopup(Builder builder){
		this(builder.context);
		this.gubun = builder.gubun;
		this.msg = builder.msg;
		this.url = builder.url;
		this.img_path = builder.img_path;
		this.adId = builder.adId;
		this.term = builder.term;
		setViews();
	}

	private void setViews(){

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.push_popup_dialog);

		View webviewLine = (View)findViewById(R.id.webview_line);
		TextView txt_gubun = (TextView)findViewById(R.id.txt_gubun);
		TextView txt_msg = (TextView)findViewById(R.id.txt_msg);
		TextView checkMsgTextview = (TextView)findViewById(R.id.check_msg_textview);

		WebView popup_webview = (WebView)findViewById(R.id.popup_webview);
		ImageView popup_imageview = (ImageView)findViewById(R.id.popup_imageview);
		LinearLayout layout_web = (LinearLayout)findViewById(R.id.layout_web);
		LinearLayout layout_title = (LinearLayout)findViewById(R.id.layout_title);
		LinearLayout layout_imageview = (LinearLayout)findViewById(R.id.layout_imageview);
		final LinearLayout layout_checkview = (LinearLayout)findViewById(R.id.layout_checkview);

		// The image loads only when img_path is not null, but the click listener is attached
		// either way.
		if(img_path!=null)
			Glide.with(mContext).load(img_path).into(popup_imageview);
		popup_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new HttpConnection(mContext).sendAdClick(adId);
				dismiss();
				Intent intent = new Intent(mContext, AdvertisePageActivity.class);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
				// After an image tap, push_popup_visible is set to false.
				SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "push_popup_visible", false);
			}
		});
		LinearLayout btn_popup_close = (LinearLayout)findViewById(R.id.btn_popup_close);

		final CheckBox check = (CheckBox)findViewById(R.id.check_msg);

		// Only 1 and 2 get a title; for 3, 4 or 5 the title is set to the empty string.
		if(gubun>0 && gubun<6){
			String title = "";
			switch (gubun) {
			case 1:
				title = mContext.getString(R.string.txt_hiddentag);
				break;
			case 2:
				title = mContext.getString(R.string.notice);
				break;
			default:
				break;
			}
			txt_gubun.setText(title);

			if(msg!=null)
				txt_msg.setText(msg);

			// A null or blank url hides the page and the image together. For example, "  " trims
			// to "" and hides both, while a non-blank url shows the page and loads it.
			if(url!=null){
				if(url.trim().equals("")){
					webviewLine.setVisibility(View.GONE);
					layout_web.setVisibility(View.GONE);
					popup_imageview.setVisibility(View.GONE);
					layout_imageview.setVisibility(View.GONE);
				}else{
					webviewLine.setVisibility(View.VISIBLE);
					layout_web.setVisibility(View.VISIBLE);
					popup_webview.setWebViewClient(new WebViewClient() {
						@Override
						public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
							SslAlertPopup webPopup = new SslAlertPopup(handler, mContext, error);
							webPopup.show();
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// The super call returns false, so links load inside the popup's own
							// WebView.
							return super.shouldOverrideUrlLoading(view, url);
						}
					});

					popup_webview.loadUrl(url);				
				}
			}else{
				webviewLine.setVisibility(View.GONE);
				layout_web.setVisibility(View.GONE);
				popup_imageview.setVisibility(View.GONE);
				layout_imageview.setVisibility(View.GONE);
			}
		}else if(gubun == 8){
			layout_title.setVisibility(View.GONE);
			layout_web.setVisibility(View.GONE);
			checkMsgTextview.setText(mContext.getString(R.string.do_not_today_show));
		}else{
			layout_title.setVisibility(View.GONE);
			layout_web.setVisibility(View.GONE);
			layout_checkview.setVisibility(View.INVISIBLE);
		}
		btn_popup_close.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// The dialog is dismissed first. For 1–5, push_popup_visible is cleared only if
				// the box is checked; for 6 and 7 it is always cleared; for 8 a checked box saves
				// the ad; other values change nothing.
				switch (gubun) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					if(check.isChecked()){
						SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "push_popup_visible", false);
					}
					break;
				case 6:
				case 7:
					SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "push_popup_visible", false);
					break;
				case 8:
					//광고 정보 저장
					if(check.isChecked()){
						saveAdInfo();
					}
					break;
				}
			}
		});
	}

	/**
	 * Gson returns null for a null stored string, so that case starts a new list. Every checked
	 * close appends one more entry, and entries with the same adId are not merged.
	 */
	private void saveAdInfo(){
		String today = DateUtils.getTodayTimeDate();
		String ad_list = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "ad_list");
		Gson gson = new Gson();
		List<Advertisement> advertisements = gson.fromJson(ad_list, new TypeToken<List<Advertisement>>(){}.getType());

		if(advertisements==null){
			advertisements = new ArrayList<Advertisement>();
		}
		Advertisement ad = new Advertisement();
		ad.setId(adId);
		ad.setTerm(term);
		ad.setCheckDate(today);

		advertisements.add(ad);

		ad_list = gson.toJson(advertisements);
		SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "ad_list", ad_list);
	}

	/**
	 * Each setter returns this for chaining, and unset fields stay 0 or null. For example, new
	 * Builder(ctx).gubun(2).message("m").url("").build() gives the notice title and message, with
	 * page and image hidden.
	 */
	public static final class Builder{

		public Builder(Context context){
			this.context = context;
		}

		int gubun;
		String msg;
		String url;
		String img_path;
		String adId;
		String term;

		Context context;


		public Builder gubun(int gubun) {
			this.gubun = gubun;
			return this;
		}
		public Builder message(String msg) {
			this.msg = msg;
			return this;
		}
		public Builder url(String url) {
			this.url = url;
			return this;
		}
		public Builder img_path(String img_path) {
			this.img_path = img_path;
			return this;
		}
		public Builder adId(String adId) {
			this.adId = adId;
			return this;
		}
		public Builder term(String term) {
			this.term = term;
			return this;
		}

		/**
		 * The returned dialog already has its views set up; the caller still has to show it.
		 */
		public PushPopup build(){
			PushPopup pushPopup = new PushPopup(this); 
			return pushPopup;
		}
	}


}

/*
 * Shows the server's push message list in a WebView and lets the user mark every message as read.
 * onCreate binds the views, puts placeholder clients on the WebView and wires the back and
 * read-all buttons. onResume always runs after onCreate. It reapplies the WebView settings, builds
 * the list query from stored preferences, the device id and the system language, loads the page,
 * and swaps in the full clients. Tapping a link that leaves the list opens AdvertisePageActivity.
 * Read-all posts to the server on a background thread and then sets the stored bell_badge count to
 * 0.
 */
package com.milenex.smarthologram.main.menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.milenex.smarthologram.intro.IntroActivity;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.SslAlertPopup;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.popup.PointEarnedPopup;
import com.milenex.smarthologram.popup.WebAlertPopup;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;

public class PushMenuListActivity extends Activity {
	/**
	 * Page number sent in the list query; nothing in this class changes it, so every load asks for
	 * page 1.
	 */
	private int page = 1;
	private ImageView adImage;
	private LinearLayout m_back_btn, emptyView;
	private LinearLayout m_read_all;
	private boolean checkAllRead = false;
	/**
	 * Static, so it is shared by every instance of this activity, and each onCreate points it at
	 * the newest layout's WebView.
	 */
	public static WebView pushWebview; 
	public ProgressBar mProgressBar;
	private WebAlertPopup webPushPopup;
	/**
	 * Set to this in onCreate; onResume, the WebView callbacks and the read-all thread all read
	 * it, so onCreate must have run first.
	 */
	Context context;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onResume() {
		super.onResume();
		// These settings are applied again on every resume, not only the first one.
		pushWebview.getSettings().setJavaScriptEnabled(true);

		//웹뷰 사이즈에 맞춰 영상 스케일링
		pushWebview.getSettings().setUseWideViewPort(true);
		pushWebview.getSettings().setBuiltInZoomControls(true);
		//줌 지원
		pushWebview.getSettings().setSupportZoom(true);
		//dom storage지원 유무
		pushWebview.getSettings().setDomStorageEnabled(true);
		pushWebview.getSettings().setAppCacheEnabled(true);
		pushWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		pushWebview.getSettings().setLoadWithOverviewMode(true);

		// setMixedContentMode exists only from Lollipop, so older devices skip the call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			pushWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		pushWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		pushWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		pushWebview.getSettings().setEnableSmoothTransition(true);


		String userAdId = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(PushMenuListActivity.this, "user_adid");

		//imei 직접 읽어오기
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without READ_PHONE_STATE the method returns here: nothing is loaded, and the onCreate
		// placeholder clients stay on the WebView.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		String device_imei = telephonyManager.getDeviceId();

		int userNo;
		try {
			// The stored user_number must parse as an int; a non-numeric value ends onResume here
			// in the same way, with no load.
			userNo = Integer.parseInt(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context,"user_number"));
		} catch (NumberFormatException e) {
			return;
		}
		String id_land = "app_gubun=1"	//앱구분
				+ "&page="+(page) //페이지 번호						
				+ "&lang=" + ReturnSystemData.getInstance(context).getSystemLanguage()	//언어
				+ "&os=1"	//'os(1:안드로이드, 2:iOS)
				+ "&device_imei="+device_imei+ "&"	//device_imei
				+ "user_no="+ userNo+"&"
				+ "user_master_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context,"user_master_no")
				+"&tpmn_id = "+userAdId
				+"&version=04.07.01";

		// loadUrl returns before the page loads, so the clients set just below receive this load's
		// callbacks.
		if(IntroActivity.langAddr.contains("China")){
			pushWebview.loadUrl("https://www.app-server.example/push_list.asp?"+id_land);
		}else { 
			pushWebview.loadUrl("https://www.app-server.example/push_list.asp?"+id_land);
		}

		pushWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// The error and its handler are passed to SslAlertPopup; this client calls neither
				// proceed nor cancel itself.
				SslAlertPopup webPopup = new SslAlertPopup(handler, context, error);
				webPopup.show();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if(!url.contains("push_list")){
					Intent intent=new Intent(PushMenuListActivity.this, AdvertisePageActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					overridePendingTransition(0, 0);
					
					// Reloads the list page that sits behind the newly started activity.
					pushWebview.reload();
				}
				
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Paired with onPageStarted: the progress bar covers each load, reloads included,
				// and the WebView returns when the page finishes.
				mProgressBar.setVisibility(View.GONE);
				pushWebview.setVisibility(View.VISIBLE);

			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pushWebview.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});

		pushWebview.setWebChromeClient(new WebChromeClient() { 
		    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override 
			public boolean onJsAlert (WebView view, String url, String message, final JsResult result) { 

				// Only alerts from push_list pages show a popup. A message that contains the
				// expired-event text opens WebAlertPopup, and any other message opens
				// PointEarnedPopup.
				if(url.contains("push_list")){
					if(message.contains(getString(R.string.txt_expire_event))){
						WebAlertPopup webPushPopup1 = new WebAlertPopup(context);
						webPushPopup1.create();
						webPushPopup1.show();
					}else{
						PointEarnedPopup pointEarnedPopup = new PointEarnedPopup(context);
						pointEarnedPopup.create();
						pointEarnedPopup.show();
					}
				}

				// Cancelling the JsResult and returning true ends the page's alert() without the
				// WebView's own dialog, so the script goes on.
				result.cancel(); 
				return true; 

			}
		});
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmenu_activity);
		context = this;
		emptyView = (LinearLayout)findViewById(R.id.emptyView);
		mProgressBar   = (ProgressBar)findViewById(R.id.loading_progress);
		pushWebview = (WebView)findViewById(R.id.pushWebview);
		// Placeholders that onResume replaces, but only if it gets past its permission and
		// user-number checks.
		pushWebview.setWebViewClient(new WebViewClient());
		pushWebview.setWebChromeClient(new WebChromeClient() { 
		    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@Override 
			public boolean onJsAlert (WebView view, String url, String message, final JsResult result) { 

				// Here the match is exact equality, while the onResume client matches by contains;
				// any other alert text shows nothing.
				if(message.equals(getString(R.string.txt_expire_event))){
					
					webPushPopup = new WebAlertPopup(context);
					
					webPushPopup.create();
					webPushPopup.show();
				}

				result.cancel(); 
				return true; 

			}
		});
		m_back_btn = (LinearLayout)findViewById(R.id.back_btn);

		m_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_read_all = (LinearLayout)findViewById(R.id.read_all);
		m_read_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, the server is never contacted and the network alert (id 0) is
				// shown.
				if(!ReturnSystemData.getInstance(context).checkNetwork()){
					showAlertView(0);
				}else { 
					if(!checkAllRead){

						try {
							checkAllRead = true;

							// sendAppReadAll only starts a thread and returns, so the reload and
							// the reset of checkAllRead in finally happen at once, without waiting
							// for the post.
							sendAppReadAll();

							pushWebview.reload();
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							checkAllRead = false;
						}

					}
				}
			}
		});
	}
	@Override
	protected void onStop(){
		super.onStop();
	}

	/**
	 * Shows a dialog that only its OK button can close. Id 0 sets the network message and title,
	 * id 1 sets only the applied message, and any other id gets just the icon and OK button.
	 */
	public void showAlertView(int id){ 
		AlertDialog.Builder mBuilder = null;
		// From Android M the framework alert theme is passed; older versions use the
		// device-default light constant.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			mBuilder=new AlertDialog.Builder(PushMenuListActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert); 
		} else { 
			mBuilder=new AlertDialog.Builder(PushMenuListActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT); 
		}
		if (id == 0) {	//네트워크 체크 알림
			mBuilder.setMessage(R.string.please_chek_network);
			mBuilder.setTitle(R.string.hiddentag_system_is_not);

		}else if( id == 1){
			mBuilder.setMessage(R.string.txt_it_is_applied);				
		}

		mBuilder.setCancelable(false);
		mBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		mBuilder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 

				dialog.dismiss(); 

			}
		});

		// Any exception from show is printed and dropped.
		try {
			mBuilder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs off the main thread because it does network I/O. If the connectivity check fails,
	 * nothing is posted and bell_badge keeps its value.
	 */
	private void sendAppReadAll(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String uniq = ReturnSystemData.getInstance(context).getUniq();
				String params1 = "uniq="+uniq+
						"&app_gubun=1"+			// 앱구분
						"&os=1"+					// 'os(1:안드로이드, 2:iOS)
						"&lang="+ReturnSystemData.getInstance(context).getSystemLanguage()+	// 언어
						"&push_category=1"+
						"&version=04.07.01"+
						"&version=04.07.01";	
				HttpConnection connection = new HttpConnection(PushMenuListActivity.this);
				boolean connectChk = false;

				if(IntroActivity.langAddr.contains("China")){
					connectChk= connection.checkHttpConnection("https://www.app-server.example/check_connectivity.html");  
				}
				else { 
					connectChk= connection.checkHttpConnection("https://www.app-server.example/check_connectivity.html");
				}
				if(connectChk){

					// Appended before encryption, so server_gubun is part of the encrypted
					// payload.
					params1 += "&server_gubun=2";
					// on encryption failure the plain parameters are sent
					try {
						params1 = EncPostData.getEncParam(PushMenuListActivity.this, params1);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if(IntroActivity.langAddr.contains("China")){
						connection.httpConnectionPostData("https://www.app-server.example/app_readAll.asp", params1);
						// Runs right after the post call, without checking its outcome.
						SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(PushMenuListActivity.this, "bell_badge", 0);
					}
					else {
						connection.httpConnectionPostData("https://www.app-server.example/app_readAll.asp", params1);
						SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(PushMenuListActivity.this, "bell_badge", 0);
					}
				}
			}
		}).start();

	}
}

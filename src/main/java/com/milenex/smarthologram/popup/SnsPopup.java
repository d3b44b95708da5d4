/*
 * Hosts a web view inside a dialog that loads the sns_url string resource and routes each
 * navigation. Pages on the same host over http or https stay in the view. Instagram links open the
 * Instagram app, or its store page when it is missing, and close the dialog. Every other URL goes
 * to the system as ACTION_VIEW. The back button and back key step through web history before
 * cancelling, and the share button opens SnSChoicePop. The page can reach a WebViewJSInterface
 * bridge under the name "Mobile".
 */
package com.milenex.smarthologram.popup;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.webviews.WebViewJSInterface;

public class SnsPopup extends Dialog {
	private RelativeLayout background;
	private WebSettings webSettings;
	/**
	 * This field is public static and each onCreate overwrites it, so it always refers to the view
	 * of the most recently created dialog.
	 */
	public static WebView mwebView;
	private ProgressBar progressBar;
	private RelativeLayout m_back,m_close,m_shore;
	/**
	 * The error handler casts this to MainActivity; with any other context the cast throws, and
	 * the exception is caught and only printed.
	 */
	private Context mContext;

	public SnsPopup(Context context) {
		super(context);
		mContext = context;
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		
		getWindow().setBackgroundDrawable(dw);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		
		setContentView(R.layout.activity_sns_popup);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		PrintLog.PrintVerbose("Activity : SnsPopup");
	
		mwebView = (WebView)findViewById(R.id.sns_webView);
		progressBar = (ProgressBar)findViewById(R.id.sns_progress);
		m_back = (RelativeLayout)findViewById(R.id.m_back);
		m_close = (RelativeLayout)findViewById(R.id.m_close);
		m_shore = (RelativeLayout)findViewById(R.id.m_shore);
		
		webSettings = mwebView.getSettings();

		// 웹뷰 설정
		webSettings.setDomStorageEnabled(true); // DOM 스토리지 사용
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 자바 스크립트 팝업 창 띄우기
		// Mixed-content mode exists from API 21 and is set here to block http resources inside
		// https pages.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 캐쉬 안쓰게
		webSettings.setPluginState(WebSettings.PluginState.ON); // 플러그인 사용가능 
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 자바스크립트로 새로운 창 만들어줌(true : 가능, false : 불가능)
		webSettings.setLoadWithOverviewMode(true); // 페이지를 화면 크기에 맞게 축소해서 보여줌
		webSettings.setJavaScriptEnabled(true);     //자바스크립트 사용여부
		// The last of the repeated calls wins, so pages cannot open windows automatically.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false); //자바스크립트가 창을 자동으로 열지 못하게 함
		// 웹과 연결할 자바 스크립트 인터페이스 (이름 : Mobile)
		mwebView.removeJavascriptInterface("Mobile");
		mwebView.addJavascriptInterface(new WebViewJSInterface(mContext), "Mobile");
		mwebView.loadUrl(mContext.getString(R.string.sns_url));
		mwebView.setWebViewClient(new WebViewClient() {
			@TargetApi(android.os.Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
				super.onReceivedError(view, req, rerr);
				// Only main-frame failures are handled; failed images, scripts or iframes are
				// ignored.
				if (!req.isForMainFrame()) {
					return;
				}
				// Flags the activity's web view error, hides its progress bar and runs its network
				// check, then loads a blank page so the failed page is not left showing.
				try{
					((MainActivity)mContext).checkWebviewError = true;
                	((MainActivity)mContext).progress.setVisibility(View.GONE);
	                ((MainActivity)mContext).checkNetwork();
                    view.loadUrl("about:blank");
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}   
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The user decides in SslAlertPopup, whose buttons call proceed or cancel on this
				// handler; the load waits for that choice.
				SslAlertPopup sslAlertPopup = new SslAlertPopup(handler, mContext, error);
				sslAlertPopup.show();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				progressBar.setVisibility(View.GONE);
			}
			
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				PrintLog.PrintVerbose("SnsPopup - shouldOverrideUrlLoading",url);

				if(url.startsWith("https://www.instagram.com") || url.startsWith("intent://instagram.com") ){
					if(url.startsWith("https://www.instagram.com/accounts/")) {
						return false;
					}
					String PackageNm = "com.instagram.android";
					Intent i = mContext.getPackageManager().getLaunchIntentForPackage(PackageNm);

					if(i==null) {
						i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PackageNm));
						mContext.startActivity(i);
					}
					else {
						mContext.startActivity(i);
					}
					// The dialog closes after the hand-off, whichever target was started.
					cancel();
					return true;
				}else if(isSnsPage(url)){
					view.loadUrl(url);
					return true;
				}else{
					try{
						// Any other URL, custom schemes included, goes to the system. If no app
						// can handle it, the exception is printed and the current page stays as it
						// is.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					catch(Exception e){
						e.printStackTrace();
					}
					return true;
				}

			}
		});
		
		m_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mwebView.canGoBack()) {
					mwebView.goBack();
				} else {
					cancel();
				}
			}
		});
		
		m_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		m_shore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SnSChoicePop snschoicepop = new SnSChoicePop(mContext);
				// From API 21, create() runs onCreate before show(); on older versions show()
				// creates the dialog when needed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					snschoicepop.create();
				}
				snschoicepop.show();
			}
		});
	}
	
	private boolean isSnsPage(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String snsHost = Uri.parse(mContext.getString(R.string.sns_url)).getHost();
		return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(snsHost);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// True is returned for every key, so all keys are consumed here, not only back.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(mwebView.canGoBack()) {
					mwebView.goBack();
				} else {
					cancel();
				}
				break;
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// The default handling runs first and cancels the dialog when it is cancelable; the
		// history check follows.
		super.onBackPressed();
		if(mwebView.canGoBack()) {
			mwebView.goBack();
		} else {
			cancel();
		}
	}
	

}

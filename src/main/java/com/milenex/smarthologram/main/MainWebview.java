/*
 * A WebView subclass that turns on JavaScript, DOM storage and the wide viewport, and turns off
 * caching. It exposes a WebViewJSInterface object to pages and installs an inner client that
 * reports page loading back to the hosting MainActivity. Every constructor stores the context,
 * casts it to MainActivity, runs initSettings and then attaches the client. The client fetches the
 * activity's Handler on the first callback that needs it and caches it in the shared handler
 * field. Page start and finish set the activity's main-ad and notice loading flags, and failures
 * of the main ad page post a message to that handler.
 */
package com.milenex.smarthologram.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milenex.smarthologram.utills.ScreenLogger;
import com.milenex.smarthologram.webviews.WebViewJSInterface;

public class MainWebview extends WebView {
	
	Context context;
	MainActivity hiddenTag;
	/**
	 * Starts null and is filled from hiddenTag.getHandler() by whichever client callback first
	 * finds it unset; after that the cached value is reused.
	 */
	Handler handler;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		ScreenLogger.log("10");
		WebSettings webSettings = this.getSettings(); 
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);

		// With LOAD_NO_CACHE and clearCache(true) together, every load goes to the network and any
		// content cached earlier, including files on disk, is dropped.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.clearCache(true);
		
		// Pages in this view reach the interface's methods through the JavaScript global Mobile,
		// which only works because JavaScript was enabled above.
		this.addJavascriptInterface(new WebViewJSInterface(context), "Mobile");
		
	}
	
	public MainWebview(Context context) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException unless the view is created with a MainActivity as its
		// context.
		hiddenTag = (MainActivity)this.context;
		initSettings();
		setWebViewClient(new MainWebClient(this.context, this));
	}

	public MainWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		hiddenTag = (MainActivity)this.context;
		initSettings();
		setWebViewClient(new MainWebClient(this.context, this));
	}

	public MainWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		hiddenTag = (MainActivity)this.context;
		initSettings();
		setWebViewClient(new MainWebClient(this.context, this));
	}

	@SuppressLint("NewApi")
	public MainWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		hiddenTag = (MainActivity)this.context;
		initSettings();
		setWebViewClient(new MainWebClient(this.context, this));
	}

	@SuppressLint("NewApi")
	public MainWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
		this.context = context;
		hiddenTag = (MainActivity)this.context;
		initSettings();
		setWebViewClient(new MainWebClient(this.context, this));
	}
	
	
	
	/**
	 * A non-static inner class, so it reads and writes the outer view's handler and hiddenTag
	 * fields directly.
	 */
	public class MainWebClient extends WebViewClient {
		Context context;
		WebView webView;
		
		public MainWebClient(Context context, WebView webView) {
			this.context = context;
			this.webView = webView;
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// tel: links are swallowed instead of being loaded in the view
			if(url.startsWith("tel:")){
	           return true;
	        }
	        else{
	            return super.shouldOverrideUrlLoading(view, url);
	        }
	    }
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// The same lazy lookup is repeated in every callback because any of them may be the
			// first to run.
			if(handler == null) {
				if(hiddenTag != null) {
					handler = hiddenTag.getHandler();
				}
			}
			
			// The flags are only touched once a handler exists, so they stay unchanged for as long
			// as getHandler() returns null.
			if(handler != null) {
				// A substring match, so the main ad address still matches when a query string is
				// appended.
				if(url.contains("http://www.app.example/mobile/mainAd.asp")) {
					hiddenTag.setMainAdLoading(false);
				} else if(url.contains("/noticeMain.asp")) {
					hiddenTag.setNoticeLoading(false);
				}
			}
			
			// setUseWideViewPort(true) can leave the page zoomed, so the initial scale is reset once loading finishes
			super.onPageFinished(view, url);
			view.setInitialScale(1);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			ScreenLogger.log("2");
			
			
			if(handler == null) {
				if(hiddenTag != null) {
					handler = hiddenTag.getHandler();
				}
			}
			
			if(handler != null) {
				if(url.contains("http://www.app.example/mobile/mainAd.asp")) {
					hiddenTag.setMainAdLoading(true);
				} else if(url.contains("http://www.app.example/noticeMain.asp")) {
					hiddenTag.setNoticeLoading(true);
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only the getHandler() call is guarded; if it throws, the trace is printed and
			// handler stays null.
			try {
				if(handler == null) {
					if(hiddenTag != null) {
						handler = hiddenTag.getHandler();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Only the main ad page is reported to the activity; other failures get just the
			// default handling above.
			if(failingUrl.contains("http://www.app.example/mobile/mainAd.asp")) {
				if (handler != null) {
					// report the failed main ad page to the activity
					Message msg = new Message();
					msg.what = 7;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
			}
		}
                                                                          
		
		/**
		 * This callback only runs on API 23 and later, so older devices report main ad failures
		 * only through onReceivedError.
		 */
		@TargetApi(23)
		@SuppressLint("NewApi")
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			// The callback fires for any resource, so a subresource whose URL contains the main ad
			// address is reported too.
			String MBRemove = request.getUrl().toString();
    
			try {
				if(handler == null) {
					if(hiddenTag != null) {
						handler = hiddenTag.getHandler();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			// For the main ad URL the default handling is skipped; every other URL falls through
			// to super.
			if(MBRemove.contains("http://www.app.example/mobile/mainAd.asp")){
				if(handler == null) {
					if(hiddenTag != null) {
						handler = hiddenTag.getHandler();
					} 
				}
				
				if (handler != null) {
					// report the failed main ad page to the activity
					Message msg = new Message();
					msg.what = 7;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
				
			}else {
				super.onReceivedHttpError(view, request, errorResponse);
			}
			
		}
	}

}

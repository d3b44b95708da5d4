/*
 * Shows a promotion's detail text and, when the launching intent carries a usable "url" extra,
 * loads that path on one fixed HTTPS promotion host in a WebView. The query string describes the
 * user, address, location, device, language and request time. onCreate wires the views and
 * installs the app's chrome and view clients. It configures JavaScript, zoom, DOM storage and no
 * caching, and registers the "Mobile" JavaScript interface before any page is loaded. Address
 * values come from MainActivity's static fields, with GpsManager's country/city lookup as a
 * fallback. isPromotionHost decides whether the page loads; otherwise the WebView is hidden.
 */
package com.milenex.smarthologram.history;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.result.CknbWebChromeClient;
import com.milenex.smarthologram.result.CknbWebViewClient;
import com.milenex.locationmanager.GpsManager;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.webviews.WebViewJSInterface;

public class PromotionDetailActivity extends AppCompatActivity {
	public WebView detailWebview;
	public TextView promotion_detail_tv;
	public ProgressBar loading_progress;
	public Context context;
	public String promotion_detail;
	private RelativeLayout backButton;
	private CknbWebChromeClient m_webChromeClient = null;
	private CknbWebViewClient m_webViewClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_detail);
		Intent intent = getIntent();
		promotion_detail_tv = (TextView) findViewById(R.id.promotion_detail_tv);
		detailWebview = (WebView) findViewById(R.id.detailWebview);
		backButton = (RelativeLayout) findViewById(R.id.main_back);

		loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
		loading_progress.setVisibility(View.GONE);


		m_webChromeClient = new CknbWebChromeClient(this);
		m_webViewClient = new CknbWebViewClient(this, detailWebview);

		detailWebview.setWebChromeClient(m_webChromeClient);
		detailWebview.setWebViewClient(m_webViewClient);

		WebSettings webSettings = detailWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDomStorageEnabled(true);


		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}


		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies from earlier pages are dropped while new cookies are still accepted, so
		// each detail page starts without a previous session.
		cookieManager.removeSessionCookie();

		// No-cache mode together with clearCache below makes every visit fetch the promotion page
		// fresh.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		detailWebview.clearCache(true);



		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ){
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		// Registered before loadUrl so the page's scripts can reach the object as "Mobile" from
		// their first run.
		SetJsInterface(new WebViewJSInterface(this, this), "Mobile");

		if(intent!=null) {

			GpsManager gpsinfo = new GpsManager(this);
			// Indices 0, 1 and 2 of this array later stand in for addressN, addressA and address.
			String[] addr = gpsinfo.getCountryAndCity(gpsinfo.getLatitude(), gpsinfo.getLongitude());

			System.out.println(addr + "PromotionDetail");
			SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(this, "channelId");


			promotion_detail = intent.getStringExtra("detailtext");

			promotion_detail_tv.setText(promotion_detail);
			// Rejects both a missing extra and the literal text "null".
			if(intent.getStringExtra("url") != null && !intent.getStringExtra("url").equals("null")) {
				String addressN = "";
				String addressA = "";
				String address = "";
				if (MainActivity.address_n != null && !MainActivity.address_n.equals("")) {
					addressN = MainActivity.address_n;
				} else {

					addressN = MainActivity.address_n;
				}

				if (MainActivity.address_a != null && !MainActivity.address_a.equals("")) {
					addressA = MainActivity.address_a;
				} else {
					addressA = MainActivity.address_a;
				}

				if (MainActivity.address != null && !MainActivity.address.equals("")) {
					address = MainActivity.address;
				} else {
					address = MainActivity.address;
				}
				// If any of the three is null, all three are taken from addr. If addr is null or
				// too short, the catch turns the remaining nulls into "". For example, a
				// one-element addr sets addressN, then fails, and a null addressA becomes "".
				if(addressN==null||addressA==null||address==null) {
					try {
						addressN = addr[0];
						addressA = addr[1];
						address = addr[2];
					}catch(Exception e) {
						addressN = addressN == null ? "" : addressN;
						addressA = addressA == null ? "" : addressA;
						address = address == null ? "" : address;
					}

				}
				new EncPostData();
				// Formats as "latitude;longitude", e.g. 37.5 and 127.0 give "37.5;127.0".
				String usergps = Double.toString(gpsinfo.getLatitude()) + ";" + Double.toString(gpsinfo.getLongitude());
				System.out.println("프로모션_확인" + usergps);
				String data = "";
				// Starts with "&" so it appends straight onto the url extra's path. uniqTime gives
				// each request a distinct millisecond value.
				data += "&serverGubun=2&userNo=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(this, "user_master_no") + "&addressN=" + addressN + "&addressA=" + addressA + "&address=" + address + "&uniqTime=" + String.valueOf(System.currentTimeMillis()) + "&appGubun=1&" +
						"imei=" + unincodingIMEI() +
						"&lang=" + ReturnSystemData.getInstance(this).getSystemLanguage() +
						"&gps=" + usergps + "&os=1";

				String promotionUrl = "https://www.promo-service.example" + intent.getStringExtra("url") + data;
				// The extra is joined after the host, so an extra like ".other/x" changes the
				// parsed host and the page is not loaded.
				if (isPromotionHost(promotionUrl)) {
					detailWebview.loadUrl(promotionUrl);
				} else {
					detailWebview.setVisibility(View.GONE);
				}

			}else{
				detailWebview.setVisibility(View.GONE);
			}
		}


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});


	}
	/**
	 * Accepts only the https scheme, the exact promotion host and no user-info part, such as
	 * "name@" before the host.
	 */
	private boolean isPromotionHost(String url) {
		Uri uri = Uri.parse(url);
		return "https".equals(uri.getScheme())
				&& "www.promo-service.example".equals(uri.getHost())
				&& uri.getUserInfo() == null;
	}
	/**
	 * Supplies the value sent as the imei parameter, taken from ReturnSystemData's device ID.
	 */
	private String unincodingIMEI(){
		ReturnSystemData returnSystemData = ReturnSystemData.getInstance(this);
		return returnSystemData.getDeviceID();
	}
	/**
	 * Any object already bound under the name is removed first, so one object stays registered per
	 * name.
	 */
	public void SetJsInterface(Object mobile, String banner) {
		this.detailWebview.removeJavascriptInterface(banner);
		this.detailWebview.addJavascriptInterface(mobile, banner);
	}
}

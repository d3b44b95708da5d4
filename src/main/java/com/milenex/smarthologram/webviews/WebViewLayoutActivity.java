/*
 * Hosts a main page WebView and a footer WebView as an abstract base activity, and bridges their
 * pages to native features. onCreate applies the same settings to both views, exposes a JavaScript
 * object under the name "Mobile", and installs CustomWebViewClient, which sends app schemes, store
 * links, dialer, mail and SMS links to other apps and reads ids out of finished page URLs. Pages
 * start native flows through public methods: camera capture, gallery or multi-select picking,
 * screenshot, image saving, point claiming, and Google or LINE login. Each flow asks for
 * permissions, routes the result by request code through onRequestPermissionsResult and
 * onActivityResult, and ends in an AsyncTask. For picked images, that task pushes base64 data back
 * to the page through javascript: calls. The views, context and handler are static fields shared
 * by every subclass instance, and onCreate and onResume point them at the activity in front.
 */
package com.milenex.smarthologram.webviews;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.main.MainFooterWebViewClient;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.popup.PointEarnedPopup;
import com.milenex.smarthologram.popup.SelectPicturesPopup;
import com.milenex.smarthologram.popup.SslAlertPopup;
import com.milenex.smarthologram.result.CknbWebChromeClient;
import com.milenex.smarthologram.scan.ScanActivity;
import com.milenex.smarthologram.utills.CommonData;
import com.milenex.smarthologram.utills.ConvertData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

/**
 * Base for the app's web screens. Back handling and several page hooks change when the running
 * instance is an AdvertisePageActivity, read through its reg_gubun, checkBack, img and review
 * fields.
 */
public abstract class WebViewLayoutActivity extends FragmentActivity {
	/**
	 * Content id that catchHander receives and sendPoint posts as content_id. It stays null until
	 * a CATCH_POINT_SIGNAL message arrives, and is then sent as the text "null".
	 */
	private String id;
	/**
	 * Request code used by the context-menu save for WRITE_EXTERNAL_STORAGE.
	 * onRequestPermissionsResult has no branch for it, so it lands in the final else, which checks
	 * only the first result before starting ImageDownload.
	 */
	public final int APP_PERMISSION_CAMERA_LOCATION = 123456;
	/**
	 * Request code for the screenshot permission. When granted, captureActivity runs directly.
	 * Denial only shows a toast.
	 */
	public final int WRITE_EXTERNAL_STORAGE = 1234;
	/**
	 * Request code for the camera-capture permissions. When all are granted, callCamera(true)
	 * runs. Any denial finishes the activity.
	 */
	public final int APP_PERMISSION_READ = 12345;
	/**
	 * Request code for the picture-source popup permissions. When all are granted, selectPictures
	 * runs. Any denial finishes the activity.
	 */
	public final int APP_PERMISSION_MULTI_IMAGES = 1234567;
	/**
	 * Message what value that makes mHandler run captureActivity on the main thread.
	 */
	public final int CAPTURE_ACTIVITY = 20;
	/**
	 * Message what value for catchHander. The message obj is cast to String, and a failed cast is
	 * only printed.
	 */
	public final static int CATCH_POINT_SIGNAL = 1;
	FragmentActivity activity;
	private final int ID_SAVEIMAGE = 0;
	/**
	 * Static, so other classes can post to it without a reference to the activity. Each onCreate
	 * replaces it, so it targets the latest instance.
	 */
	public static Handler catchHander;
	View title;

	RelativeLayout new_titlebar;
	RelativeLayout titlebar;

	/**
	 * Static and shared by all instances. onCreate and onResume reassign these from the layout, so
	 * methods and inner classes always reach the views of the activity in front.
	 */
	public static WebView webview;
	public static WebView footerWebview;
	public static Context context;
	public static RelativeLayout new_title_logo;
	public static RelativeLayout new_title_chat;
	public static RelativeLayout new_title_write;
	public static RelativeLayout new_title_back;
	public static RelativeLayout footer_layout;
	RelativeLayout title_logo;
	RelativeLayout title_home;
	RelativeLayout title_back;

	public Handler mHandler;
	/**
	 * Set once the report image has been pushed to the page. After that, pressBackkey closes the
	 * activity instead of walking the WebView history.
	 */
	public boolean reportPage = false;
	/**
	 * Set by onReceivedError and cleared by onPageStarted. onPageFinished reads it to skip the
	 * report-image upload after a failed load.
	 */
	public boolean checkError = false;
	public int g_decodeType = 0;
	public String g_result = "";

	FrameLayout banner;

	private RelativeLayout earnBtn;
	private TextView earnBtnText;

	/**
	 * Last vertical scroll offset of the main WebView. shouldOverrideUrlLoading copies it into
	 * CommonData.scrollto, and onPageFinished scrolls back to it after reloading community data.
	 */
	int scroll;
	private File imageFile = null;
	/**
	 * Capture target that callCamera creates. onActivityResult reads it again to crop or decode
	 * the photo, so it must survive the trip out to the camera app. The matching path is also
	 * stored in preferences under file_path.
	 */
	private Uri imageFileUri = null;
	private String filePath = null;
	private String img_path = null;
	/**
	 * Request codes for camera capture with crop (10) and without crop (11). They must differ from
	 * the other codes, because onActivityResult matches on them first.
	 */
	private int callCamera = 10;
	private int callCamera_noCrop = 11;
	/**
	 * Set when a started page URL contains "tpmn". After that, opening a store or download link
	 * also finishes this activity.
	 */
	private boolean checkTPMN = false;
	/**
	 * Device identifier from ReturnSystemData, sent as the uniq field by sendPoint.
	 */
	private String uniq = null;

	private Bitmap mTitleImg;
	private String mUrl;
	private ProgressBar progress;
	private ProgressBar new_progress;

	public WebBackForwardList webBackForwardList;
	public String backTargetUrl;

	private GoogleApiClient mGoogleApiClient = null;
	private static final String scope = "get_user_info";
	private static final String OAUTH_CLIENT_NAME = "HiddenTag";

	/**
	 * Request code for the Google sign-in intent, handled in onActivityResult.
	 */
	private static final int GOOGLE_SIGN_IN = 9001;
	private static final int FACEBOOK_SIGN_IN = 64206;
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final int QQ_SIGN_IN = 11101;
	/**
	 * Request code for the LINE login intent. Its result is read with
	 * LineLoginApi.getLoginResultFromIntent.
	 */
	private static final int REQUEST_CODE = 1000;
	GoogleSignInClient googleSignInClient;

	/**
	 * Request codes for single-image pick (100) and multi-image pick (111). Permission code 123
	 * leads to the single pick.
	 */
	private int CALL_GALLERY = 100;
	private int CALL_MULTI_IMAGES = 111;

	/**
	 * Builds the screen. It inflates the layout, wires the point button and both title bars, sets
	 * up both WebViews, the JS bridge and the clients, then creates the handlers. Order matters:
	 * the views must be found before setWebSettings, SetJsInterface and setWebClient use the
	 * static webview fields.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The restart uses NEW_TASK together with CLEAR_TASK, so the intro activity begins a fresh
		// task. finish only schedules the close, so the rest of onCreate still runs on this
		// instance.
		if (savedInstanceState != null) {
			// 상태가 복원된 경우 인트로 화면부터 다시 시작
			ComponentName c = new ComponentName(this.getPackageName(), "com.milenex.smarthologram.IntroActivity");
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
					Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.setComponent(c);
			startActivity(i);
			finish();
		}
		PrintLog.PrintVerbose("Activity : WebViewLayoutActivity");
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window out of screenshots and recent-app thumbnails, and off
		// non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.webview_layout);
		context = this;
		activity = this;
		uniq = ReturnSystemData.getInstance(context).getUniq();

		earnBtn = findViewById(R.id.earnedButtonCon);
		earnBtnText = findViewById(R.id.earnedButton);
		// The label shows the fixed +5 that sendPoint claims as app_point=5.
		earnBtnText.setText("+5P " + getString(R.string.txt_earned));
		earnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a network connection, a dialog is shown and no request starts. Otherwise
				// the version-specific progress bar is shown, and sendPoint's onPostExecute hides
				// it again.
				if (ReturnSystemData.getInstance(context).checkNetwork()) {
					if (StaticData.isNewVer)
						new_progress.setVisibility(View.VISIBLE);
					else
						progress.setVisibility(View.VISIBLE);
					new sendPoint().execute();
				} else {
					ReturnSystemData.getInstance(context).showAlertNetworkDialog(context);
				}
			}
		});

		title = findViewById(R.id.titlebar);
		new_titlebar = title.findViewById(R.id.new_titlebar);
		titlebar = title.findViewById(R.id.old_titlebar);
		new_title_back = title.findViewById(R.id.new_main_back);
		new_title_chat = title.findViewById(R.id.new_main_chat);
		new_title_logo = title.findViewById(R.id.new_main_logo);
		new_title_write = title.findViewById(R.id.new_main_write);

		title_logo = title.findViewById(R.id.main_logo);
		title_home = title.findViewById(R.id.main_home);
		title_back = title.findViewById(R.id.main_back);

		webview = (WebView) findViewById(R.id.webview);
		footerWebview = (WebView) findViewById(R.id.webview_footer);
		footer_layout = (RelativeLayout) findViewById(R.id.footerLayout);

		progress = (ProgressBar) findViewById(R.id.loading_progress);
		new_progress = (ProgressBar) findViewById(R.id.new_loading_progress);
		banner = findViewById(R.id.banner);

		title_back.setOnClickListener(backBtnListener);
		new_title_back.setOnClickListener(backBtnListener);

		// Both views get the same settings, so either can run page JavaScript, use DOM storage and
		// raise the image context menu.
		setWebSettings(webview);
		setWebSettings(footerWebview);

		Object jsinterface = new WebViewJSInterface(this, activity);
		// One bridge object is registered on both views under "Mobile", so page scripts in either
		// view share it.
		SetJsInterface(jsinterface, "Mobile");

		setWebClient();
		context = this;
		// Created on the main thread, so a CAPTURE_ACTIVITY message from checkStoragePermission
		// runs captureActivity where view drawing is allowed.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == CAPTURE_ACTIVITY) {
					captureActivity();
				}
			};
		};

		// Stores the content id carried by a CATCH_POINT_SIGNAL message. Other message types are
		// ignored.
		catchHander = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == CATCH_POINT_SIGNAL) {
					try {
						id = (String) msg.obj;
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			};
		};

		// The scroll listener exists only on API 23 and up. On older versions, scroll stays 0, and
		// the later scroll restore jumps to the top.
		if (Build.VERSION.SDK_INT >= 23) {
			webview.setOnScrollChangeListener(new WebView.OnScrollChangeListener() {
				// 웹 뷰 스크롤 위치 알아내는 방법
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					scroll = scrollY;
				}
			});
		}
	}

	/**
	 * Starts Google sign-in asking for email and profile. The account comes back to
	 * onActivityResult under GOOGLE_SIGN_IN. Because mGoogleApiClient stays null in this class,
	 * the options and client are rebuilt on every call.
	 */
	public void loginGoogle() {
		if(mGoogleApiClient==null) {
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.requestProfile()
					.build();

			googleSignInClient = GoogleSignIn.getClient(this, gso);
		}

		Intent signInIntent = googleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
	}

	public void loginInToFacebook(){
	}

	public void loginQQ(){

	}

	/**
	 * Starts LINE login, with the result returned under REQUEST_CODE. Failures while building the
	 * intent are only printed.
	 */
	public void LoginLine(){
		try {
			Intent loginIntent = LineLoginApi.getLoginIntent(context, "YOUR_LINE_CHANNEL_ID"); // channel ID
			startActivityForResult(loginIntent, REQUEST_CODE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * Shared by both title back buttons and switches on the clicked view id. On an
	 * AdvertisePageActivity with reg_gubun set, either button closes the screen. The older button
	 * also checks the URL of the current history entry.
	 */
	View.OnClickListener backBtnListener = new View.OnClickListener() {

		@SuppressLint("ResourceType")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.new_main_back :
					if (context instanceof AdvertisePageActivity) {
						if (((AdvertisePageActivity) context).reg_gubun != null)
							finish();
						else
							pressBackkey();
					} else
						pressBackkey();

					break;
				case R.id.main_back :
					if (context instanceof AdvertisePageActivity) {
						if (((AdvertisePageActivity) context).reg_gubun != null)
							finish();
						else {
							try {
								// 현재 페이지 URL 확인
								webBackForwardList = webview.copyBackForwardList();
								backTargetUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl();
								if (backTargetUrl != null) {
									if (backTargetUrl.contains("quizNum=2"))
										finish();
									else
										onBackPressed();
								}
							} catch(Exception e){
								e.printStackTrace();
							}
						}
					} else
						pressBackkey();
					break;
				default :
					break;
			}

		}
	};

	/**
	 * 뒤로 갈 페이지가 있으면 이동하고, 없거나 신고 페이지면 종료
	 */
	protected void pressBackkey() {
		// Shared by the title back buttons, the hardware back key and onBackPressed on advertise
		// pages.
		if (reportPage)
			finish();
		else if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Applies the common setup to one view. It registers the view for the image context menu,
	 * enables cookies, JavaScript, DOM storage, pinch zoom without on-screen buttons, and
	 * script-opened windows. It also enables wide-viewport layout.
	 */
	private void setWebSettings(WebView web) {
		registerForContextMenu(web);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		WebSettings setting = web.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setBuiltInZoomControls(true);
		setting.setSupportZoom(true);
		setting.setDisplayZoomControls(false);
		setting.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network, so pages always reflect server state.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		if (Build.VERSION.SDK_INT >= 21) {
			// Compatibility mixed-content mode lets an HTTPS page load some HTTP subresources such
			// as images on API 21 and up.
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Fixing text zoom at 100 keeps the system font-size setting from scaling page text.
		setting.setTextZoom(100);
	}

	/**
	 * Offers "save image" only when the main WebView shows the inquiry page and the long-pressed
	 * item is an image or an image link. The image URL is kept in img_path for ImageDownload.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		final WebView.HitTestResult hitTestResult = webview.getHitTestResult();

		MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {

			// Below API 33, saving needs WRITE_EXTERNAL_STORAGE. If it is missing, the request
			// uses APP_PERMISSION_CAMERA_LOCATION, and the download resumes from
			// onRequestPermissionsResult. On API 33 and up, the download starts at once.
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (Build.VERSION_CODES.TIRAMISU > Build.VERSION.SDK_INT) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (checkSelfPermission(
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, APP_PERMISSION_CAMERA_LOCATION);
						} else {
							new ImageDownload().execute(img_path);
						}
					}
				} else
					new ImageDownload().execute(img_path);

				return true;
			}
		};

		if (webview.getUrl().contains("http://www.home-site.example/info/inquiry")) {
			if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
					|| hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
				img_path = hitTestResult.getExtra();
				menu.add(0, ID_SAVEIMAGE, 0, getString(R.string.history_detail_save)).setOnMenuItemClickListener(handler);
			}
		}
	}

	public WebView getWebView() {
		return webview;
	}
	public WebView getFooterWebview(){
		return footerWebview;
	}

	/**
	 * Removes any object already bound to the name before adding the new one, so calling this
	 * again swaps the bridge on both views instead of stacking them.
	 */
	public void SetJsInterface(Object jsinterface, String interfacename) {
		webview.removeJavascriptInterface(interfacename);
		webview.addJavascriptInterface(jsinterface, interfacename);
		footerWebview.removeJavascriptInterface(interfacename);
		footerWebview.addJavascriptInterface(jsinterface, interfacename);
	}

	/**
	 * Sets one chrome client on both views. A call after setWebClient replaces the footer's
	 * CknbWebChromeClient too.
	 */
	public void setWebChromeClient(WebChromeClient wc) {
		webview.setWebChromeClient(wc);
		footerWebview.setWebChromeClient(wc);
	}

	/**
	 * The main view gets CustomWebViewClient. The footer gets its own clients, so its links skip
	 * the routing below.
	 */
	public void setWebClient() {
		WebViewClient w = new CustomWebViewClient();
		webview.setWebViewClient(w);
		footerWebview.setWebViewClient(new MainFooterWebViewClient(this));
		footerWebview.setWebChromeClient(new CknbWebChromeClient(this));
	}

	public void setTitleClickListener(View.OnClickListener listener) {
		new_title_chat.setOnClickListener(listener);
		new_title_logo.setOnClickListener(listener);
		new_title_write.setOnClickListener(listener);
		title_home.setOnClickListener(listener);
		title_logo.setOnClickListener(listener);
	}

	/**
	 * Only the URL is used. imgUrl is accepted and ignored.
	 */
	public void setImgAndLoadUrl(String imgUrl, String url) {
		loadURL(url);
	}

	/**
	 * Posts form data to the main view on the UI thread, so it can be called from the JS bridge
	 * thread. The body bytes use the platform default charset.
	 */
	public void postUrl(final String url, final String data) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webview.postUrl(url, data.getBytes());
			}
		});
	}

	/**
	 * mUrl is read when the runnable runs, not when loadURL is called. So two calls before the UI
	 * thread runs both load the later URL.
	 */
	public void loadURL(String url) {
		mUrl = url;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webview.loadUrl(mUrl);
			}
		});
	}

	/**
	 * On an advertise page without reg_gubun, this goes back through history. Elsewhere it closes
	 * the screen outright, while the hardware key goes through onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {
		if (context instanceof AdvertisePageActivity) {
			if (((AdvertisePageActivity) context).reg_gubun != null)
				finish();
			else
				pressBackkey();
		} else
			finish();
	}

	/**
	 * Handles the back key itself and returns true to consume it. Other keys go to the default
	 * handling.
	 */
	@SuppressLint("ResourceType")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (context instanceof AdvertisePageActivity) {
				if (((AdvertisePageActivity) context).reg_gubun != null)
					finish();
				else
					pressBackkey();
			} else
				pressBackkey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks the permissions the picture-source popup needs before showing it: READ_MEDIA_IMAGES
	 * and CAMERA on API 33 and up, or read, write and camera on API 23 to 32. If any is missing,
	 * the request returns under APP_PERMISSION_MULTI_IMAGES.
	 */
	public void selectPicturesPermission() {
		// 카메라와 사진가져오기 처리
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if ((checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)
						&& (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
					selectPictures();
				} else {
					((WebViewLayoutActivity) context).requestPermissions(
							new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, APP_PERMISSION_MULTI_IMAGES);
				}
			}else {
				if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						&& (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						&& (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
					selectPictures();
				} else {
					((WebViewLayoutActivity) context).requestPermissions(
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, APP_PERMISSION_MULTI_IMAGES);
				}
			}
		} else {
			selectPictures();
		}
	}

	/**
	 * Shows the picture-source popup anchored at the bottom of the screen. The popup then drives
	 * the camera or gallery methods.
	 */
	private void selectPictures() {
		SelectPicturesPopup selectPictures = new SelectPicturesPopup(context);
		selectPictures.getWindow().setGravity(Gravity.BOTTOM);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			selectPictures.create();
		selectPictures.show();
	}

	/**
	 * Same permission sets as selectPicturesPermission, but grant leads to callCamera(true) under
	 * APP_PERMISSION_READ. So the photo taken is always sent through cropping.
	 */
	public void checkPermission() {
		// 카메라 촬영 부분 퍼미션 처리
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if ((checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)
						&& (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
					callCamera(true);
				} else {
					((WebViewLayoutActivity) context).requestPermissions(
							new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, APP_PERMISSION_READ);
				}
			}else {
				if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						&& (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						&& (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
					callCamera(true);
				} else {
					((WebViewLayoutActivity) context).requestPermissions(
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, APP_PERMISSION_READ);
				}
			}
		} else {
			callCamera(true);
		}
	}

	/**
	 * Opens the camera only to set the display orientation and the preview and picture sizes, then
	 * releases it before launching the system capture intent. It then picks an unused
	 * Report_<yyyyMMdd> file name under Pictures/HiddenTag. The crop flag selects request code 10
	 * or 11, which decides the path taken in onActivityResult.
	 */
	public void callCamera(boolean crop_flag) {
		try {
			Intent i = new Intent();
			Camera camera = Camera.open();

			// 카메라 Orientation 맞추는 로직
			setCameraDisplayOrientation(this, camera);

			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
			// Both helpers can return null when no size passes their width filter. The following
			// setPreviewSize then throws, and the catch turns that into the camera-error toast.
			Camera.Size optimalSize = getBestPreviewSize(parameters);
			Camera.Size pictureSize = getBestPictureSize(parameters);

			//카메라 Preview SIze 결정 Size
			parameters.setPreviewSize(optimalSize.width, optimalSize.height);
			PrintLog.PrintDebug("Selected Optimal Size : " + "(" + optimalSize.width + ", " + optimalSize.height + ")");

			//카메라 Picture SIze 결정 Size
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			PrintLog.PrintDebug("Selected pictureSize : " + "(" + pictureSize.width + ", " + pictureSize.height + ")");

			camera.setParameters(parameters);
			camera.release();

			// The folder lives under external storage, outside app-private space, so it is created
			// on first use.
			String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/HiddenTag";
			File myDir = new File(destPath);

			if (!myDir.exists()) {
				myDir.mkdirs();
			}

			Date date = new Date();
			SimpleDateFormat fileFormate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
			String f_Name = "Report_" + fileFormate.format(date);

			// 같은 이름의 파일이 있으면 (1), (2) ... 를 붙임
			int i_num = 1;
			// Probes up to 99 names. If Report_D.jpg exists, the name becomes Report_D(1). If that
			// exists too, "(1)" is replaced by "(2)", and so on. The loop stops at the first free
			// name, or uses the name from the last probe.
			while (i_num < 100) {
				File fileData = new File(myDir + "/" + f_Name + ".jpg");

				if (fileData.exists()) {
					if (i_num == 1) {
						f_Name = f_Name + "(" + i_num + ")";
					} else {
						f_Name = f_Name.replace("(" + (i_num - 1) + ")", "(" + i_num + ")");
					}
				} else {
					break;
				}
				i_num++;
			}

			// The path is also saved in preferences under file_path, so other code can find the
			// photo after the capture returns.
			filePath = myDir + "/" + f_Name + ".jpg";
			SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(this, "file_path", filePath);
			imageFile = new File(filePath);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				imageFileUri = FileProvider.getUriForFile(WebViewLayoutActivity.this,
						"ScanTag.ndk.det.provider", imageFile);
			} else {
				imageFileUri = Uri.fromFile(imageFile);
			}

			i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);

			if (crop_flag) {
				this.startActivityForResult(i, callCamera);
			} else {
				this.startActivityForResult(i, callCamera_noCrop);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "CAMERA ERROR, TRY AGAIN", Toast.LENGTH_SHORT).show();
		}
	}

	//카메라 회전각을 동적으로 맞춰주는 로직
	public void setCameraDisplayOrientation(Activity activity, Camera camera) {
		// Finds the first back-facing camera and turns the display rotation into degrees to
		// compute the preview rotation.
		Camera.CameraInfo info = new Camera.CameraInfo();
		int rotation;
		int degrees = 0;
		int cameraId = -1;

		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}

		// cameraId stays -1 when the loop finds no back-facing camera.
		Camera.getCameraInfo(cameraId, info);
		rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		// Front camera: sensor 270 at rotation 0 gives (270+0)%360 = 270, mirrored to
		// (360-270)%360 = 90. Back camera: sensor 90 with the display at 90 gives (90-90+360)%360
		// = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotation = (info.orientation + degrees) % 360;
			rotation = (360 - rotation) % 360;
		} else {
			rotation = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(rotation);
	}

	/**
	 * Requests read access suited to the API level before opening the single-image picker. Request
	 * code 123 brings a grant back to callGallery.
	 */
	public void callGalleryPermission() {
		// 권한 있는지 확인하는 부분
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 33버전 부터
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 123);
				} else {
					callGallery();
				}
			}
			// 23 ~ 32
			else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
				if ((context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						&& (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
					callGallery();
				} else {
					requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
				}
			}
		} else {
			callGallery();
		}
	}

	/**
	 * On API 19 and up, this uses ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE, so the returned URI
	 * can be opened as a stream. Older versions fall back to ACTION_GET_CONTENT.
	 */
	private void callGallery() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, CALL_GALLERY);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, CALL_GALLERY);
		}
	}

	/**
	 * Lets the chooser return several images. The result arrives in ClipData, or as a single data
	 * URI when one is chosen, and onActivityResult handles both.
	 */
	public void callGalleryMultiSelect() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(Intent.createChooser(intent, "Select Image(s)"), CALL_MULTI_IMAGES);
	}

	// 요청한 권한이 모두 허용되었는지 확인
	private boolean isAllGranted(int[] grantResults) {
		// An empty array passes as granted. onRequestPermissionsResult checks the length first, so
		// an interrupted request never reaches here.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	/**
	 * Routes a permission result by request code to the action that was waiting on it. Camera and
	 * popup denials finish the activity, while screenshot, gallery and save denials only show a
	 * toast. An empty result array skips everything and goes straight to super.
	 */
	@SuppressLint("ResourceType")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0) {
			if (requestCode == APP_PERMISSION_READ) {
				if (isAllGranted(grantResults)) {
					callCamera(true);
				} else {
					Toast.makeText(context,
							R.string.denied,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} else if (requestCode == APP_PERMISSION_MULTI_IMAGES) {
				if (isAllGranted(grantResults)) {
					selectPictures();
				} else {
					Toast.makeText(context,
							R.string.denied,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} else if (requestCode == WRITE_EXTERNAL_STORAGE) {
				if (isAllGranted(grantResults)) {
					captureActivity();
				} else {
					Toast.makeText(WebViewLayoutActivity.this,
							R.string.denied,
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 123) {
				if (isAllGranted(grantResults)) {
					callGallery();
				} else {
					Toast.makeText(WebViewLayoutActivity.this,
							R.string.denied,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					new ImageDownload().execute(img_path);
				} else {
					Toast.makeText(WebViewLayoutActivity.this,
							R.string.denied,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Dispatches finished external activities by request code. Camera-with-crop and gallery picks
	 * go to the crop screen, whose result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
	 * Uncropped and multi-picked photos are decoded and resized here. Every image path ends in
	 * ImageUpload, which also hides the progress bar.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == callCamera) {
			if (resultCode == Activity.RESULT_OK) {
				if (StaticData.isNewVer)
					new_progress.setVisibility(View.VISIBLE);
				else
					progress.setVisibility(View.VISIBLE);
				// The progress bar shown here stays up through cropping, until ImageUpload
				// finishes or the crop is cancelled.
				CropImage.activity(imageFileUri).setFixAspectRatio(true).start(this);
			}
		} else if (requestCode == callCamera_noCrop) {
			if (resultCode == Activity.RESULT_OK) {
				// Crop 안함
				Bitmap bitmap = null;
				try {
					// ImageDecoder exists from API 28. Older versions use the MediaStore helper. A
					// decode failure leaves bitmap null, which is still passed on to resize and
					// upload.
					if (Build.VERSION.SDK_INT > 27) {
						bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(this.getContentResolver(), imageFileUri));
					} else {
						bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageFileUri);
					}
				} catch(Exception e){
					e.printStackTrace();
				}
				// Resized with 500 as the size limit before encoding, which keeps the base64 sent
				// to the page small.
				bitmap = ConvertData.resizeBitmapImage(bitmap, 500);
				new ImageUpload().execute(bitmap);
			} else {
				if (StaticData.isNewVer)
					new_progress.setVisibility(View.GONE);
				else
					progress.setVisibility(View.GONE);
			}
		} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				CropImage.ActivityResult result = CropImage.getActivityResult(data);
				Bitmap bitmap = null;
				try {
					// Cropped images are reduced to a centered 400x400 thumbnail before upload.
					bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, 400, 400);
				} catch(IOException e){
					e.printStackTrace();
				}
				new ImageUpload().execute(bitmap);
			} else {
				if (StaticData.isNewVer)
					new_progress.setVisibility(View.GONE);
				else
					progress.setVisibility(View.GONE);
			}
		} else if (requestCode == CALL_GALLERY) {
			try {
				// A cancelled pick leaves data null, and the resulting exception is swallowed. So
				// no crop screen opens.
				CropImage.activity(data.getData()).setFixAspectRatio(true).start(this);
			} catch(Exception e){}
		} else if (requestCode == CALL_MULTI_IMAGES) {
			try {
				List<Uri> imageUriArrays = new ArrayList<Uri>();
				if (data.getClipData() == null) {
					imageUriArrays.add(data.getData());
				} else {
					// More than 10 items aborts with a toast and returns before
					// super.onActivityResult. Up to 10 are each decoded, resized and uploaded as a
					// separate ImageUpload, so the page receives one LoadItemImage call per image.
					ClipData clipData = data.getClipData();
					// 10개 까지 사진 선택 가능
					if (clipData.getItemCount() > 10) {
						Toast.makeText(context, "사진은 10개까지 선택 가능 합니다.", Toast.LENGTH_SHORT).show();
						return;
					} else {
						for (int i = 0; i < clipData.getItemCount(); i++) {
							imageUriArrays.add(data.getClipData().getItemAt(i).getUri());
						}
					}
				}

				for (int i = 0; i < imageUriArrays.size(); i++) {
					Bitmap bitmap;
					if (Build.VERSION.SDK_INT > 27) {
						bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(this.getContentResolver(), imageUriArrays.get(i)));
					} else {
						bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUriArrays.get(i));
					}
					bitmap = ConvertData.resizeBitmapImage(bitmap, 500);
					new ImageUpload().execute(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(requestCode == GOOGLE_SIGN_IN){
			try {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				if (result.isSuccess()) {
					// 로그인 성공.
					GoogleSignInAccount acct = result.getSignInAccount();
					firebaseAuthWithGoogle(acct);
				} else {
					// 로그인 실패!
					Status status = result.getStatus();

					PrintLog.PrintError("Login Failed : " + result.getStatus().toString() +" / "+
							status.getStatusCode());
					Toast.makeText(WebViewLayoutActivity.this,"Login Failed",Toast.LENGTH_LONG).show();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		} else if (requestCode == FACEBOOK_SIGN_IN) {

		} else if(requestCode == QQ_SIGN_IN) {

		} else if (requestCode == REQUEST_CODE) {

			// Only SUCCESS acts, passing the LINE user id to lineLogin. Cancel and other errors do
			// nothing beyond the log line.
			LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

			Log.d("TAG", "[LineLogin] " + result.getErrorData());

			switch (result.getResponseCode()) {
				case SUCCESS:
					// Login successful
					lineLogin(result.getLineProfile().getUserId());
					break;
				case CANCEL:
					// Login canceled by user
					break;
				default:
					// Login canceled due to other error
			}
		}else {
			if (StaticData.isNewVer)
				new_progress.setVisibility(View.GONE);
			else
				progress.setVisibility(View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void sendScanData() {
		// Copies the last scan from StaticData. Decode types 0 to 4 go through
		// convertStringToNumberString before sending, and other types pass unchanged.
		g_decodeType = StaticData.scanindex;
		g_result = StaticData.scanresult;

		// 해당 타입은 숫자만 추출하여 보내고 그 외는 그대로 보냄
		if((g_decodeType==0) || (g_decodeType==2) || (g_decodeType==3) || (g_decodeType==4) ||
				(g_decodeType==0) || (g_decodeType==1)){
			g_result = ConvertData.convertStringToNumberString(g_result);
		}

		PrintLog.PrintWarn("scan data : " + g_decodeType + " / " + g_result);
		// JSONObject.quote wraps the result in double quotes and escapes quotes and backslashes,
		// so scanned text cannot break out of the script argument.
		final String script = "getScanInfo('" + g_decodeType + "'," + JSONObject.quote(g_result) + ",'" + ScanActivity.LABELTYPE + "')";
		// Posted to the view's thread. evaluateJavascript runs the call without navigating from
		// API 19. Older versions run it through a javascript: URL.
		webview.post(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					webview.evaluateJavascript(script, null);
				} else {
					webview.loadUrl("javascript:" + script);
				}
			}
		});
	}
	/**
	 * Sends the LINE user id to the server login with type 8. A null id sends nothing.
	 */
	private void lineLogin(String token) {
		// 서버로 부터 로그인 후 님버 및 정보 얻어옴
		if(token != null) {
			new HttpConnection(WebViewLayoutActivity.context).rxLogin(token, 8);
		}
	}

	/**
	 * Sends the Google account id, not an ID token, to the server login with type 1.
	 */
	private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
		// 서버로 부터 로그인 후 님버 및 정보 얻어옴
		String token = acct.getId();
		if(token != null) {
			new HttpConnection(WebViewLayoutActivity.context).rxLogin(token, 1);
		}
	}
	/**
	 * Pushes the report image to the page as base64. It prefers the advertise page's img bytes,
	 * falls back to StaticData.scanimg, and finishes the activity when neither exists. When
	 * context is not an AdvertisePageActivity, the cast throws and the catch skips the upload.
	 */
	public void reportImageUpload() {
		String loadImg = null;
		try {
			if (((AdvertisePageActivity) context).img != null) {
				byte[] imageBytes = ((AdvertisePageActivity) context).img;
				loadImg = Base64.encodeToString(imageBytes, Base64.DEFAULT);
			} else {
				if (StaticData.scanimg != null) {
					byte[] imageBytes = StaticData.scanimg;
					loadImg = Base64.encodeToString(imageBytes, Base64.DEFAULT);
				} else {
					finish();
				}
			}

			if (loadImg != null) {
				// Base64.DEFAULT breaks lines every 76 characters. Each newline becomes the two
				// characters backslash and n, so the single-quoted JS string stays on one line.
				loadImg = loadImg.replaceAll("\\n", "\\\\n");
				webview.loadUrl("javascript:LoadLabelImage('" + loadImg + "')");
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Checks storage access for a screenshot: READ_MEDIA_IMAGES on API 33 and up, or read and
	 * write below. With access, the capture is posted through mHandler. Without it, the request
	 * returns under WRITE_EXTERNAL_STORAGE. Below API 23 this method does nothing.
	 */
	public void checkStoragePermission() {
		// 화면 저장 부분 퍼미션 처리
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, WRITE_EXTERNAL_STORAGE);
				} else {
					mHandler.sendEmptyMessage(CAPTURE_ACTIVITY);
				}
			}else {
				if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						&& (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
					mHandler.sendEmptyMessage(CAPTURE_ACTIVITY);
				} else {
					requestPermissions(
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
				}
			}
		}
	}

	/**
	 * Saves the visible part of the main WebView as an image under Pictures/HiddenTag, with the
	 * same numbering as callCamera but a Screenshot_ prefix. It then asks the media scanner to
	 * index the file so galleries show it.
	 */
	public void captureActivity()
	{
		try {
			webview.setDrawingCacheEnabled(true);

			// The drawing cache is copied into a new bitmap, because the cache belongs to the view
			// and is released when caching is turned off in the finally block.
			Bitmap b = Bitmap.createBitmap(webview.getDrawingCache());

			String destPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Pictures/HiddenTag";
			File myDir = new File(destPath);

			if (!myDir.exists())
				myDir.mkdirs();

			Date date = new Date();
			SimpleDateFormat fileFormate = new SimpleDateFormat(
					"yyyyMMdd", Locale.KOREA);
			String f_Name = "Screenshot_" + fileFormate.format(date);

			int i_num = 1;
			while (i_num < 100) {

				File fileData = new File(destPath + "/" + f_Name + ".jpg");

				if (fileData.exists()) {

					if (i_num == 1) {
						f_Name = f_Name + "(" + i_num + ")";
					} else {
						f_Name = f_Name.replace("(" + (i_num - 1) + ")",
								"(" + i_num + ")");
					}
				} else {
					break;
				}

				i_num++;
			}

			String saveFilePath = destPath + "/" + f_Name + ".jpg";

			File outFile = new File(saveFilePath);

			OutputStream outStream = null;

			try {
				outFile.createNewFile();
				outStream = new FileOutputStream(outFile);
				// The data is PNG even though the name ends in .jpg. For PNG the quality value 100
				// is ignored.
				b.compress(Bitmap.CompressFormat.PNG, 100, outStream);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(outFile);
					mediaScanIntent.setData(contentUri);
					context.sendBroadcast(mediaScanIntent);

				} else {
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
				}
			} catch (Exception e) {
				Toast.makeText(context, "failed", Toast.LENGTH_SHORT).show();
			} finally {
				try {
					if (outStream != null)
						outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		} finally {
			// Turning the cache off in finally frees it even when saving fails.
			webview.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Case 0 shows the point-earned popup. Case 1 shows a non-cancelable system-error dialog with
	 * a single OK that only dismisses it. Other values show nothing.
	 */
	private void showAlertView(int gubun) {
		android.app.AlertDialog.Builder alertDialog;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alertDialog = new android.app.AlertDialog.Builder(context,
					android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			alertDialog = new android.app.AlertDialog.Builder(context,
					android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		switch (gubun) {
			case 0:
				try {
					PointEarnedPopup popup = new PointEarnedPopup(context);
					popup.create();
					popup.show();
				} catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 1:
				alertDialog.setTitle(R.string.hiddentag_system_error);
				alertDialog.setMessage(R.string.hiddentag_system_is_not);
				alertDialog.setCancelable(false);
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

				try {
					alertDialog.show();
				} catch(Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Points the shared static context and WebViews back at this instance, because another screen
	 * built on this class may have replaced them while this one was covered.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		context = this;
		webview = (WebView) findViewById(R.id.webview);
		footerWebview = (WebView) findViewById(R.id.webview_footer);
	}

	/**
	 * Destroys the main WebView from the layout after super so its page and scripts stop.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(0);
		((WebView) findViewById(R.id.webview)).destroy();
	}

	/**
	 * Maps the standard EXIF orientation codes to clockwise degrees. Example: code 6 gives 90.
	 * Codes other than 3, 6 and 8 give 0.
	 */
	private int exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == 6) {
			return 90;
		}
		if (exifOrientation == 3) {
			return 180;
		}
		if (exifOrientation == 8) {
			return 270;
		}
		return 0;
	}

	/**
	 * Claims the +5 point reward for the content in id, off the main thread. The constants
	 * declared here are not read by the task.
	 */
	private class sendPoint extends AsyncTask<Void, Void, String> {
		final int STATE_ALL_DISCONNECT = 0;
		final int STATE_MAIN_CONNECT = 1;

		/**
		 * First checks connectivity against a check page. A "0" user_master_no selects the second
		 * endpoint, which sends user_number as user_no. Any other value is sent as user_master_no.
		 * The body is encrypted by EncPostData before posting. With no connection, ret stays null.
		 */
		@Override
		protected String doInBackground(Void... params) {
			String ret = null;
			String url;
			String postData;
			HttpConnection http = new HttpConnection(context);

			boolean connectState = http.checkHttpConnection("https://www.app-server.example/check_connectivity.html");

			if (connectState && !SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no").equals("0")) {
				url = "https://www.app-server.example/insertUserHistory.app";
				postData = "uniq=" + uniq + "&app_gubun=1&os=1&point_gubun=21&use_yn=0&app_point=5&user_master_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no") +
						"&content_id=" + id + "&version=06.04.05";
				ret = http.httpConnectionPostData(url, EncPostData.getEncParam(context, postData));
			} else if (connectState && SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no").equals("0")) {
				url = "https://www.app-server.example/insertUserHistory.asp";
				postData = "uniq=" + uniq + "&app_gubun=1&os=1&point_gubun=21&use_yn=0&app_point=5&user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_number") +
						"&content_id=" + id + "&version=06.04.05";
				ret = http.httpConnectionPostData(url, EncPostData.getEncParam(context, postData));
			} else {
				earnBtn.setClickable(true);
			}

			return ret;
		}

		/**
		 * Both server answers show the earned popup and hide the button. A null result re-enables
		 * the button and shows the system-error dialog. A parse error only re-enables it.
		 */
		@Override
		protected void onPostExecute(String result) {

			try {
				if (StaticData.isNewVer)
					new_progress.setVisibility(View.GONE);
				else
					progress.setVisibility(View.GONE);

				if (result != null) {
					JSONObject jsonObj = new JSONObject(result);
					String ret = jsonObj.getString("result");

					if (ret.equals("1")) {
						showAlertView(0);
						earnBtn.setVisibility(View.GONE);
					} else {
						showAlertView(0);
						earnBtn.setVisibility(View.GONE);
					}
				} else {
					earnBtn.setClickable(true);
					showAlertView(1);
				}
			} catch(Exception e) {
				e.printStackTrace();
				earnBtn.setClickable(true);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Encodes one bitmap to base64 in the background, then hands it to the page's LoadItemImage
	 * function on the main thread. A shared index from WebViewJSInterface is passed as the second
	 * argument when set.
	 */
	private class ImageUpload extends AsyncTask<Bitmap, Void, String> {
		@Override
		protected String doInBackground(Bitmap... params) {
			String enc = ConvertData.bitMapToString(params[0], 100);
			return enc;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (StaticData.isNewVer)
				new_progress.setVisibility(View.GONE);
			else
				progress.setVisibility(View.GONE);

			// Same newline escaping as reportImageUpload, so the encoded image fits in one
			// single-quoted JS string.
			String loadImg = result.replaceAll("\\n", "\\\\n");

			if (WebViewJSInterface.index != null) {
				PrintLog.PrintDebug("사진 : 선택 1 " + WebViewJSInterface.index);
				webview.loadUrl("javascript:LoadItemImage('" + loadImg + "','" + WebViewJSInterface.index + "')");
			} else {
				PrintLog.PrintDebug("사진 : 선택 2 " + WebViewJSInterface.index);
				webview.loadUrl("javascript:LoadItemImage('" + loadImg + "')");
			}
		}
	}

	/**
	 * Downloads the long-pressed image URL into Pictures/HiddenTag. Files get a
	 * Screenshot_<yyyyMMdd> name with (n) numbering, so they share the name sequence with
	 * captureActivity. The saved path is the result. Any network or file error returns null, and
	 * no toast is shown.
	 */
	private class ImageDownload extends AsyncTask<String, Void, String> {

		private File imagefile;
		private String savePath;
		private String fileName;

		@Override
		protected String doInBackground(String... params) {

			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/HiddenTag";
			File myDir = new File(savePath);

			if (!myDir.exists()) {
				myDir.mkdirs();
			}

			Date date = new Date();
			SimpleDateFormat fileFormate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
			fileName = "Screenshot_" + fileFormate.format(date);

			String url = params[0];

			int i_num = 1;
			while (i_num < 100) {
				File fileData = new File(savePath + "/" + fileName + ".jpg");

				if (fileData.exists()) {
					if (i_num == 1) {
						fileName = fileName + "(" + i_num + ")";
					} else {
						fileName = fileName.replace("(" + (i_num - 1) + ")", "(" + i_num + ")");
					}
				} else {
					break;
				}
				i_num++;
			}

			String saveFilePath = savePath + "/" + fileName + ".jpg";

			try {
				URL imgUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) imgUrl.openConnection();

				byte[] buffer = new byte[8192];
				InputStream inStream = connection.getInputStream();

				imagefile = new File(saveFilePath);

				FileOutputStream fos = new FileOutputStream(imagefile);

				int readLen;
				// Copies in 8 KB chunks until read returns -1 at end of stream.
				while ((readLen = inStream.read(buffer)) > 0) {
					fos.write(buffer, 0, readLen);
				}

				inStream.close();

				fos.close();
				connection.disconnect();
			} catch(Exception e){
				e.printStackTrace();
				return null;
			}

			// The scan broadcast registers the new file with the media store so the gallery lists
			// it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (imagefile != null) {
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(imagefile);
					mediaScanIntent.setData(contentUri);
					WebViewLayoutActivity.this.sendBroadcast(mediaScanIntent);
				}

			} else {
				WebViewLayoutActivity.this.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
						+ Environment.getExternalStorageDirectory())));
			}

			return saveFilePath;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) Toast.makeText(WebViewLayoutActivity.this, "Image saved.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Picks the supported preview size whose width-to-height ratio is closest to the screen's,
	 * using the real display size including system bars where available.
	 */
	private Camera.Size getBestPreviewSize(Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Camera.Size previewSize = null;
		float previewMinDiffRatio = Float.MAX_VALUE;
		int screenWidth = 0;
		int screenHeight = 0;
		float screenRatio = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} else {
			Point point = new Point();
			this.getWindowManager().getDefaultDisplay().getSize(point);
			screenWidth = point.x;
			screenHeight = point.y;
		}

		// 화면 비율과 가장 가까운 크기 선택
		screenRatio = (float)screenWidth / (float)screenHeight;
		for (Camera.Size size : sizes) {
			// On screens wider than 1000 px, only sizes wider than 1000 px count. If none qualify,
			// the result is null. With <=, the last size among equally close ones wins. Example:
			// screen 1080x2340 gives ratio about 0.46, so 1280x720 (1.78) and 1920x1080 (1.78)
			// tie, and the later one in the list is kept.
			if(screenWidth > 1000) {
				if(size.width > 1000) {
					float diffRatio = Math.abs(screenRatio - ((float)size.width / (float)size.height));
					if (diffRatio <= previewMinDiffRatio) {
						previewSize = size;
						previewMinDiffRatio = diffRatio;
					}
				}
			}else{
				float diffRatio = Math.abs(screenRatio - ((float)size.width / (float)size.height));
				if (diffRatio <= previewMinDiffRatio) {
					previewSize = size;
					previewMinDiffRatio = diffRatio;
				}
			}
		}
		return previewSize;
	}

	/**
	 * Same ratio matching and width filter as getBestPreviewSize, applied to the supported picture
	 * sizes.
	 */
	private Camera.Size getBestPictureSize(Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		Camera.Size previewSize = null;
		float previewMinDiffRatio = Float.MAX_VALUE;
		int screenWidth = 0;
		int screenHeight = 0;
		float screenRatio = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} else {
			Point point = new Point();
			this.getWindowManager().getDefaultDisplay().getSize(point);
			screenWidth = point.x;
			screenHeight = point.y;
		}

		screenRatio = (float)screenWidth / (float)screenHeight;
		for (Camera.Size size : sizes) {
			if(screenWidth > 1000) {
				if(size.width > 1000) {
					float diffRatio = Math.abs(screenRatio - ((float)size.width / (float)size.height));
					if (diffRatio <= previewMinDiffRatio) {
						previewSize = size;
						previewMinDiffRatio = diffRatio;
					}
				}
			}else{
				float diffRatio = Math.abs(screenRatio - ((float)size.width / (float)size.height));
				if (diffRatio <= previewMinDiffRatio) {
					previewSize = size;
					previewMinDiffRatio = diffRatio;
				}
			}
		}
		return previewSize;
	}

	/**
	 * Client for the main WebView. It routes navigations by URL pattern, shows and hides the
	 * progress bar, reads ids from finished URLs, maintains the badge count and reports load
	 * errors.
	 */
	private class CustomWebViewClient extends WebViewClient {

		@RequiresApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri u = request.getUrl();
			String url = u.toString();
			// Saves the scroll offset before leaving, so onPageFinished can restore it when a
			// community list is reloaded.
			CommonData.scrollto = scroll;
			PrintLog.PrintDebug("WebViewLayoutActivity - " + "shouldOverrideUrl ", url);
			new_title_chat.setVisibility(View.GONE);
			new_title_write.setVisibility(View.GONE);

			// On quiz page 2, the new back button closes the screen directly instead of going back
			// through history.
			if (url.contains("quizNum=2")) {
				new_title_back.setVisibility(View.VISIBLE);

				new_title_back.setOnClickListener(view1 -> finish());
			}

			// Lowercase copy used only for the .pdf and .apk suffix checks, so Report.PDF also
			// matches.
			String storeUrl = url.toLowerCase(Locale.ENGLISH);
			// Each app-scheme branch from here on works the same way: it opens the URL, or a fixed
			// deep link, with ACTION_VIEW. If no app handles it, the store listing for the
			// matching package opens instead. It returns true so the WebView does not try to load
			// a scheme it cannot show.
			if (url.startsWith("intent://plusfriend/")) {
				try {
					Intent kakaoIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("kakaoplus://plusfriend/friend/@%ED%9E%88%EB%93%A0%ED%83%9C%EA%B7%B8"));
					startActivity(kakaoIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Intent kakaoStoreIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.kakao.talk"));
					startActivity(kakaoStoreIntent);
				}
				return true;
			} else if(url.contains("alipays://")){
				try {
					Intent aliIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
					startActivity(aliIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Intent aliStoreIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.eg.android.AlipayGphone"));
					startActivity(aliStoreIntent);
				}
				return true;
			} else if(url.contains("payco://")){
				try {
					Intent payIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
					startActivity(payIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Intent payStoreIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.nhnent.payapp"));
					startActivity(payStoreIntent);
				}
				return true;
			} else if (url.startsWith("intent://ti/p/")) {		// 라인 인텐트로 인한 예외 처리
				try {
					Intent lineIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("line://ti/p/@sample_account"));
					startActivity(lineIntent);
				} catch(Exception e) {
					e.printStackTrace();
					Intent lineStoreIntent = new  Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=jp.naver.line.android"));
					startActivity(lineStoreIntent);
				}
				return true;
			} else if (url.startsWith("weixin://")) {			// 위챗으로 인해 추가 처리
				try {
					Intent lineIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("weixin://"));
					startActivity(lineIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Intent weixinStoreIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.tencent.mm"));
					startActivity(weixinStoreIntent);
				}
				return true;
			}else if (url.contains("mqqopensdkapi")) {			// QQ
				return true;
			}

			else if (url.startsWith("intent:hdcardappcardansimclick"))
			{
				String hdcardUrl = "";

				Intent hdcardIntent = null;
				url = url.replace(":hdcardappcardansimclick", "");
				url = url.replace("end;", "scheme=hdcardappcardansimclick;end;");

				try {
					hdcardIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					hdcardUrl = hdcardIntent.getDataString();
					Uri uri = Uri.parse(hdcardUrl);
					startActivity(new Intent(Intent.ACTION_VIEW, uri));

					return true;
				} catch(URISyntaxException e) {
					PrintLog.PrintDebug("URISyntaxException");
					e.printStackTrace();

					return false;
				} catch (ActivityNotFoundException e) {
					PrintLog.PrintDebug("ActivityNotFoundException");
					e.printStackTrace();
					if (hdcardIntent == null) {
						return false;
					}
					String packageName = hdcardIntent.getPackage();
					if (packageName != null) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

						return true;
					}

					return false;
				}
			}
			else if (url.contains("intent://"))
			{
				// Parses a full intent: URI and opens only its data string with ACTION_VIEW. If no
				// app handles it, the store listing for the intent's package opens. A malformed
				// URI, or a missing package, returns false, and the WebView loads the URL itself.
				Intent intent = null;
				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					String localUrl = intent.getDataString();
					Uri uri = Uri.parse(localUrl);
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
					return true;
				} catch (URISyntaxException e) {
					PrintLog.PrintDebug("URISyntaxException");
					e.printStackTrace();

					return false;
				} catch (ActivityNotFoundException e) {
					PrintLog.PrintDebug("ActivityNotFoundException");
					e.printStackTrace();
					if (intent == null) {
						return false;
					}
					String packageName = intent.getPackage();
					if (packageName != null) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

						return true;
					}

					return false;
				}
			}
			else if (url.contains("ahnlabv3mobileplus")) {
				// The branches from here to the store check follow one pattern. Each app scheme
				// opens with ACTION_VIEW and falls back to a fixed store listing. Any other
				// exception returns false, letting the WebView load the URL.
				try {
					Intent ahnIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(ahnIntent);

					return true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Intent ahnCheckStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.ahnlab.v3mobileplus"));
					startActivity(ahnCheckStoreIntent);

					return true;
				} catch (Exception e) {
					e.printStackTrace();

					return false;
				}
			}
			else if (url.startsWith("hdcardappcardansimclick")) {
				/**
				 * 현대카드 안심클릭
				 */
				try {
					Intent hdcardIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(hdcardIntent);

					return true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Intent hdcardStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.hyundaicard.appcard"));
					startActivity(hdcardStoreIntent);

					return true;
				} catch (Exception e) {
					e.printStackTrace();

					return false;
				}
			}
			else if (url.startsWith("droidx3web")) {
				/**
				 * droidx3web
				 */

				try {
					Intent droidx3webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(droidx3webIntent);

					return true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Intent droidx3webStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "net.nshc.droidx3web"));
					startActivity(droidx3webStoreIntent);

					return true;
				} catch (Exception e) {
					e.printStackTrace();

					return false;
				}
			}
			else if (url.startsWith("shinhan-sr-ansimclick"))
			{
				try {
					Intent shinhanIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(shinhanIntent);

					return true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Intent shinhanCheckStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.shcard.smartpay"));
					startActivity(shinhanCheckStoreIntent);

					return true;
				} catch (Exception e) {
					e.printStackTrace();

					return false;
				}
			}
			else if (url.startsWith("mpocket.online.ansimclick"))
			{
				try {
					Intent samsungIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(samsungIntent);
					return true;
				}catch(ActivityNotFoundException e){
					e.printStackTrace();
					Intent samsungCheckStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "kr.co.samsungcard.mpocket"));
					startActivity(samsungCheckStoreIntent);

					return true;
				}
				catch(Exception e){
					e.printStackTrace();

					return false;
				}
			}

			else if (url.startsWith("vguardstart"))
			{
				try {
					Intent vguardstartIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(vguardstartIntent);

					return true;
				}catch(ActivityNotFoundException e){
					e.printStackTrace();
					Intent vguardstartInent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.samsung.android.spaylite"));
					startActivity(vguardstartInent);

					return true;
				}
				catch(Exception e){
					e.printStackTrace();

					return false;
				}
			}

			else if (url.startsWith("mvaccinestartbg"))
			{
				try {
					Intent citibankIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(citibankIntent);

					return true;
				}catch(ActivityNotFoundException e){
					e.printStackTrace();
					Intent citibankInent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "kr.co.citibank.citimobile"));
					startActivity(citibankInent);

					return true;
				}
				catch(Exception e){
					e.printStackTrace();

					return false;
				}
			}

			else if (url.startsWith("ispmobile"))
			{
				try {
					Intent ispmobileIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(ispmobileIntent);

					return true;
				}catch(ActivityNotFoundException e){
					e.printStackTrace();
					Intent ispmobileInent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "kvp.jjy.MispAndroid320"));
					startActivity(ispmobileInent);

					return true;
				}
				catch(Exception e){
					e.printStackTrace();

					return false;
				}
			}
			// 스토어, 다운로드 링크는 외부 앱으로 연다
			else if ((url.startsWith("market://") || url.startsWith("tstore://") || url.startsWith("onestore://"))
					|| (storeUrl.endsWith(".pdf") || storeUrl.endsWith(".apk"))
					|| url.contains(context.getString(R.string.download_url))) {

				// Store schemes, PDF and APK links, and the configured download URL open in an
				// outside app. The page does not change in this view.
				try {
					Intent localIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					context.startActivity(localIntent);
					// After a page containing "tpmn" has loaded, leaving for the store also closes
					// this screen.
					if (checkTPMN)
						activity.finish();
				} catch (ActivityNotFoundException localActivityNotFoundException) {
					localActivityNotFoundException.printStackTrace();
				}
				return true;
			}
			// api전화
			else if (url.startsWith("tel:")) {
				// ACTION_DIAL only fills in the dialer. The user still has to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(url));
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
			// mailto 링크
			else if (url.startsWith("mailto:")) {
				// ACTION_SENDTO with the mailto URI opens only mail apps. If none is installed, a
				// toast says so.
				try {
					Uri emailUri = Uri.parse(url);
					Intent localIntent = new Intent(Intent.ACTION_SENDTO,
							emailUri);
					context.startActivity(localIntent);
				} catch (ActivityNotFoundException localActivityNotFoundException) {
					localActivityNotFoundException.printStackTrace();
					Toast.makeText(
							context,
							context.getString(R.string.txt_no_mail),
							Toast.LENGTH_SHORT).show();
				}
				return true;
			}
			// smsto: 문자링크
			else if (url.startsWith("smsto:")) {

				// smsto:전화번호:메시지 형식을 전화번호와 메시지로 분리
				int pos1 = url.indexOf("smsto:") + 6;
				// Splits smsto:number:body. For "smsto:123:hi", pos1=6, pos2=9, pos3=10 and
				// pos4=12, giving phone "123" and body "hi". For "smsto:123" with no colon, pos2,
				// pos3 and pos4 all fall back to 9, so the body is empty.
				int pos2 = url.indexOf(":", pos1);
				if (pos2 < 0) pos2 = url.length();
				int pos3 = Math.min(pos2 + 1, url.length());
				int pos4 = url.indexOf(":", pos3);
				if (pos4 < 0) pos4 = url.length();
				String phone = url.substring(pos1, pos2);
				String body = url.substring(pos3, pos4);
				Uri smsUri = Uri.parse("smsto:" + phone);
				Intent localIntent = new Intent(Intent.ACTION_SENDTO,
						smsUri);
				localIntent.putExtra("sms_body", body);
				context.startActivity(localIntent);
				return true;
			}
			// sms: 문자링크
			else if (url.startsWith("sms:")) {
				// sms:전화번호;메시지; 형식을 전화번호와 메시지로 분리
				int pos1 = url.indexOf("sms:") + 4;
				// Same split with semicolons. For "sms:123;hi;", pos1=4, pos2=7, pos3=8 and
				// pos4=10, giving phone "123" and body "hi". Both forms are sent as an smsto: URI.
				int pos2 = url.indexOf(";", pos1);
				if (pos2 < 0) pos2 = url.length();
				int pos3 = Math.min(pos2 + 1, url.length());
				int pos4 = url.indexOf(";", pos3);
				if (pos4 < 0) pos4 = url.length();
				String phone = url.substring(pos1, pos2);
				String body = url.substring(pos3, pos4);
				Uri smsUri = Uri.parse("smsto:" + phone);
				Intent localIntent = new Intent(Intent.ACTION_SENDTO,
						smsUri);
				localIntent.putExtra("sms_body", body);
				context.startActivity(localIntent);
				return true;
			} else if (url.contains("hiddentagstore")) {
				Intent intent = new Intent(context, StoreWebViewLayout.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
				return true;
			} else {
				// Event links load in this same view and return true, so the default load does not
				// run a second time.
				if (url.contains("event=1")) {
					view.loadUrl(url);
					return true;
				} else if (url.contains("/up_setCategory.acc")) {
					Intent intent = new Intent(context, GoneWebViewLayout.class);
					intent.putExtra("url", url);
					intent.putExtra("footer", false);
					context.startActivity(intent);

					return true;
				} else if (url.contains("/community_Review.comm") ||
						url.contains("/community_Talk.comm") ||
						url.contains("/community_Tip.comm")) {
					// Community list links also reload the advertise page's WebView through its
					// static url and loadWebview. Then false lets this view load the URL as well.
					PrintLog.PrintVerbose("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					AdvertisePageActivity.url = url;
					((AdvertisePageActivity) AdvertisePageActivity.context).loadWebview();
				}
				// 처리되지 않은 url들은 webview 에서 처리한다.
				return false;
			}
		}

		/**
		 * Runs at the start of every main-frame load. It shows the version-specific progress bar
		 * and clears checkError, so an earlier failure does not block this load's report handling.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 페이지가 열리기 시작할때 작업한다.
			super.onPageStarted(view, url, favicon);
			PrintLog.PrintVerbose("WebViewLayoutActivity onPageStarted");

			// A scale of 1 asks for the smallest initial zoom. The view then clamps it so wide
			// pages start zoomed out.
			view.setInitialScale(1);

			if (StaticData.isNewVer)
				new_progress.setVisibility(View.VISIBLE);
			else
				progress.setVisibility(View.VISIBLE);

			checkError = false;

			if (url.contains("tpmn")) {
				checkTPMN = true;
			}

			String review_no = null;
			if (context instanceof AdvertisePageActivity) {
				review_no = ((AdvertisePageActivity) context).review;
			}
		}

		/**
		 * Asks the community page to refresh one debate entry, using the number saved from the
		 * detail URL and the logged-in user. The number is then cleared, so the refresh runs once
		 * per detail visit.
		 */
		private void reloadData_debate() {
			//토론데이터 갱신
			String user_number = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");

			PrintLog.PrintWarn("reloadData_debate : " + StaticData.debate_no + ", "
					+ user_number);

			webview.loadUrl("javascript:reloadData_debate('"
					+ StaticData.debate_no + "','" + user_number + "')");

			StaticData.debate_no = null;
		}

		private void reloadData_review() {
			//리뷰데이터 갱신

			String user_number = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");

			PrintLog.PrintWarn("reloadData_review : " + StaticData.review_no + ", "
					+ user_number);

			webview.loadUrl("javascript:reloadData_review('"
					+ StaticData.review_no + "','" + user_number + "')");

			StaticData.review_no = null;
		}

		private void reloadData_info() {
			//정보데이터 갱신
			String user_number = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");

			PrintLog.PrintWarn("reloadData_info : " + StaticData.info_no + ", "
					+ user_number);

			webview.loadUrl("javascript:reloadData_info('"
					+ StaticData.info_no + "','" + user_number + "')");

			StaticData.info_no = null;
		}

		/**
		 * Subresources ending in .pdf or .apk are also offered to an outside app, while the
		 * WebView goes on loading the resource.
		 */
		public void onLoadResource(WebView view, String url) {

			String storeUrl = url.toLowerCase(Locale.ENGLISH);
			if (storeUrl.endsWith(".pdf") || storeUrl.endsWith(".apk")) {
				Intent localIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				try {
					context.startActivity(localIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}

			super.onLoadResource(view, url);
		}

		/**
		 * Handles main-page load failures. It marks checkError, clears the advertise page's
		 * checkBack, hides the progress bar and replaces the error page with about:blank. It then
		 * shows a non-cancelable dialog whose OK closes the screen.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			checkError = true;
			if (context instanceof AdvertisePageActivity)
				((AdvertisePageActivity) context).checkBack = false;
			if (StaticData.isNewVer)
				new_progress.setVisibility(View.GONE);
			else
				progress.setVisibility(View.GONE);
			PrintLog.PrintDebug("onReceivedError : " + description);
			view.loadUrl("about:blank");

			AlertDialog.Builder alertDialog;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				alertDialog = new AlertDialog.Builder(context,
						android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
			} else {
				alertDialog = new AlertDialog.Builder(context,
						AlertDialog.THEME_DEVICE_DEFAULT_DARK);

			}
			alertDialog.setCancelable(false);
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

			if (description.equals(null) || description == null) {
				description = getString(R.string.network_connect_check);
			}

			alertDialog.setMessage(description);
			alertDialog.setTitle(R.string.content_description);
			alertDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});

			try {
				alertDialog.show();
			} catch(Exception e){
				e.printStackTrace();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 페이지가 열리고 나서 작업한다.
			PrintLog.PrintDebug("WebViewLayoutActivity - " + "onPageFinished ", url);
			// Takes the query after '?' and keeps the value of the last parameter whose text
			// contains the key. For "goodsdetail.gs?brand_no=7&page=2", the parts are "brand_no=7"
			// and "page=2", so brand_no becomes "7". A URL with no '?' throws here.
			if (url.contains("/goodsdetail.gs")) {
				String[] urls = url.split("\\?");
				String fullurl = urls[1];
				String[] urls2 = fullurl.split("&");
				int target = -1;

				for (int i = 0; i < urls2.length; i++) {
					if (urls2[i].contains("brand_no")) {
						target = i;
					}
				}

				if (target != -1) {
					StaticData.brand_no = urls2[target].split("=")[1];
				}
			}

			if (url.contains("/tradeDetail.tr")) {
				String[] urls = url.split("\\?");
				String fullurl = urls[1];
				String[] urls2 = fullurl.split("&");
				int target = -1;

				for (int i = 0; i < urls2.length; i++) {
					if (urls2[i].contains("trade_no")) {
						target = i;
					}
				}

				if (target != -1) {
					StaticData.trade_no = urls2[target].split("=")[1];
				}
			}

			// The key "no" matches any parameter containing those letters, and the last match
			// wins. For "?no=12&page=3", debate_no is "12". Returning to the list page later uses
			// this to run reloadData_debate.
			if (url.contains("/community_TalkMore.comm")) {
				String[] urls = url.split("\\?");
				String fullurl = urls[1];
				String[] urls2 = fullurl.split("&");
				int target = -1;

				for (int i = 0; i < urls2.length; i++) {
					if (urls2[i].contains("no")) {
						target = i;
					}
				}

				if (target != -1) {
					StaticData.debate_no = urls2[target].split("=")[1];
					PrintLog.PrintVerbose("reloadData_debate : " + StaticData.debate_no);
				}
			}

			if (url.contains("/community_ReviewMore.comm")) {
				String[] urls = url.split("\\?");
				String fullurl = urls[1];
				String[] urls2 = fullurl.split("&");
				int target = -1;

				for (int i = 0; i < urls2.length; i++) {
					if (urls2[i].contains("no")) {
						target = i;
					}
				}

				if (target != -1) {
					StaticData.review_no = urls2[target].split("=")[1];
				}
			}

			if (url.contains("/community_TipMore.comm")) {
				String[] urls = url.split("\\?");
				String fullurl = urls[1];
				String[] urls2 = fullurl.split("&");
				int target = -1;

				for (int i = 0; i < urls2.length; i++) {
					if (urls2[i].contains("no")) {
						target = i;
					}
				}

				if (target != -1) {
					StaticData.info_no = urls2[target].split("=")[1];
				}
			}

			// Chinese ("zh") maps to "cn", the suffix used in the news page path below.
			String language = ReturnSystemData.getInstance(context).getSystemLanguage();
			if("zh".equals(language)) language = "cn";

			// The banner frame is shown only on ranking, brand, plus-content, news, brand-list and
			// banner pages, and hidden on every other page.
			if (url.contains("getRankList3") || url.contains("getBrandDetail3")
					|| url.contains("new_hiddentag/pluscontent") || url.contains("/appservice/news_" + language) || url.contains("brand_list_")
					|| url.contains("banner_")) {
				banner.setVisibility(View.VISIBLE);
			} else {
				banner.setVisibility(View.GONE);
			}

			// Cookies are written to storage after each load so login state survives restarts.
			// CookieSyncManager is used only before API 21.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.getInstance().sync();
			} else {
				CookieManager.getInstance().flush();
			}

			if (StaticData.isNewVer)
				new_progress.setVisibility(View.GONE);
			else
				progress.setVisibility(View.GONE);

			if (context instanceof AdvertisePageActivity)
				((AdvertisePageActivity) context).checkBack = false;

			// After a successful load of the report start page on an advertise screen without
			// reg_gubun, the label image is sent to the page. reportPage is set so back then
			// closes the screen.
			if (!checkError && url.contains("report_start")) {
				if (context instanceof AdvertisePageActivity) {
					if (((AdvertisePageActivity) context).reg_gubun == null) {
						reportImageUpload();
						reportPage = true;
					}
				}
			} else if ((!checkError && url.contains("https://www.app-server.example/newNotice.asp"))
					|| (url.contains("https://www.app-server.example/newNotice.asp"))
					) {
				// 알림 페이지를 보면 알림 배지 수를 전체 배지 수에서 뺀다
				int alert_badge = SmartHologramSharedPrefrerence.getSharePrefrerenceIntData(WebViewLayoutActivity.this, "alert_badge");
				// Example: full_badge 10 with alert_badge 3 gives full_badge 7. alert_badge is
				// reset to 0 and the launcher icon shows 7.
				int full_badge = SmartHologramSharedPrefrerence.getSharePrefrerenceIntData(WebViewLayoutActivity.this, "full_badge");

				full_badge = full_badge - alert_badge;

				SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(WebViewLayoutActivity.this, "alert_badge", 0);
				SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(WebViewLayoutActivity.this, "full_badge", full_badge);
				ShortcutBadger.applyCount(WebViewLayoutActivity.this, full_badge);
			}

			// A saved detail number means the user came back from a detail page. The list entry is
			// refreshed and the scroll position saved before leaving is restored.
			if (url.contains("/community_Talk.comm") && StaticData.debate_no != null) {
				PrintLog.PrintWarn("reloadData_debate");
				reloadData_debate();
				webview.scrollTo(0, CommonData.scrollto);
			}

			if (url.contains("/community_Review.comm") && StaticData.review_no != null) {
				PrintLog.PrintWarn("reloadData_review");
				reloadData_review();
				webview.scrollTo(0, CommonData.scrollto);
			}

			if (url.contains("/community_Tip.comm") && StaticData.info_no != null) {
				PrintLog.PrintWarn("reloadData_info");
				reloadData_info();
				webview.scrollTo(0, CommonData.scrollto);
			}
		}

		/**
		 * Hands the SslErrorHandler to SslAlertPopup, which decides whether to proceed or cancel.
		 * If the popup cannot be shown, the exception is swallowed and the handler is never
		 * answered.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			try {
				SslAlertPopup sslAlertPopup = new SslAlertPopup(handler, context, error);
				sslAlertPopup.show();
			} catch(Exception e){
			}
		}

		/**
		 * This callback fires for subresources as well as the page. So an HTTP 500 on any request
		 * shows a toast and closes the screen, while other status codes are only logged.
		 */
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			PrintLog.PrintDebug("onReceivedError : " + errorResponse.getStatusCode());
			PrintLog.PrintDebug("onReceivedError : " + errorResponse.toString());
			if(errorResponse.getStatusCode() == 500){
				Toast.makeText(context, R.string.donotcer, Toast.LENGTH_SHORT).show();
				WebViewLayoutActivity.this.finish();
			}
			super.onReceivedHttpError(view, request, errorResponse);
		}
	}

}

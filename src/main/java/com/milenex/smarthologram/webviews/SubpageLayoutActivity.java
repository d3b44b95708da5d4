package com.milenex.smarthologram.webviews;

import static com.milenex.smarthologram.utills.PrintLog.PrintDebug;
import static com.milenex.smarthologram.utills.PrintLog.PrintError;
import static com.milenex.smarthologram.utills.PrintLog.PrintVerbose;
import static com.milenex.smarthologram.utills.PrintLog.PrintWarn;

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
import android.graphics.Color;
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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.chatting.webChattingActivity;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.popup.AdsPopup;
import com.milenex.smarthologram.popup.PointEarnedPopup;
import com.milenex.smarthologram.popup.SelectPicturesPopup;
import com.milenex.smarthologram.popup.SslAlertPopup;
import com.milenex.smarthologram.scan.ScanActivity;
import com.milenex.smarthologram.utills.CommonData;
import com.milenex.smarthologram.utills.ConvertData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class SubpageLayoutActivity extends FragmentActivity {
	/**
	 * Request codes for requestPermissions. onRequestPermissionsResult has branches for
	 * APP_PERMISSION_READ, APP_PERMISSION_MULTI_IMAGES and WRITE_EXTERNAL_STORAGE. Any other code
	 * goes to its final branch, which saves img_path. That includes
	 * APP_PERMISSION_CAMERA_LOCATION, which the image context menu uses.
	 */
	public final int APP_PERMISSION_CAMERA_LOCATION = 123456;
	public final int WRITE_EXTERNAL_STORAGE = 1234;
	public final int APP_PERMISSION_READ = 12345;
	public final int APP_PERMISSION_MULTI_IMAGES = 1234567;
	/**
	 * Message code that mHandler answers by taking a WebView screenshot on the UI thread.
	 * checkStoragePermission sends it once storage access is already granted.
	 */
	public final int CAPTURE_ACTIVITY = 20;

	public final int CHANGE_TRIGER = 2000;
	public final int CHANGE_PAGE = 3000;

	/**
	 * These fields are static so other classes can reach the current screen's WebView and context.
	 * onCreate assigns them, so they always refer to the most recently created instance.
	 */
	public static WebView webview_main_sub;
	public static Context context;
	FragmentActivity activity;
	/**
	 * url is the page this screen shows. The CustomWebViewClient list branch, the detail branches
	 * and the footer tabs rewrite it, and onResume matches it to choose footer icons and
	 * JavaScript reloads. When post is non-null, loadWebview sends post as the body of a POST to
	 * url instead of loading it with GET.
	 */
	public static String url;
	public static String post;
	/**
	 * Both come from the intent extras "login" and "re_login". login_page switches loadWebview to
	 * the login flow. re_login decides in setLoginView whether the footer and the divider line
	 * stay visible on the login page.
	 */
	public static Boolean login_page;
	public static Boolean re_login;

	private static final String OAUTH_CLIENT_NAME = "HiddenTag";
	/**
	 * catchHander takes CATCH_POINT_SIGNAL messages whose obj is a content id string and stores it
	 * in id. sendPoint later sends that id as content_id when the user taps the earn button. A
	 * non-string obj is caught and leaves id unchanged.
	 */
	public static final int CATCH_POINT_SIGNAL = 1;
	public static Handler catchHander;
	public Handler mHandler;
	private String id;
	/**
	 * Target of the most recent loadURL call. The Runnable posted by loadURL reads this field when
	 * it runs, not the parameter, so the last value assigned before the Runnable runs is the one
	 * loaded.
	 */
	private String mUrl;

	private RelativeLayout new_main_title_relative;
	private ProgressBar progress;
	private ProgressBar new_progress;

	FrameLayout adView_sub;
	FrameLayout banner;
	RelativeLayout back_arrow_sub_RL;
	ImageView floating_scan, floating_discrimination, floating_trade, floating_qna, floating_review, floating_talk;
	ImageView maked_floating_action_btn;

	RelativeLayout floating_relative;
	private final int ID_SAVEIMAGE = 0;
	public boolean reportPage = false;
	public boolean checkError = false;
	/**
	 * Latest vertical scroll offset, updated by the scroll listener from API 23.
	 * shouldOverrideUrlLoading copies it into CommonData.scrollto on every link tap, so a later
	 * item reload can scroll back to the same place.
	 */
	int scroll;

	public static LinearLayout footer_sub;
	LinearLayout footer_ll_01, footer_ll_02, footer_ll_03, footer_ll_04, footer_ll_05;
	ImageView footer_sub_01, footer_sub_02, footer_sub_03, footer_sub_04, footer_sub_05;
	ImageView hiddentag_new_logo_sub, back_arrow_sub;
	View line1;

	/**
	 * These are set together with the title logo by the URL matching in onResume and
	 * onPageStarted. topMenuNum is 0, 1, 2 or 3 for the review, talk, tip and fake community
	 * lists. search_mode is 0 for goods pages and 1 for trade pages.
	 */
	int topMenuNum, chagepage, search_mode;
	/**
	 * page is set in onPageFinished: 1 for review, 2 for talk, 3 for tip and 4 for trade. When a
	 * write screen opened from the floating menu sets newWrite, onResume compares page with
	 * getNewWriteNum to decide which list to refresh.
	 */
	public static int page;
	/**
	 * afterDelete makes onResume call all four list refresh functions once. categoryurl_back is
	 * set when the category settings page opens, so the last list in categoryurl is reloaded on
	 * return. canmove and pageMoveSwitch are public flags that the URL matching also sets.
	 */
	public static boolean newWrite, afterDelete, categoryurl_back, canmove = true, pageMoveSwitch;
	boolean firstChange = false;
	public static int getNewWriteNum;
	public static String categoryurl;
	public WebBackForwardList webBackForwardList;
	public String backTargetUrl;
	public String search_keword;
	String review;
	private Bitmap mTitleImg;
	float moveX = 0.0F;
	public byte[] img;

	LinearLayout floating_menu_list;

	PopularPageWebChromeClient client;
	AdRequest adRequest;

	//google
	private static final int GOOGLE_SIGN_IN = 9001;
	/**
	 * Request codes checked in onActivityResult. REQUEST_CODE has the same value as the literal
	 * 1000 that LoginLine passes, so LINE login results reach the LINE branch. Facebook and QQ
	 * results are accepted but nothing is done with them.
	 */
	private static final int FACEBOOK_SIGN_IN = 64206;
	private static final int QQ_SIGN_IN = 11101;
	private static final int REQUEST_CODE = 1000;
	GoogleSignInClient googleSignInClient;

	//inserUserHistory
	private String uniq = null;
	private GoogleApiClient mGoogleApiClient = null;
	private RelativeLayout earnBtn;
	TextView earnBtnText;

	/**
	 * CALL_GALLERY is for a single image picked in the document picker, and that result goes on to
	 * the cropper. CALL_MULTI_IMAGES is for the multi-select chooser, whose results are decoded
	 * and uploaded without cropping.
	 */
	private int CALL_GALLERY = 100;
	private int CALL_MULTI_IMAGES = 111;


	/**
	 * Builds the screen. It binds the views and sends every back, footer and floating-item click
	 * to backBtnListener. It installs the WebView settings, the JavaScript bridge and both
	 * clients. Then it reads the launch extras and loads url. Setup still runs for this instance
	 * after the restart branch below calls finish(), because finish() does not return from
	 * onCreate.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// A non-null bundle means the system is recreating this activity. Starting the intro
		// screen with CLEAR_TASK and NEW_TASK drops the whole back stack, so the static state
		// shared by the screens is rebuilt from the beginning rather than restored
		// half-initialised.
		if(savedInstanceState != null){
			ComponentName componentName = new ComponentName(getPackageName(), "com.milenex.smarthologram.IntroActivity");

			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setComponent(componentName);
			startActivity(intent);
			finish();
		}

		PrintLog.PrintVerbose("Activity : SubpageLayoutActivity");
		super.onCreate(savedInstanceState);
		// FLAG_SECURE stops screenshots and screen recording of this window and blanks its preview
		// in the recent-apps list.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.activity_newhiddentag_subpage);

		context = this;
		activity = this;

		// uniq is read once here and reused by sendPoint as the uniq parameter of the
		// point-history request.
		uniq = ReturnSystemData.getInstance(activity).getUniq();

		earnBtn = (RelativeLayout) findViewById(R.id.earnedButtonCon);
		earnBtnText = (TextView) findViewById(R.id.earnedButton);
		earnBtnText.setText("+5P " + getString(R.string.txt_earned));

		webview_main_sub = (WebView) findViewById(R.id.webview_main_sub);

		progress = (ProgressBar) findViewById(R.id.loading_progress);
		new_progress = (ProgressBar) findViewById(R.id.check_progress);

		banner = (FrameLayout) findViewById(R.id.banner);
		adView_sub = (FrameLayout) findViewById(R.id.adView_sub);
		back_arrow_sub = (ImageView)findViewById(R.id.back_arrow_sub);
		back_arrow_sub_RL = (RelativeLayout)findViewById(R.id.back_arrow_sub_RL);
		floating_relative = (RelativeLayout)findViewById(R.id.floating_relative);
		floating_menu_list = (LinearLayout) findViewById(R.id.floating_menu_list);
		maked_floating_action_btn = (ImageView) findViewById(R.id.maked_floating_action_btn);
		floating_scan = (ImageView) findViewById(R.id.floating_scan);
		floating_discrimination = (ImageView) findViewById(R.id.floating_discrimination);
		floating_trade = (ImageView) findViewById(R.id.floating_trade);
		floating_qna = (ImageView) findViewById(R.id.floating_qna);
		floating_review = (ImageView) findViewById(R.id.floating_review);
		floating_talk = (ImageView) findViewById(R.id.floating_talk);
		line1 = findViewById(R.id.line1);

		footer_sub = (LinearLayout) findViewById(R.id.footer_sub);
		footer_sub_01 = (ImageView) findViewById(R.id.footer_sub_01);
		footer_sub_02 = (ImageView) findViewById(R.id.footer_sub_02);
		footer_sub_03 = (ImageView) findViewById(R.id.footer_sub_03);
		footer_sub_04 = (ImageView) findViewById(R.id.footer_sub_04);
		footer_sub_05 = (ImageView) findViewById(R.id.footer_sub_05);

		footer_ll_01 = (LinearLayout) findViewById(R.id.footer_ll_01);
		footer_ll_02 = (LinearLayout) findViewById(R.id.footer_ll_02);
		footer_ll_03 = (LinearLayout) findViewById(R.id.footer_ll_03);
		footer_ll_04 = (LinearLayout) findViewById(R.id.footer_ll_04);
		footer_ll_05 = (LinearLayout) findViewById(R.id.footer_ll_05);

		new_main_title_relative = (RelativeLayout)findViewById(R.id.new_main_title_relative);
		hiddentag_new_logo_sub = (ImageView)findViewById(R.id.hiddentag_new_logo_sub);

		back_arrow_sub.setOnClickListener(backBtnListener);
		back_arrow_sub_RL.setOnClickListener(backBtnListener);

		footer_sub_01.setOnClickListener(backBtnListener);
		footer_sub_02.setOnClickListener(backBtnListener);
		footer_sub_03.setOnClickListener(backBtnListener);
		footer_sub_04.setOnClickListener(backBtnListener);
		footer_sub_05.setOnClickListener(backBtnListener);

		footer_ll_01.setOnClickListener(backBtnListener);
		footer_ll_02.setOnClickListener(backBtnListener);
		footer_ll_03.setOnClickListener(backBtnListener);
		footer_ll_04.setOnClickListener(backBtnListener);
		footer_ll_05.setOnClickListener(backBtnListener);

		floating_scan.setOnClickListener(backBtnListener);
		floating_discrimination.setOnClickListener(backBtnListener);
		floating_trade.setOnClickListener(backBtnListener);
		floating_qna.setOnClickListener(backBtnListener);
		floating_review.setOnClickListener(backBtnListener);
		floating_talk.setOnClickListener(backBtnListener);
		floating_relative.setOnClickListener(backBtnListener);

		// The settings, the JavaScript bridge named "Mobile" and the WebViewClient are installed
		// before the first loadUrl at the end of onCreate. Objects added with
		// addJavascriptInterface are only visible to pages loaded after the call, so this order
		// lets the first page see the bridge.
		setWebSettings(webview_main_sub);
		SetJsInterface(new WebViewJSInterface(this, activity), "Mobile");
		setWebClient();
		// Before API 21 cookie persistence goes through CookieSyncManager. The instance must exist
		// before onResume, onPause and onPageFinished call getInstance, so it is created here.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(this);
		}
		Intent intent = getIntent();
		img = getIntent().getByteArrayExtra("img");
		imgUrl = intent.getStringExtra("imgUrl");
		url = intent.getStringExtra("url");
		pushlist_id = intent.getStringExtra("pushlist_id");
		check_landing = intent.getStringExtra("check_landing");

		login_page = intent.getBooleanExtra("login", false);
		re_login = intent.getBooleanExtra("re_login", false);

		if (check_landing != null) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		loading_popup = intent.getStringExtra("loading_popup");

		reg_gubun = intent.getStringExtra("reg_gubun");

		// When no URL was passed and the login extra is set, the screen falls back to the login
		// page. From here on url must be non-null, because the contains checks below call methods
		// on it.
		if(("".equals(url) || url == null) && login_page){
			url = "https://www.app-host.example/up_login.nw";
		}
		// The keyboard listener that hides the footer is attached only in the new layout, and
		// never on the password-find, join or login pages.
		if(!url.contains("up_pwdFind.acc") && !url.contains("up_join") && !url.contains("/up_login.nw")) {
			if (StaticData.isNewVer) {
				setListenerToKeyboard();
			}
		}

		client = new PopularPageWebChromeClient(this);
		client.setWebView(webview_main_sub);
		setWebChromeClient(client);


		// This Handler is created on the UI thread without an explicit Looper, so it uses that
		// thread's looper. CAPTURE_ACTIVITY messages therefore run captureActivity on the UI
		// thread, which reading the view's drawing cache requires.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == CAPTURE_ACTIVITY) {
					//Screenshot
					captureActivity();
				}
			}
		};

		// Other screens can reach this static handler. Only CATCH_POINT_SIGNAL is acted on;
		// messages with any other what value are ignored.
		catchHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == CATCH_POINT_SIGNAL) {
					// 광고리스트 detailPage로 진입 시
					try {
						id = (String) msg.obj;
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		// View.setOnScrollChangeListener exists from API 23. Below that, scroll keeps its initial
		// 0, so item reloads scroll to the top.
		if(Build.VERSION.SDK_INT >= 23) {
			webview_main_sub.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					scroll = scrollY;
				}
			});
		}

		// 포인트 적립 버튼(appEarnPoint)
		earnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent only when ReturnSystemData reports a network connection.
				// Otherwise a network alert is shown, no spinner appears and nothing is sent. The
				// spinner shown here is hidden again in sendPoint.onPostExecute.
				if(ReturnSystemData.getInstance(context).checkNetwork()) {
					if (StaticData.isNewVer) {
						new_progress.setVisibility(View.VISIBLE);
					} else {
						progress.setVisibility(View.VISIBLE);
					}
					new sendPoint().execute();
				}
				else {
					ReturnSystemData.getInstance(context).showAlertNetworkDialog(context);
				}
			}
		});

		// floating button(new)
		maked_floating_action_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAddButtonClicked();
			}
		});

		// url is loaded here, and loadWebview then starts further loads. loadWebview ends with a
		// POST to categoryurl, which equals url at this point. The final request is therefore url
		// with the parameters as query string, plus the encrypted copy of the same parameters as
		// body.
		webview_main_sub.loadUrl(url);
		categoryurl = url;

		loadWebview();

		// The event list also opens AdsPopup on top of this screen.
		if(url.contains("/up_eventList.nw")) {
			Intent intentEvent = new Intent(context, AdsPopup.class);
			startActivity(intentEvent);
		}
	}

	/**
	 * Hides the title bar and the ad frame. onPageFinished calls this after every page, so neither
	 * is visible once a page has loaded.
	 */
	private void admob() {
		new_main_title_relative.setVisibility(View.GONE);
		adView_sub.setVisibility(View.GONE);
	}

	/**
	 * Runs each time the screen returns to the foreground. It forwards a pending scan result,
	 * resets and then sets the footer icon and logo from url, and reloads an item that was edited
	 * on a detail page. It also reloads the category list when returning from category settings,
	 * and asks the page to refresh its list after a new post or a delete.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Set to true on every resume. The blocallyEvent branch of shouldOverrideUrlLoading sets
		// it to false just before opening the event screen.
		StaticData.noaction = true;
		overridePendingTransition(0, 0);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().startSync();  //sync
		}


		if (StaticData.scan_yn) { // scan -> scan 하는 경우 예외처리
			sendScanData();
			StaticData.scan_yn = false;
		}

		// changedeactivation shows the floating button and switches all five footer icons to their
		// inactive images. The branch chain below then lights the one matching url, and its final
		// else hides the floating button for pages without a write menu.
		changedeactivation();
		change_title(0);
		maked_floating_action_btn.setVisibility(View.VISIBLE);
		pageMoveSwitch = false;
		PrintLog.PrintVerbose(" Resume url : " + url);
		// The branches are checked in order and the first match wins. Example: for a url
		// containing "/goodsdetail.gs?brand_no=7", the four community tests fail and the goods
		// branch lights footer icon 2 and sets search_mode to 0.
		if (url.contains("/community_Review.comm") || url.contains("community_ReviewMore")) {
			hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
			topMenuNum = 0;
			pageMoveSwitch = true;
			PrintLog.PrintVerbose("url 1 : " + url);
		} else if (url.contains("/community_Talk.comm") || url.contains("/community_TalkMore.comm") ||
				(url.contains("community_ReviewAdd") && url.contains("commu_flag=2"))) {
			footer_sub_04.setImageResource(R.drawable.activation_qna);
			hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
			topMenuNum = 1;
			pageMoveSwitch = true;
			PrintLog.PrintVerbose("url 2 : " + url);
		} else if (url.contains("/community_Tip.comm") || url.contains("/community_TipMore.comm")) {
			hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
			topMenuNum = 2;
			pageMoveSwitch = true;
			PrintLog.PrintVerbose("url 3 : " + url);
		}else if (url.contains("/community_Fake.comm")) { // QnA
			hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
			topMenuNum = 3;
			pageMoveSwitch = true;
			PrintLog.PrintVerbose("url 4 : " + url);
		} else if (url.contains("/goods.gs") || url.contains("/goodsdetail.gs")) {
			footer_sub_02.setImageResource(R.drawable.activation_product);
			change_title(1);
			search_mode = 0;
			PrintLog.PrintVerbose("url 5 : " + url);
		} else if(url.contains("/trade.tr") || url.contains("/tradeDetail.tr") || url.contains("writeTrade.tr")){
			footer_sub_03.setImageResource(R.drawable.activation_trade);
			change_title(1);
			search_mode = 1;
			PrintLog.PrintVerbose("url 6 : " + url);
		} else if (url.contains("/up_magazine.nw") || url.contains("up_magazine_detail.nw") || url.contains("appservice") || url.contains("PostView.naver")) {
			footer_sub_05.setImageResource(R.drawable.activation_magazine);
			hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_magazine);
			change_title(2);
			PrintLog.PrintVerbose("url 7 : " + url);
		} else if (url.contains("/up_eventList.nw")) {
			hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_event);
			change_title(2);
			PrintLog.PrintVerbose("url 8  : " + url);
		} else {
			PrintLog.PrintVerbose("url 9 : " + url);
			change_title(2);
			maked_floating_action_btn.setVisibility(View.INVISIBLE);
		}

		//polling
		if (url.contains("/community_TalkMore.comm") && StaticData.debate_no != null) {
			// onPageFinished stored the number of the last detail item shown. When the screen
			// resumes on that detail URL, the page's reload function refreshes just that item and
			// the scroll offset saved at the last link tap is restored. Each reload helper clears
			// its number, so this runs once per recorded value.
			PrintWarn("reloadData_debate");
			reloadData_debate();
			webview_main_sub.scrollTo(0, CommonData.scrollto);
		}
		if (url.contains("community_ReviewMore") && StaticData.review_no != null) {
			PrintWarn("reloadData_review");
			reloadData_review();
			webview_main_sub.scrollTo(0, CommonData.scrollto);

		}
		if (url.contains("/community_TipMore.comm") && StaticData.info_no != null) {
			PrintWarn("reloadData_info");
			reloadData_info();
			webview_main_sub.scrollTo(0, CommonData.scrollto);
		}
		if (url.contains("/tradeDetail.tr") && StaticData.trade_no != null) {
			PrintWarn("reloadData_trade");
			reloadData();
			webview_main_sub.scrollTo(0, CommonData.scrollto);
		}
		if (url.contains("/goodsdetail.gs") && StaticData.brand_no != null) {
			PrintWarn("reloadData_brand");
			reloadData_brand();
			webview_main_sub.scrollTo(0, CommonData.scrollto);
		}

		// categoryurl holds the last list page. After visiting category settings, its footer icon
		// and logo are restored and loadWebview reloads it. categoryurl is cleared afterwards, so
		// later resumes skip this block until a list page sets it again.
		if (categoryurl != null && categoryurl_back) {
			PrintVerbose("반응 1 ");

            int SdkVersion = Build.VERSION.SDK_INT;
			changedeactivation();
			change_title(0);
			if (categoryurl.contains("/community_Review.comm")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
				topMenuNum = 0;
				pageMoveSwitch = true;
			} else if (categoryurl.contains("/community_Talk.comm")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
				footer_sub_04.setImageResource(R.drawable.activation_qna);
			} else if (categoryurl.contains("/community_Tip.comm")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
				topMenuNum = 2;
				pageMoveSwitch = true;
			} else if (categoryurl.contains("/community_Fake.comm")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
				topMenuNum = 3;
				pageMoveSwitch = true;
			} else if (categoryurl.contains("/goods.gs")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_product);
				footer_sub_02.setImageResource(R.drawable.activation_product);
				change_title(1);
				search_mode = 0;
			} else if (categoryurl.contains("/trade.tr")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_trade);
				footer_sub_03.setImageResource(R.drawable.activation_trade);
				change_title(1);
				search_mode = 1;
			}
			loadWebview();
			categoryurl = null;
		}

		// Example: a talk post was written from the floating menu, and onPageFinished had set page
		// to 2. If getNewWriteNum is also 2, TalkpopflagFnc runs, the view scrolls to the top and
		// newWrite is cleared. If the numbers differ, newWrite stays set until a matching page
		// resumes.
		if (newWrite) {
			if (page == getNewWriteNum) {
				switch (getNewWriteNum) {
				case 1:
					webview_main_sub.loadUrl("javascript:ReviewpopflagFnc()");
					break;
				case 2:
					webview_main_sub.loadUrl("javascript:TalkpopflagFnc()");
					break;
				case 3:
					webview_main_sub.loadUrl("javascript:TippopflagFnc()");
					break;
				case 4:
					webview_main_sub.loadUrl("javascript:tradepopflagFnc()");
					break;
				}
				webview_main_sub.scrollTo(0, 0);
				newWrite = false;
			}
		}
		// After a delete, all four refresh functions are called whatever page is shown, and the
		// flag is cleared so this happens once.
		if (afterDelete) {
			webview_main_sub.loadUrl("javascript:ReviewpopflagFnc()");
			webview_main_sub.loadUrl("javascript:TalkpopflagFnc()");
			webview_main_sub.loadUrl("javascript:TippopflagFnc()");
			webview_main_sub.loadUrl("javascript:tradepopflagFnc()");
			afterDelete = false;
		}
	}

	/**
	 * Builds the shared parameter string from the OS, app type, language, user number, device id,
	 * liked categories, login flag and go_url. It then loads url in one of three ways: as a POST
	 * of post when post is set, as an encrypted POST for the exact login page, or as a GET through
	 * setImgAndLoadUrl. Every path ends with the encrypted POST to categoryurl at the bottom.
	 */
	public void loadWebview() {
		PrintVerbose("반응 2 ");

		String pick = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context,
				"like_category");

		// A login flag of "1" selects the member number. Any other stored value sends the
		// device-level user number instead.
		String loging_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "loging_flag");
			String user;
			if ("1".equals(loging_flag)) {
				user = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_master_no");
			} else {
				user = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_number");
			}


		String go_url = null;
		if(getIntent().getExtras() != null) {
			go_url = getIntent().getExtras().getString("go_url");
		}

		// CustomWebViewClient.loadWebview, the blocallyEvent branch and backBtnListener each build
		// their own copy of this string. The blocallyEvent copy leaves out go_url, and the
		// listener always sends go_url=null as literal text.
		String data = "os=1&version=06.04.05&app_gubun=1&lang=" + ReturnSystemData.getInstance(context).getSystemLanguage()
				+ "&user_no=" + user + "&uniqno=" + ReturnSystemData.getInstance(context).getDeviceID()
				+ "&user_like_category=" + pick + "&login_flag=" + loging_flag + "&go_url=" + go_url;

		if (post != null){
			postUrl(url, post);
		}else if(url != null) {
			if(StaticData.isNewVer) {
				footer_sub.setVisibility(View.VISIBLE);
			}else {
				footer_sub.setVisibility(View.GONE);
			}
			// For the exact login URL, the parameters go encrypted in a POST body. Any other URL
			// in login mode gets them appended as a plain query string, but only when it has no
			// "?" yet, so an existing query is kept as it is.
			if (login_page) {
				setLoginView();
				if (url.contains("https://www.app-host.example/up_login.nw")) {
					url = "https://www.app-host.example/up_login.nw";
					String encParam = EncPostData.getEncParam(context, data);
					webview_main_sub.postUrl(url, encParam.getBytes());
				} else {
					if (!url.contains("?")) {
						url = url + "?" + data;
					}
					setImgAndLoadUrl(imgUrl, url);
				}
			} else {
				if (!url.contains(getString(R.string.brands_url))
						&& !url.contains("attdMain")
						&& !url.contains("quizStart.jsp")
						&& !url.contains("ptEvent")) {
					if (url.contains("quizNum=11")) {
						if (!url.contains("quizNum=1")
								&& !url.contains("quizNum=2") && !url.contains("quizNum=3")
								&& !url.contains("quizNum=4") && !url.contains("quizNum=5")
								&& !url.contains("quizNum=6") && !url.contains("quizNum=7")
								&& !url.contains("quizNum=8") && !url.contains("quizNum=9")) {
							url.contains("quizNum=10");
						}
					} else {
						url.contains("getEntryDetail");
					}
				}
				// setImgAndLoadUrl uses only url and loads it on the UI thread through loadURL.
				setImgAndLoadUrl(imgUrl, url);
			}

		}

		//data에 categoryurl(Event)
		String encParam = EncPostData.getEncParam(context, data);
		// This line runs after the branch above, so this POST to categoryurl replaces the load
		// that was just started. EncPostData.getEncParam turns the plain parameter string into the
		// request body, and the same values also appear in the query string.
		webview_main_sub.postUrl(categoryurl + "?" + data, encParam.getBytes());

	}

	/**
	 * Each reload helper calls one page function with the saved item number and the member number,
	 * then clears the number so the reload happens only once. Example: debate_no "42" and member
	 * "9" run reloadData_debate('42','9') in the page.
	 */
	private void reloadData_debate(){
		String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_master_no");
		PrintWarn("reloadData_debate : " + StaticData.debate_no +", " + user_no);
		webview_main_sub.loadUrl("javascript:reloadData_debate('" + StaticData.debate_no + "','" + user_no + "')");
		StaticData.debate_no = null;
	}
	private void reloadData_review(){
		String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_master_no");
		PrintWarn("reloadData_review 1 : " + StaticData.review_no +", " + user_no);
		webview_main_sub.loadUrl("javascript:reloadData_review('" + StaticData.review_no + "','" + user_no + "')");
		StaticData.review_no = null;
	}
	private void reloadData_info(){
		String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_master_no");
		PrintWarn("reloadData_info : " + StaticData.info_no+", " + user_no);
		webview_main_sub.loadUrl("javascript:reloadData_info('" + StaticData.info_no + "','" + user_no + "')");
		StaticData.info_no = null;
	}
	private void reloadData_brand() {
		String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_master_no");
		PrintWarn("reloadData_brand : " + StaticData.brand_no+", " + user_no);
		webview_main_sub.loadUrl("javascript:reloadDataBrand('" + StaticData.brand_no + "','" + user_no + "')");
		StaticData.brand_no = null;
	}
	private void reloadData() {
		String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_master_no");
		PrintWarn("reloadData_trade : " + StaticData.trade_no+", " + user_no);
		webview_main_sub.loadUrl("javascript:reloadData('" + StaticData.trade_no + "','" + user_no + "')");
		StaticData.trade_no = null;
	}

	/**
	 * overridePendingTransition(0, 0) removes the exit animation. Before API 21, cookie syncing
	 * stops while the screen is paused and restarts in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);


		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().stopSync();  //stop Cookies
		}
	}

	/**
	 * clicked records whether the floating menu is open. setVisibility receives the old value, so
	 * false opens the menu and true closes it, and the flag is flipped afterwards. Example: the
	 * first tap passes false, opens the menu and leaves clicked true.
	 */
	private void onAddButtonClicked() {
		setVisibility(clicked);
		clicked = !clicked;
	}


	private void setVisibility(boolean clicked) {
		if(!clicked) {
			floating_menu_list.setVisibility(View.VISIBLE);
			maked_floating_action_btn.setImageResource(R.drawable.ic_vector_x);
			floating_relative.setVisibility(View.VISIBLE);
			// The ARGB colour 7F000000 is black at alpha 127 of 255, which dims the page behind
			// the open menu. The closed state uses alpha 0 and also removes the overlay from
			// layout, so it no longer catches taps.
			floating_relative.setBackgroundColor(Color.parseColor("#7F000000"));
		} else {
			floating_menu_list.setVisibility(View.INVISIBLE);
			maked_floating_action_btn.setImageResource(R.drawable.ic_vector_pen);
			floating_relative.setBackgroundColor(Color.parseColor("#00000000"));
			floating_relative.setVisibility(View.GONE);
		}
	}

	//webview setting
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebSettings(WebView webview) {
		// Registering the WebView for context menus makes a long press call onCreateContextMenu.
		// Cookies are turned on before any page loads, so the first response can already set them.
		this.registerForContextMenu(webview);
		CookieManager.getInstance().setAcceptCookie(true);

		WebSettings set = webview.getSettings();

		// Settings for web view
		set.setJavaScriptEnabled(true); // enable JavaScript 지원
		set.setUseWideViewPort(true); // wide viewport
		set.setBuiltInZoomControls(true); // 화면 확대 축소 허용 여부
		set.setSupportZoom(true); // 화면 줌 허용 여부
		set.setDisplayZoomControls(false); // 화면 확대 축소시 zoomControl hide
		set.setDomStorageEnabled(true); // webView의 DomStorage API enable함
		// LOAD_NO_CACHE fetches every page and resource from the network, so list pages always
		// show the current server state.
		set.setCacheMode(WebSettings.LOAD_NO_CACHE);
		set.setPluginState(WebSettings.PluginState.ON); // enable plugin
		set.setJavaScriptCanOpenWindowsAutomatically(true); // javascript로 window를 자동으로 띄우는 작업 허용 여부
		set.setRenderPriority(WebSettings.RenderPriority.HIGH); // 우선 순위
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// From API 21, http resources inside https pages are blocked. Older versions keep the
			// WebView default.
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		//font size
		set.setTextZoom(100);
	}

	//contextmenu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The hit test reports what was long-pressed. Only on the inquiry page, and only on an
		// image, does a save item appear. The image URL is kept in img_path so the permission
		// callback can still reach it after the menu closes.
		final WebView.HitTestResult hitTestResult = webview_main_sub.getHitTestResult();

		MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// From API 23, write access must be granted at runtime. When it is missing, only
				// the request is made, and the download starts later from
				// onRequestPermissionsResult, whose last branch receives this request code.
				if (Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								APP_PERMISSION_CAMERA_LOCATION);
					} else {
						//현재 보고 있는 url 이미지 저장
						// Save to Gallary
						new ImageDownload().execute(img_path);
					}
				} else {
					new ImageDownload().execute(img_path);
				}

				return true;
			}
		};


		// 이미지 URL and 현재 페지지 판별
			if (webview_main_sub.getUrl().contains("http://www.brand-home.example/info/inquiry")) {
				if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
						|| hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					img_path = hitTestResult.getExtra();

					// Menu Option 1
					menu.add(0, ID_SAVEIMAGE, 0, getString(R.string.history_detail_save))
							.setOnMenuItemClickListener(handler);

				}

			}

	}

	/**
	 * Removing the old interface first means a second call with the same name replaces the old
	 * object. The new object is visible to pages loaded after this call.
	 */
	public void SetJsInterface(Object obj, String interfacName) {
		webview_main_sub.removeJavascriptInterface(interfacName);
		webview_main_sub.addJavascriptInterface(obj, interfacName);
	}

	public void setWebChromeClient(WebChromeClient client) {
		webview_main_sub.setWebChromeClient(client);
	}

	/**
	 * Each call installs a new CustomWebViewClient and replaces any earlier one.
	 */
	public void setWebClient() {
		PrintDebug(false, "intent_page", "Subpage ," + getIntent().getStringExtra("url"));
		CustomWebViewClient client = new CustomWebViewClient();
		webview_main_sub.setWebViewClient(client);
	}

	/**
	 * imgUrl is accepted but not used. Only url is loaded, through loadURL.
	 */
	public void setImgAndLoadUrl(String imgUrl, String url) {
		loadURL(url);
	}


	// CustomWebViewClient
	private class CustomWebViewClient extends WebViewClient {



		/**
		 * The SslAlertPopup receives the SslErrorHandler, so the user's choice in the popup
		 * decides whether the load proceeds or is cancelled. An exception while showing the popup
		 * is swallowed.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			 try {
				 SslAlertPopup dialog = new SslAlertPopup(handler, context, error);
				 dialog.show();
			 } catch (Exception e) {
			 }
		}
		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String loadurl = request.getUrl().toString();

			// The scroll offset is saved before any branch runs, so every link tap records where
			// the list was. Item reloads in onResume and onPageFinished scroll back to this value.
			CommonData.scrollto = scroll;

			PrintDebug("SubpageLayoutActivity - shouldOverrideUrl ", loadurl);

			// The lower-cased copy is used only for the .pdf and .apk suffix checks, so ".PDF"
			// matches too. All other tests use the original case.
			String lowerUrl = loadurl.toLowerCase(Locale.ENGLISH);
				if(loadurl.contains("/community_Review.comm") || loadurl.contains("/community_Talk.comm") || loadurl.contains("/community_Tip.comm")
						|| loadurl.contains("/community_Fake.comm") || loadurl.contains("/goods.gs") || loadurl.contains("/trade.tr")
						|| loadurl.contains("/up_magazine.nw")) {
					maked_floating_action_btn.setVisibility(View.VISIBLE);
				} else {
					maked_floating_action_btn.setVisibility(View.INVISIBLE);
				}

				// Matching URLs open in MypageLayoutActivity and this screen closes, so the back
				// key does not return here.
				if (loadurl.contains("partner-shop.example")) {
					Intent intent; intent = new Intent(context, MypageLayoutActivity.class); intent.putExtra("url", loadurl); startActivity(intent);
					finish();
					return true;

				 } else if (loadurl.startsWith("intent://plusfriend/")) {
					// Each fixed-app branch follows the same pattern. It opens a scheme with
					// ACTION_VIEW, and when no installed app handles it, ActivityNotFoundException
					// opens a fixed store listing instead. The branch returns true either way, so
					// the WebView never tries to load the scheme.
					try {
						Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("kakaoplus://plusfriend/friend/@sample_channel"));
						startActivity(sendIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Intent intent;
						intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
						startActivity(intent);
					}
					return true;
				 } else if(loadurl.contains("alipays://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Intent intent;
						intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eg.android.AlipayGphone"));
						startActivity(intent);
					}
					return true;
				 } else if(loadurl.contains("payco://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Intent intent;
						intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhnent.payapp"));
						startActivity(intent);
					}
					return true;
				 } else if (loadurl.startsWith("intent://ti/p/")) {
					// Unlike its neighbours, this branch catches any Exception before opening the
					// store listing.
					try {
						Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("line://ti/p/@sample_account"));
						startActivity(sendIntent);
					} catch (Exception e) {
						e.printStackTrace();
						Intent intent;
						intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver.line.android"));
						startActivity(intent);
					}
					return true;
				 } else if(loadurl.startsWith("weixin://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Intent intent;
						intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"));
						startActivity(intent);
					}
					return true;
				} else if (loadurl.contains("mqqopensdkapi")) {
					  // Returning true only stops the WebView from loading this URL. Nothing else
					  // is launched.
					  return true;
				} else if (loadurl.startsWith("intent:hdcardappcardansimclick")) { //hdcardappcardansimclick
					 loadurl.replace(":hdcardappcardansimclick","");
					 loadurl.replace("end;","scheme=hdcardappcardansimclick;end;");
					 // Intent.parseUri with URI_INTENT_SCHEME turns the intent: URL into an
					 // Intent, and its data URI is reopened as a plain ACTION_VIEW. A
					 // URISyntaxException returns false, which lets the WebView try the URL. If no
					 // app is found, the store page opens only when the parsed intent names a
					 // package; otherwise the method returns false.
					 Intent intent = null;
					 try {
						 intent = Intent.parseUri(loadurl, Intent.URI_INTENT_SCHEME);
						 Uri uri = Uri.parse(intent.getDataString());
						 startActivity(new Intent(Intent.ACTION_VIEW, uri));
						 return true;
					 } catch (URISyntaxException e) {
						 PrintDebug("URISyntaxException");
						 e.printStackTrace();
					 } catch (ActivityNotFoundException e) {
						 PrintDebug("ActivityNotFoundException");
						 e.printStackTrace();
						 if(intent == null)	return false;
						 String packageName = intent.getPackage();

						 if(packageName != null){
							 startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + packageName) ) );
							 return true;
						 }
					 }
					 return false;
				 } else if (loadurl.contains("intent://")) { //intent schema
					 Intent intent = null;
					 try {
						 intent = Intent.parseUri(loadurl, Intent.URI_INTENT_SCHEME);
						 Uri uri = Uri.parse(intent.getDataString());
						 startActivity(new Intent(Intent.ACTION_VIEW, uri));
						 return true;
					 } catch (URISyntaxException e) {
						 PrintDebug("URISyntaxException");
						 e.printStackTrace();
					 } catch (ActivityNotFoundException e) {
						 PrintDebug("ActivityNotFoundException");
						 e.printStackTrace();
						 if(intent == null)	return false;
						 String packageName = intent.getPackage();

						 if(packageName != null){
							 startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + packageName) ) );
							 return true;
						 }
					 }
					 return false;
				 } else if (loadurl.contains("ahnlabv3mobileplus")) {
					 // These security and payment schemes share one pattern. Each opens the URL
					 // itself, opens a fixed store listing on ActivityNotFoundException, and
					 // returns false on any other exception so the WebView handles the URL.
					 try {
						 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl)));
						 return true;
					 } catch (ActivityNotFoundException e) {
						 e.printStackTrace();
						 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.ahnlab.v3mobileplus")));
						 return true;
					 } catch(Exception e) {
						 e.printStackTrace();
						 return false;
					 }
				 } else if (loadurl.startsWith("hdcardappcardansimclick")) {
					 try {
						 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl)));
						 return true;
					 } catch (ActivityNotFoundException e) {
						 e.printStackTrace();
						 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.hyundaicard.appcard")));
						 return true;
					 } catch (Exception e) {
						 e.printStackTrace();
						 return false;
					 }
				} else if (loadurl.startsWith("droidx3web")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl)));
						return true;
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"net.nshc.droidx3web")));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} else if (loadurl.startsWith("shinhan-sr-ansimclick")) { //shinhan-sr-ansimclick
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl)));
						return true;
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.shcard.smartpay")));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} else if (loadurl.startsWith("mpocket.online.ansimclick")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl)));
						return true;
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"kr.co.samsungcard.mpocket")));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} else if (loadurl.startsWith("vguardstart")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl)));
						return true;
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.samsung.android.spaylite")));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} else if (loadurl.startsWith("mvaccinestartbg")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl)));
						return true;
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"kr.co.citibank.citimobile")));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} else if (loadurl.startsWith("ispmobile")) { //ispmobile
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl)));
						return true;
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"kvp.jjy.MispAndroid320")));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} else if(loadurl.startsWith("market://") || loadurl.startsWith("tstore://") || loadurl.startsWith("onestore://") ||  lowerUrl.endsWith(".pdf") || lowerUrl.endsWith(".apk") || loadurl.contains(context.getString(R.string.download_url))) {
					// Store links, PDF and APK files and the configured download URL go to
					// whichever app handles ACTION_VIEW. When checkTPMN was set by an earlier page
					// start whose URL contained "tpmn", this screen also closes.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadurl));
						context.startActivity(intent);
						if(checkTPMN) finish();
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				} else if (loadurl.startsWith("tel:")) {
					// ACTION_DIAL only opens the dialer with the number filled in. It places no
					// call, so no call permission is needed.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(loadurl));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				} else if (loadurl.startsWith("mailto:")) {
					// When no mail app is installed, a toast says so instead of crashing, and true
					// still keeps the WebView from loading the mailto URL.
					try {
						Uri uri = Uri.parse(loadurl);
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						context.startActivity(it);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(context, context.getString(R.string.txt_no_mail), Toast.LENGTH_SHORT).show();
					}
					return true;

				} else if (loadurl.startsWith("smsto:")) {
					// Splits "smsto:number:body" on colons. Example: "smsto:12345:hi" gives
					// number_S 6, number_S2 11, body_S 12 and body_S2 14, so the number is "12345"
					// and the body is "hi". Without a second colon both end indexes become the
					// length, so the body is empty rather than an exception.
					int number_S = loadurl.indexOf("smsto:") + 6;
					int number_S2 = loadurl.indexOf(":", number_S);
					if (number_S2 < 0) number_S2 = loadurl.length();
					int body_S = Math.min(number_S2 + 1, loadurl.length());
					int body_S2 = loadurl.indexOf(":", body_S);
					if (body_S2 < 0) body_S2 = loadurl.length();

					String number = loadurl.substring(number_S, number_S2);
					String body = loadurl.substring(body_S, body_S2);

					Uri uri = Uri.parse("smsto:" + number);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", body);
					context.startActivity(it);
					return true;

				}  else if (loadurl.startsWith("sms:")) {
					// Same split with semicolons. Example: "sms:12345;hi" gives number_S 4,
					// number_S2 9, body_S 10 and body_S2 12, so the number is "12345" and the body
					// is "hi". Both are sent on as an smsto: URI, with the body in the sms_body
					// extra.
					int number_S = loadurl.indexOf("sms:") + 4;
					int number_S2 = loadurl.indexOf(";", number_S);
					if (number_S2 < 0) number_S2 = loadurl.length();
					int body_S = Math.min(number_S2 + 1, loadurl.length());
					int body_S2 = loadurl.indexOf(";", body_S);
					if (body_S2 < 0) body_S2 = loadurl.length();
					String number = loadurl.substring(number_S, number_S2);
					String body = loadurl.substring(body_S, body_S2);

					Uri uri = Uri.parse("smsto:" + number);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", body);
					context.startActivity(it);
					return true;
				} else if (loadurl.contains("hiddentagstore")) {
					// Store pages open in StoreWebViewLayout on top of this screen, which stays in
					// the back stack.
					Intent intent;
					intent = new Intent(context, StoreWebViewLayout.class);
					intent.putExtra("url", loadurl);
					context.startActivity(intent);
					return true;
				}else if(loadurl.contains("blocallyEvent.nw")) {
					// The event page gets the shared parameters appended as a query string,
					// without go_url, and opens in MypageLayoutActivity. noaction is cleared
					// before leaving, and this screen's onResume sets it again on return.
					Intent intent;

					String pick = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context,
							"like_category");

					String loging_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "loging_flag");
					String user;
					if ("1".equals(loging_flag)) {
						user = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_master_no");
					} else {
						user = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_number");
					}

					String data = "os=1&version=06.04.05&app_gubun=1&lang=" + ReturnSystemData.getInstance(context).getSystemLanguage()
							+ "&user_no=" + user + "&uniqno=" + ReturnSystemData.getInstance(context).getDeviceID()
							+ "&user_like_category=" + pick + "&login_flag=" + loging_flag;
					StaticData.noaction = false;
					intent = new Intent(context, MypageLayoutActivity.class);
					intent.putExtra("url", loadurl + "?" + data);
					context.startActivity(intent);
					return true;

				} else if (loadurl.contains("event=1")) {
					// The URL is reloaded through view.loadUrl, and true keeps the WebView from
					// also starting the same navigation.
					view.loadUrl(loadurl);
					return true;
				} else if (loadurl.contains("/up_setCategory.acc")) {
					// Category settings open without a footer. categoryurl_back tells onResume to
					// reload the last list in categoryurl when the user comes back.
					Intent intent = new Intent(context, GoneWebViewLayout.class);
					intent.putExtra("url", loadurl);
					intent.putExtra("footer", false);
					context.startActivity(intent);
					categoryurl_back = true;
					return true;
				} else if (loadurl.contains("/community_Review.comm") || loadurl.contains("/community_Talk.comm")
						|| loadurl.contains("/community_Tip.comm") || loadurl.contains("/goods.gs")
						|| loadurl.contains("/community_Fake.comm") || loadurl.contains("/trade.tr")
						|| loadurl.contains("/up_magazine.nw")) {
					// List pages load in place (return false), and url is updated so onResume
					// matches the new list. The loadWebview called here is CustomWebViewClient's
					// own copy, which runs only while a category reload is pending.
					url = loadurl;
					if(categoryurl != null && categoryurl_back) loadWebview();
					return false;
				} else {
					// finish() is requested here, but the method carries on, so unless a later
					// branch returns true the WebView still starts loading this page.
					if (loadurl.contains("v2mypagemain.acc")) {
						finish();
					}
					if (loadurl.contains("tradeDetail.tr") || loadurl.contains("goodsdetail.gs") || loadurl.contains("/community_TalkMore.comm")
							|| loadurl.contains("/community_ReviewMore.comm") || loadurl.contains("community_TipMore.comm")) {
						// url is set to the detail URL before the detail screen opens. When this
						// screen resumes, onResume sees a detail pattern and runs the matching
						// reload with the number onPageFinished stored in StaticData.
						Intent intent = new Intent(context, MypageLayoutActivity.class);
						intent.putExtra("url", loadurl);
						url = loadurl;
						startActivity(intent);
						return true;
					} else if (loadurl.contains("/up_login.nw")) {
						// The login page opens in MypageLayoutActivity and this screen closes, so
						// it is not left underneath the login.
						Intent intent;
						intent = new Intent(context, MypageLayoutActivity.class);
						intent.putExtra("url", loadurl);
						url = loadurl;
						startActivity(intent);
						finish();
						return true;
					}
					// false : 현재 ACTIVITY에서 웹뷰 이동 처리
					return false;

			}
		}

		/**
		 * Inner copy of the outer loadWebview with one difference at the end: it finishes with a
		 * GET of categoryurl plus the parameter string, not an encrypted POST. Only the list
		 * branch of shouldOverrideUrlLoading calls it, and only while categoryurl_back is set.
		 */
		public void loadWebview() {
			String pick = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context,
					"like_category");

			String loging_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "loging_flag");
			String user;
			if ("1".equals(loging_flag)) {
				user = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_master_no");
			} else {
				user = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_number");
			}

			String go_url = null;
			if(getIntent().getExtras() != null) {
				go_url = getIntent().getExtras().getString("go_url");
			}

			String data = "os=1&version=06.04.05&app_gubun=1&lang=" + ReturnSystemData.getInstance(context).getSystemLanguage()
					+ "&user_no=" + user + "&uniqno=" + ReturnSystemData.getInstance(context).getDeviceID()
					+ "&user_like_category=" + pick + "&login_flag=" + loging_flag + "&go_url=" + go_url;

			if (post != null){
				postUrl(url, post);
			}else if(url != null) {
				if(StaticData.isNewVer) {
					footer_sub.setVisibility(View.VISIBLE);
				}else {
					footer_sub.setVisibility(View.GONE);
				}
				if (login_page) {
					setLoginView();
					if (url.contains("https://www.app-host.example/up_login.nw")) {
						url = "https://www.app-host.example/up_login.nw";
						String encParam = EncPostData.getEncParam(context, data);
						webview_main_sub.postUrl(url, encParam.getBytes());
					} else {
						if (!url.contains("?")) {
							url = url + "?" + data;
						}
						setImgAndLoadUrl(imgUrl, url);
					}
				} else {
					if (!url.contains(getString(R.string.brands_url))
							&& !url.contains("attdMain")
							&& !url.contains("quizStart.jsp")
							&& !url.contains("ptEvent")) {
						if (url.contains("quizNum=11")) {
							if (!url.contains("quizNum=1")
									&& !url.contains("quizNum=2") && !url.contains("quizNum=3")
									&& !url.contains("quizNum=4") && !url.contains("quizNum=5")
									&& !url.contains("quizNum=6") && !url.contains("quizNum=7")
									&& !url.contains("quizNum=8") && !url.contains("quizNum=9")) {
								url.contains("quizNum=10");
							}
						} else {
							url.contains("getEntryDetail");
						}
					}
					setImgAndLoadUrl(imgUrl, url);
				}
			}

			webview_main_sub.loadUrl(categoryurl + "?" + data);
		}

		public void loadurl_sub(String loadurl) {
			webview_main_sub.loadUrl(loadurl);
		}

		/**
		 * Runs when a page load starts. It shows the spinner and clears checkError, so
		 * onPageFinished can tell whether onReceivedError fired for this load. It sets checkTPMN
		 * for URLs containing "tpmn", and recomputes the footer icon, logo and floating button
		 * from the new URL, with a table close to onResume's.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			PrintLog.PrintVerbose("SubpageLayoutActivity onPageStarted");
			view.setInitialScale(1);
			if (StaticData.isNewVer) {
				new_progress.setVisibility(View.VISIBLE);
			} else {
				progress.setVisibility(View.VISIBLE);
			}

			// checkError is reset for each new load, and onReceivedError sets it again when the
			// load fails.
			checkError = false;
			if(url.contains("tpmn")) checkTPMN = true;

			if(context instanceof AdvertisePageActivity) {
				String review = ((AdvertisePageActivity) context).review;
			}

			changedeactivation();
			change_title(0);
			pageMoveSwitch = false;
			if (url.contains("/community_Review.comm")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
				topMenuNum = 0;
				pageMoveSwitch = true;
			} else if (url.contains("/community_Talk.comm") || url.contains("/community_TalkMore.comm") || (url.contains("community_TipAdd ") && url.contains("commu_flag=2"))) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
				footer_sub_04.setImageResource(R.drawable.activation_qna);
				topMenuNum = 1;
				pageMoveSwitch = true;
			} else if (url.contains("/community_Tip.comm")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
				topMenuNum = 2;
				pageMoveSwitch = true;
			} else if (url.contains("/community_Fake.comm")) { //QnA
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_community);
				topMenuNum = 3;
				pageMoveSwitch = true;
			} else if (url.contains("/goods.gs") || url.contains("/goodsdetail.gs")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_product);
				footer_sub_02.setImageResource(R.drawable.activation_product);
				change_title(1);
				search_mode = 0;
			} else if (url.contains("/trade.tr") || url.contains("/tradeDetail.tr") || url.contains("writeTrade.tr")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_trade);
				footer_sub_03.setImageResource(R.drawable.activation_trade);
				change_title(1);
				search_mode = 1;
			} else if (url.contains("/up_magazine.nw") || url.contains("up_magazine_detail.nw") || url.contains("appservice") || url.contains("PostView.naver")) {
				footer_sub_05.setImageResource(R.drawable.activation_magazine);
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_magazine);
				change_title(2);
			} else if (url.contains("/up_eventList.nw")) {
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_event);
				change_title(2);
			} else {
				change_title(2);
				maked_floating_action_btn.setVisibility(View.INVISIBLE);
				hiddentag_new_logo_sub.setImageResource(R.drawable.ic_title_main);
			}
			// This second test overrides the floating-button visibility set in the chain above.
			// Only the seven list URLs keep it visible, so detail pages such as goodsdetail hide
			// it even though their branch lit a footer icon.
			if (url.contains("/community_Review.comm") || url.contains("/community_Talk.comm") || url.contains("/community_Tip.comm") ||
					url.contains("/community_Fake.comm") || url.contains("/goods.gs") || url.contains("/trade.tr") || url.contains("/up_magazine.nw")) {
				maked_floating_action_btn.setVisibility(View.VISIBLE);
			} else {
				maked_floating_action_btn.setVisibility(View.INVISIBLE);
			}


		}

		/**
		 * These inner copies serve onPageFinished. They work like the outer helpers: call the page
		 * function once, then clear the stored number.
		 */
		private void reloadData_debate() {
			String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");
			PrintWarn("reloadData_debate : " + StaticData.debate_no + ", " + user_no);
			webview_main_sub.loadUrl("javascript:reloadData_debate('" + StaticData.debate_no + "','" + user_no + "')");
			StaticData.debate_no = null;
		}
		private void reloadData_review() {
			String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");
			PrintWarn("reloadData_review 2 : " + StaticData.review_no + ", " + user_no);
			webview_main_sub.loadUrl("javascript:reloadData_review('" + StaticData.review_no + "','" + user_no + "')");
			StaticData.review_no = null;
		}
		private void reloadData_info() {
			String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");
			PrintWarn("reloadData_info : " + StaticData.info_no + ", " + user_no);
			webview_main_sub.loadUrl("javascript:reloadData_info('" + StaticData.info_no + "','" + user_no + "')");
			StaticData.info_no = null;
		}
		private void reloadData_brand() {
			String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");
			PrintWarn("reloadData_brand : " + StaticData.brand_no + ", " + user_no);
			webview_main_sub.loadUrl("javascript:reloadDataBrand('" + StaticData.brand_no + "','" + user_no + "')");
			StaticData.brand_no = null;
		}
		private void reloadData() {
			String user_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no");
			PrintWarn("reloadData_trade : " + StaticData.trade_no + ", " + user_no);
			webview_main_sub.loadUrl("javascript:reloadData('" + StaticData.trade_no+ "','" + user_no + "')");
			StaticData.trade_no = null;
		}


		/**
		 * Every resource request passes through here, including images and scripts. Any resource
		 * ending in .pdf or .apk is also handed to an external viewer, and the super call keeps
		 * the WebView's own handling.
		 */
		@Override
		public void onLoadResource(WebView view, String url) {
			String sUrl = url.toLowerCase(Locale.ENGLISH);
			// 외부 앱 실행 or download
			if(sUrl.endsWith(".pdf") || sUrl.endsWith(".apk")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			super.onLoadResource(view, url);
		}


		/**
		 * Sets checkError so onPageFinished skips the report and notice handling, and hides the
		 * spinner. It then loads about:blank so the built-in error page is not shown, and shows a
		 * non-cancellable alert whose OK button closes this screen.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			checkError = true;

			if (StaticData.isNewVer) {
				new_progress.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.GONE);
			}
			view.loadUrl("about:blank");
			// Alert Dialog
			AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
			} else {
				builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			}

			// 버튼 및 메시지
			builder.setCancelable(false); // false 일 경우 무조건 버튼 클릭, 바깥 영역 눌러도 팝업 죽지 않음
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			// The alert shows the WebView's own error description, with the network-check string
			// as the fallback text.
			String message = description;
			if (message.equals(null) || message == null) {
				message = getString(R.string.network_connect_check);
			}
			builder.setMessage(message);
			builder.setTitle(R.string.content_description);
			builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});

			try {
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		/**
		 * Runs after each page. It hides the ad area and the spinner, persists cookies, and
		 * records item numbers from detail URLs for onResume's reloads. It also handles the report
		 * and notice pages, replays a pending item reload on list pages, and remembers list URLs
		 * in categoryurl and their index in page.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
				PrintDebug("SubpageLayoutActivity - onPageFinished ", url);
				admob();

			// Takes the query after "?", finds the last parameter whose text contains "brand_no"
			// and stores the part after "=". Example: "/goodsdetail.gs?lang=ko&brand_no=37" splits
			// into ["lang=ko", "brand_no=37"], so nParam is 1 and brand_no becomes "37". A URL
			// without "?" makes saUrlMain[1] throw, and so does a matched parameter without "=".
			if(url.contains("/goodsdetail.gs")) {
				String[] saUrlMain = url.split("\\?");
				String[] saUrlParam = saUrlMain[1].split("&");

				int nParam = -1;
				for (int i = 0; i < saUrlParam.length; i++) {
					if (saUrlParam[i].contains("brand_no")) {
						nParam = i;
					}
				}
				if (nParam != -1) {
					StaticData.brand_no = (saUrlParam[nParam].split("="))[1];
				}
			}
			if(url.contains("/tradeDetail.tr")) {
				String[] saUrlMain = url.split("\\?");
				String[] saUrlParam = saUrlMain[1].split("&");

				int nParam = -1;
				for (int i = 0; i < saUrlParam.length; i++) {
					if (saUrlParam[i].contains("trade_no")) {
						nParam = i;
					}
				}
				if (nParam != -1) {
					StaticData.trade_no = (saUrlParam[nParam].split("="))[1];
				}
			}
			// The talk, review and tip blocks match on the letters "no" only, so the last
			// parameter containing them is chosen. Example: "?lang=ko&no=5" stores "5".
			if(url.contains("/community_TalkMore.comm")) {
				String[] saUrlMain = url.split("\\?");
				String[] saUrlParam = saUrlMain[1].split("&");

				int nParam = -1;
				for (int i = 0; i < saUrlParam.length; i++) {
					if (saUrlParam[i].contains("no")) {
						nParam = i;
					}
				}
				if (nParam != -1) {
					StaticData.debate_no = (saUrlParam[nParam].split("="))[1];
					PrintVerbose("reloadData_debate : " + StaticData.debate_no);
				}
			}
			if(url.contains("/community_ReviewMore.comm")) {
				String[] saUrlMain = url.split("\\?");
				String[] saUrlParam = saUrlMain[1].split("&");

				int nParam = -1;
				for (int i = 0; i < saUrlParam.length; i++) {
					if (saUrlParam[i].contains("no")) {
						nParam = i;
					}
				}
				if (nParam != -1) {
					StaticData.review_no = (saUrlParam[nParam].split("="))[1];
				}
			}
			if(url.contains("/community_TipMore.comm")) {
				String[] saUrlMain = url.split("\\?");
				String[] saUrlParam = saUrlMain[1].split("&");

				int nParam = -1;
				for (int i = 0; i < saUrlParam.length; i++) {
					if (saUrlParam[i].contains("no")) {
						nParam = i;
					}
				}
				if (nParam != -1) {
					StaticData.info_no = (saUrlParam[nParam].split("="))[1];
				}
			}

			String lang = ReturnSystemData.getInstance(context).getSystemLanguage();
			if ("zh".equals(lang)) lang = "cn";
			if (!url.contains("getRankList3") && !url.contains("getBrandDetail3") && !url.contains("new_hiddentag/pluscontent") && !url.contains("/appservice/news_" + lang) && !url.contains("brand_list_")) {
				url.contains("banner_");
			}

			// Writes cookies to storage: through CookieSyncManager before API 21, and through
			// CookieManager.flush from API 21 on.
			if (Build.VERSION.SDK_INT < 21) {
				CookieSyncManager.getInstance().sync(); // sync
			}else {
				CookieManager.getInstance().flush();
			}

			if (StaticData.isNewVer) {
				new_progress.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.GONE);
			}

			// context is assigned this in onCreate, so these AdvertisePageActivity checks apply
			// only when this screen is an AdvertisePageActivity.
			if(context instanceof AdvertisePageActivity) {
				((AdvertisePageActivity) context).checkBack = false;
			}

			/////////////Report Error///////////////
			if (!checkError && url.contains("report_start")) {
				// On a report page that loaded cleanly, in an AdvertisePageActivity without
				// reg_gubun, the label image is pushed into the page. reportPage is then set,
				// which makes the back key close the screen instead of going back in history.
				if(context instanceof AdvertisePageActivity) {
					if (((AdvertisePageActivity) context).reg_gubun == null) {
						reportImageUpload();
						reportPage = true;
					}
				}
			}else if(!checkError && url.contains("https://www.app-host.example/newNotice.asp") || url.contains("https://www.app-host.example/newNotice.asp")){
					// Subtracts the unread alert count from the full badge and sets the alert
					// count to zero. Example: alert_badge 3 and full_badge 10 store 0 and 7, and
					// the launcher icon badge shows 7.
					int beforeBadge = SmartHologramSharedPrefrerence.getSharePrefrerenceIntData(SubpageLayoutActivity.this, "alert_badge");
					int afterBadge = SmartHologramSharedPrefrerence.getSharePrefrerenceIntData(SubpageLayoutActivity.this, "full_badge") - beforeBadge;

					SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(SubpageLayoutActivity.this, "alert_badge", 0);
					SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(SubpageLayoutActivity.this, "full_badge", afterBadge);
					ShortcutBadger.applyCount(SubpageLayoutActivity.this, afterBadge);
			}
			////polling
			if (url.contains("/community_Talk.comm") && StaticData.debate_no != null) {
				// When a list page finishes while a number from a detail page is pending, that
				// item is reloaded in the list and the view scrolls back to where the user tapped.
				// The helper clears the number, so a second load of the list does not repeat the
				// reload.
				PrintWarn("reloadData_debate");
				reloadData_debate();
				webview_main_sub.scrollTo(0, CommonData.scrollto);
			}
			if (url.contains("/community_Review.comm") && StaticData.review_no != null) {
				PrintWarn("reloadData_review");
				reloadData_review();
				webview_main_sub.scrollTo(0, CommonData.scrollto);
			}
			if (url.contains("/community_Tip.comm") && StaticData.info_no != null) {
				PrintWarn("reloadData_info");
				reloadData_info();
				webview_main_sub.scrollTo(0, CommonData.scrollto);
			}
			if (url.contains("/trade.tr") && StaticData.trade_no != null) {
				PrintWarn("reloadData");
				reloadData();
				webview_main_sub.scrollTo(0, CommonData.scrollto);
			}
			if (url.contains("/goods.gs") && StaticData.brand_no != null) {
				PrintWarn("reloadData_brand");
				reloadData_brand();
				webview_main_sub.scrollTo(0, CommonData.scrollto);
			}


			//메인 카테고리 url_set 예외처리
			if(url.contains("/community_Review.comm") || url.contains("/community_Talk.comm")
					|| url.contains("/community_Tip.comm") || url.contains("/goods.gs") || url.contains("/trade.tr")) {
				// Only the five main lists are remembered. onResume and the category-settings
				// return reload this value.
				categoryurl = url;
			}

			// page uses the same numbering as getNewWriteNum in onResume: 1 review, 2 talk, 3 tip,
			// 4 trade. Goods and other pages leave the previous value unchanged.
			if (url.contains("/community_Review.comm")) {
				page = 1;
			} else if (url.contains("/community_Talk.comm")) {
				page = 2;
			} else if (url.contains("/community_Tip.comm")) {
				page = 3;
			} else if (url.contains("/trade.tr")) {
				page = 4;
			}

		}

		/**
		 * onReceivedHttpError is reported for subresources as well as the main page, so a status
		 * 500 on any request shows the toast and closes this screen. Other status codes only pass
		 * to the super call.
		 */
		@Override @SuppressLint("NewApi")
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			if(errorResponse.getStatusCode() == 500) {
				Toast.makeText(context, R.string.donotcer , Toast.LENGTH_SHORT).show();
				finish();
			}
			super.onReceivedHttpError(view, request, errorResponse);

		}

	}

	/**
	 * runOnUiThread lets callers on any thread request a load. On the UI thread the Runnable runs
	 * at once; on other threads it is queued.
	 */
	public void loadURL(final String url) {
		mUrl = url;
		runOnUiThread(new Runnable() {
            public void run() {
				PrintVerbose("반응 3 ");
                webview_main_sub.loadUrl(mUrl);
            }
        });
	}

	/**
	 * post.getBytes() uses the platform's default charset for the body, and the load runs on the
	 * UI thread like loadURL.
	 */
	public void postUrl(final String url, final String post) {

		runOnUiThread(new Runnable() {
            public void run() {
                webview_main_sub.postUrl(url, post.getBytes());
            }
        });
	}

	/**
	 * Only in an AdvertisePageActivity without reg_gubun does this walk WebView history. In every
	 * other case the screen closes.
	 */
	@Override
	public void onBackPressed() {

		if(context instanceof AdvertisePageActivity) {
			if (((AdvertisePageActivity) context).reg_gubun != null) {
				finish();
			} else {
				pressBackkey();
			}
		} else {
			finish();
		}
	}

	/**
	 * Consumes the back key and returns true. Unlike onBackPressed, a plain SubpageLayoutActivity
	 * here steps back through WebView history before closing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(context instanceof AdvertisePageActivity) {
				if (((AdvertisePageActivity) context).reg_gubun != null) {
					finish();
				} else {
					pressBackkey();
				}
			} else {
				pressBackkey();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks for the image and camera permissions the running API level needs, then opens the
	 * picture picker. The two version blocks do not overlap (33 and above versus 32 and below), so
	 * exactly one runs. When a request is needed, the picker opens later from
	 * onRequestPermissionsResult under APP_PERMISSION_MULTI_IMAGES.
	 */
	public void selectPicturesPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					((SubpageLayoutActivity) context).requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, APP_PERMISSION_MULTI_IMAGES);
				} else {
					selectPictures();
				}
			} else {
				selectPictures();
			}
		}

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					((SubpageLayoutActivity) context).requestPermissions(
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
							APP_PERMISSION_MULTI_IMAGES);
				} else {
					selectPictures();
				}
			} else {
				selectPictures();
			}
		}
	}

	/**
	 * The popup is placed at the bottom edge of the screen. From API 21 create() is called first
	 * so the dialog's content is built before show().
	 */
	private void selectPictures() {
		SelectPicturesPopup dialog = new SelectPicturesPopup(context);
		dialog.getWindow().setGravity(Gravity.BOTTOM); // Setting the position of dialog
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			dialog.create();
		}
		dialog.show();
	}

	/**
	 * Same permission split as selectPicturesPermission, but for the camera. When access is
	 * granted it captures with cropping, and a request is answered under APP_PERMISSION_READ,
	 * which also leads to callCamera(true).
	 */
	public void checkPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					((SubpageLayoutActivity) context).requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, APP_PERMISSION_READ);
				} else {
					callCamera(true);
				}
			} else {
				callCamera(true);
			}
		}

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					((SubpageLayoutActivity) context).requestPermissions(
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
							APP_PERMISSION_READ);
				} else {
					callCamera(true);}
			} else {
				callCamera(true);}
		}
	}

	/**
	 * Request codes for a capture followed by cropping and for a capture uploaded as taken.
	 * checkTPMN is set in onPageStarted and makes the store and download branch close this screen.
	 */
	private int callCamera = 10, callCamera_noCrop = 11;
	private boolean checkTPMN = false;
	/**
	 * Opens the legacy camera briefly to set its orientation and preferred sizes, then releases
	 * it. It picks a free file name in the app's Pictures folder and asks the camera app to write
	 * the full-size photo there. The path is kept in imageFileUri and the "file_path" preference
	 * for onActivityResult. Any failure, such as the camera being busy, shows the error toast.
	 */
	public void callCamera(boolean crop_flag) {
		try {
			Intent intent = new Intent();

			Camera mCam = Camera.open();
			setCameraDisplayOrientation(SubpageLayoutActivity.this, mCam);
			Camera.Parameters parameters = mCam.getParameters();
			List<Camera.Size> listSize = parameters.getSupportedPictureSizes();
			Camera.Size selectedPreviewSize = getBestPreviewSize(parameters);
			Camera.Size selectedPictureSize = getBestPictureSize(parameters);
			parameters.setPreviewSize(selectedPreviewSize.width, selectedPreviewSize.height);
			PrintDebug("Selected Optimal Size : (" + selectedPreviewSize.width + ", " + selectedPreviewSize.height + ")");
			parameters.setPictureSize(selectedPictureSize.width, selectedPictureSize.height);
			PrintDebug("Selected pictureSize : (" + selectedPictureSize.width + ", " + selectedPictureSize.height + ")");
			mCam.setParameters(parameters);
			mCam.release();

			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/HiddenTag";
			File path_dir = new File(path);
			if (!path_dir.exists()) path_dir.mkdirs();

			Date today = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
			String date = dateFormat.format(today); // 날짜

			String pic_name;
			pic_name = "Report_" + date;

			// Finds the first free name: first Report_ plus the date with no suffix, then "(1)",
			// "(2)" and so on, each step replacing the previous number. The loop stops after
			// checking "(98)", so "(99)" is used without checking.
			for (int i = 1; i < 100; i++) {
				File tempFile = new File(path_dir + "/" + pic_name + ".jpg");
				if (tempFile.exists() == false) {
					break;
				} else {
					if (i == 1)
						pic_name = pic_name + "(" + i + ")";
					else
						pic_name = pic_name.replace("(" + (i - 1) + ")", "(" + i + ")");
				}
			}

			filePath = path_dir + "/" + pic_name + ".jpg";
			SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(SubpageLayoutActivity.this, "file_path", filePath);
			imageFile = new File(filePath);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				imageFileUri = FileProvider.getUriForFile(SubpageLayoutActivity.this, "ScanTag.ndk.det.provider", imageFile);
			} else {
				imageFileUri = Uri.fromFile(imageFile);
			}

			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
			if (crop_flag) {
				startActivityForResult(intent, callCamera);
			}
			else {
				startActivityForResult(intent, callCamera_noCrop);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "CAMERA ERROR, TRY AGAIN", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Finds the first back-facing camera and computes the display rotation from its sensor
	 * orientation and the screen rotation. Example: a sensor mounted at 90 with the screen at
	 * ROTATION_90 gives (90 - 90 + 360) % 360 = 0. With the screen at ROTATION_0 the same camera
	 * gives 90.
	 */
	public void setCameraDisplayOrientation(Activity activity, Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		int result;

		int numberOfCameras = Camera.getNumberOfCameras();
		int defaultCameraId = -1;
		for (int j = 0; j < numberOfCameras; j++) {
			Camera.CameraInfo tempInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(j, tempInfo);
			if (tempInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				defaultCameraId = j;
				break;
			}
		}

		Camera.getCameraInfo(defaultCameraId, info);

		switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			// Adding 360 before the modulo keeps the result between 0 and 359 when degrees is
			// larger than the sensor orientation.
			result = (info.orientation - degrees + 360) % 360;
		}

		camera.setDisplayOrientation(result);
	}

	// the number of results depends on how many permissions were requested for the running API level
	private boolean allGranted(int[] grantResults) {
		// An empty array counts as granted, but onRequestPermissionsResult only calls this after
		// checking that at least one result is present.
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) return false;
		}
		return true;
	}

	/**
	 * An empty result array means the request was interrupted, so nothing runs. If camera or
	 * picture permissions are denied, a toast appears and the screen closes. If access for a
	 * screenshot or an image save is denied, only the toast appears.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0) {
			if (requestCode == APP_PERMISSION_READ) {
				if (allGranted(grantResults)) {
					callCamera(true);
				} else {
					Toast.makeText(context, R.string.denied, Toast.LENGTH_SHORT).show();
					finish();
				}
			}else if(requestCode == APP_PERMISSION_MULTI_IMAGES) {
				if (allGranted(grantResults)) {
					selectPictures();
				} else {
					Toast.makeText(context, R.string.denied , Toast.LENGTH_SHORT).show();
					finish();
				}

			}else if (requestCode == WRITE_EXTERNAL_STORAGE) {
				if (allGranted(grantResults)) {
					captureActivity();
				} else {
					Toast.makeText(this, R.string.denied, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Request codes without their own branch land here, including
				// APP_PERMISSION_CAMERA_LOCATION from the image context menu. Only the first
				// result is checked before img_path is downloaded.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//현재 보고 있는 url 이미지 저장
					// Save to Gallary
					new ImageDownload().execute(img_path);
				} else {
					Toast.makeText(this, R.string.denied, Toast.LENGTH_SHORT).show();
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * imageFile and imageFileUri are set by callCamera and read when the camera result returns.
	 * img_path is the long-pressed image URL used by the save action.
	 */
	private File imageFile = null;
	private Uri imageFileUri = null;
	private String filePath = null;  // Image Path
	private String img_path = null;  // 이미지 Url
	/**
	 * true while the floating menu is open. The backBtnListener cases close the menu first when it
	 * is open.
	 */
	public boolean clicked = false;

	/**
	 * Dispatches on the request code. A camera capture with crop goes to the cropper. A capture
	 * without crop and the gallery multi-select are decoded and uploaded directly. A crop result
	 * becomes a 400 by 400 thumbnail plus the original, a single gallery pick goes to the cropper,
	 * and sign-in results go to rxLogin. Unknown codes only hide the spinner.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == callCamera) {
			if (resultCode == RESULT_OK) {
				if (StaticData.isNewVer) {
					new_progress.setVisibility(View.VISIBLE);
				} else {
					progress.setVisibility(View.VISIBLE);
				}
				// The spinner stays visible until the cropped image has been encoded and passed to
				// the page in the upload tasks' onPostExecute.
				CropImage.activity(imageFileUri).setFixAspectRatio(true).start(this);
			}

		} else if (requestCode == callCamera_noCrop) {
			if (resultCode == RESULT_OK) {
				Bitmap bitmap_t = null;
				Bitmap original = null;
				try {
					// ImageDecoder exists from API 28, hence the test against 27. Older versions
					// use MediaStore.Images.Media.getBitmap. The image is decoded twice so the
					// resized copy and the original are separate bitmaps.
					if (Build.VERSION.SDK_INT > 27 ) {
						bitmap_t = ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), imageFileUri));
						original = ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), imageFileUri));
					} else {
						bitmap_t = MediaStore.Images.Media.getBitmap(getContentResolver(), imageFileUri);
						original = MediaStore.Images.Media.getBitmap(getContentResolver(), imageFileUri);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The resized copy goes to LoadItemImage and the full decode to LoadItemImage2.
				// With AsyncTask.execute, both tasks run one after another on the default serial
				// executor, so their page calls arrive in that order.
				Bitmap bitmap = ConvertData.resizeBitmapImage(bitmap_t, 500);
				new ImageUpload().execute(bitmap);
				new ImageUpload2().execute(original);
			} else {
				if (StaticData.isNewVer) {
					new_progress.setVisibility(View.GONE);
				} else {
					progress.setVisibility(View.GONE);
				}
			}

		} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Bitmap bitmap_t = null;
				Bitmap original = null;
				CropImage.ActivityResult result = CropImage.getActivityResult(data);
				try {
					bitmap_t = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
					// extractThumbnail centre-crops and scales to exactly 400 by 400 pixels. The
					// full-size crop is read again separately for the second upload.
					bitmap_t = ThumbnailUtils.extractThumbnail(bitmap_t, 400, 400);
					original = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
				} catch (IOException e) {
					e.printStackTrace();
				}
				new ImageUpload().execute(bitmap_t);
				new ImageUpload2().execute(original);

			} else {
				if (StaticData.isNewVer) {
					new_progress.setVisibility(View.GONE);
				} else {
					progress.setVisibility(View.GONE);
				}
			}

			// 1장 단일 선택
		} else if (requestCode == CALL_GALLERY) {
			// resultCode is not checked. When the pick is cancelled, data is null, the call
			// throws, and the empty catch ignores it.
			try {
				Uri selectedImageUri = data.getData();
				CropImage.activity(selectedImageUri).setFixAspectRatio(true).start(this);

			} catch (Exception e) {
			}
		}else if(requestCode == CALL_MULTI_IMAGES){
			try {
				ArrayList<Uri> arrUri = new ArrayList<Uri>();
				// A single pick arrives through getData with no ClipData, while several picks
				// arrive as ClipData. More than ten items shows a toast and returns before any
				// image is decoded, which also skips the super call at the end.
				if (data.getClipData() == null) {
					Uri selectedImageUri = data.getData();
					arrUri.add(selectedImageUri);
				} else {

					ClipData clipData = data.getClipData();
					if(clipData.getItemCount() > 10) {
						Toast.makeText(context, "사진은 10개까지 선택 가능 합니다.", Toast.LENGTH_SHORT).show();
						return;
					}else {
						for (int i = 0; i < clipData.getItemCount(); i++) {
							arrUri.add(data.getClipData().getItemAt(i).getUri());
						}
					}
				}

				// Each image starts its own pair of upload tasks, so N images make N LoadItemImage
				// and N LoadItemImage2 calls. A decode failure jumps to the catch outside the loop
				// and stops the images that remain.
				for(int i = 0; i < arrUri.size(); i++) {
					Bitmap original = null;
					Bitmap bitmap_t = null;
					if (Build.VERSION.SDK_INT > 27) {
						bitmap_t = ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), arrUri.get(i)));
						original = ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), arrUri.get(i)));
					} else {
						bitmap_t = MediaStore.Images.Media.getBitmap(getContentResolver(), arrUri.get(i));
						original = MediaStore.Images.Media.getBitmap(getContentResolver(), arrUri.get(i));
					}

					Bitmap bitmap = ConvertData.resizeBitmapImage(bitmap_t, 500);
					new ImageUpload().execute(bitmap);
					new ImageUpload2().execute(original);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == GOOGLE_SIGN_IN) {
			// On success, the account id goes through firebaseAuthWithGoogle to rxLogin. A failure
			// logs the status code and shows a toast.
			try {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				if (result.isSuccess()) {
					GoogleSignInAccount account = result.getSignInAccount();
					firebaseAuthWithGoogle(account);
				} else {
					com.google.android.gms.common.api.Status status = result.getStatus();
					PrintError("Login Failed : " + result.getStatus().toString() + " / "+ status.getStatusCode());
					Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
				}

			}catch (Exception e){
				e.printStackTrace();
			}

		} else if (requestCode == FACEBOOK_SIGN_IN || requestCode == QQ_SIGN_IN) {
			// no callback handling for these sign-in results
		} else if (requestCode == REQUEST_CODE) {
			// Only SUCCESS is acted on: the user id goes to lineLogin, which calls rxLogin with
			// code 8. Cancelled and error responses fall through to default and do nothing.
			LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
			switch (result.getResponseCode()) {
				case SUCCESS:
					// Login successful
					String at = result.getLineCredential().getAccessToken().getAccessToken();
					String id = result.getLineProfile().getUserId();
					lineLogin(id);
					break;

				default:
					break;
			}
		} else {
			if (StaticData.isNewVer) {
				new_progress.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.GONE);
			}
		}

		// The super call lets FragmentActivity pass the result on to any fragment that started a
		// request.
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void lineLogin(String userId) {

		if (userId != null) {
			new HttpConnection(context).rxLogin(userId, 8);
		}
	}
	/**
	 * Sends the Google account id to HttpConnection.rxLogin with code 1. A null id sends nothing.
	 */
	private void firebaseAuthWithGoogle(GoogleSignInAccount account) {

		String userId = account.getId();
		if (userId != null) {
			new HttpConnection(context).rxLogin(userId, 1);
		}
	}

	/**
	 * Sends the scanned label image to the report page. It uses the bytes held by the
	 * AdvertisePageActivity first, then StaticData.scanimg; with neither, the screen closes. The
	 * cast needs context to be an AdvertisePageActivity, which onPageFinished checks before
	 * calling, and a failed cast is caught.
	 */
	public void reportImageUpload() {
		String imgStr = null;
		try {
			if (((AdvertisePageActivity) context).img != null) {
				imgStr = Base64.encodeToString(((AdvertisePageActivity) context).img, Base64.DEFAULT);
			} else if (StaticData.scanimg != null) {
				imgStr = Base64.encodeToString(StaticData.scanimg, Base64.DEFAULT);
			} else {
				finish();
			}

			if (imgStr != null) {
				// Base64.DEFAULT wraps its output with line breaks. Each newline is replaced by
				// the two characters backslash and n, so the JavaScript string literal stays on
				// one line.
				Pattern pattern = Pattern.compile("\\n");
				Matcher matcher = pattern.matcher(imgStr);
				imgStr = matcher.replaceAll("\\\\n");
				webview_main_sub.loadUrl("javascript:LoadLabelImage('" + imgStr + "')");
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On API 33 and above only READ_MEDIA_IMAGES is requested; from 23 to 32 both external storage
	 * permissions are. When access is already granted, CAPTURE_ACTIVITY goes through mHandler;
	 * otherwise onRequestPermissionsResult calls captureActivity under WRITE_EXTERNAL_STORAGE.
	 * Below API 23 nothing happens.
	 */
	public void checkStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, WRITE_EXTERNAL_STORAGE);
				} else {
					mHandler.sendEmptyMessage(CAPTURE_ACTIVITY);
				}
			} else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				mHandler.sendEmptyMessage(CAPTURE_ACTIVITY);
			} else {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
			}
		}
	}

	/**
	 * mGoogleApiClient stays null in this class, so each call builds a new GoogleSignInClient
	 * asking for email and profile. The result comes back under GOOGLE_SIGN_IN.
	 */
	public void loginGoogle() {
		if (mGoogleApiClient == null) {
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.requestProfile()
					.build();
			googleSignInClient = GoogleSignIn.getClient(this , gso);
		}
		Intent signInIntent = googleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
	}

	public void loginInToFacebook() {
	}

	public void loginQQ() {
	}

	/**
	 * The result returns under 1000, the value of REQUEST_CODE, so onActivityResult parses it with
	 * LineLoginApi. A failure to build the intent is caught and nothing opens.
	 */
	public void LoginLine() {
	try {
		Intent loginIntent = LineLoginApi.getLoginIntent(SubpageLayoutActivity.context, "YOUR_LINE_CHANNEL_ID");
		startActivityForResult(loginIntent, 1000);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

	public int g_decodeType = 0;
	public String g_result = "";
	/**
	 * Copies the last scan type and text from StaticData. For types 0 to 4 the text is converted
	 * with ConvertData.convertStringToNumberString. The type, text and ScanActivity.LABELTYPE are
	 * then passed to the page's getScanInfo. onResume clears scan_yn after this call, so each scan
	 * is sent once.
	 */
	public void sendScanData() {
		g_decodeType = StaticData.scanindex;
		g_result = StaticData.scanresult;
		if (g_decodeType == 0 || g_decodeType == 2 || g_decodeType == 3 || g_decodeType == 4 || g_decodeType == 0 || g_decodeType == 1) {
			g_result = ConvertData.convertStringToNumberString(g_result);
		}
		PrintWarn("scan data : " + g_decodeType + " / " + g_result);
		// The JavaScript call is queued on the WebView instead of run at once. g_decodeType and
		// g_result are fields, so the values read are the ones present when the Runnable runs.
		webview_main_sub.post(new Runnable() {
            public void run() {
                webview_main_sub.loadUrl("javascript:getScanInfo('" + g_decodeType	+ "','" + g_result
					+ "','" +  ScanActivity.LABELTYPE + "')");
            }
        });
	}

	/**
	 * Checks read access for the running API level and opens the document picker when it is
	 * already granted. When a request is needed, it is made with code 123.
	 */
	public void callGalleryPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 123);
				} else {
					callGallery();
				}
			} else {
				callGallery();
			}
		}

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED
						|| context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
				} else {
					callGallery();
				}
			} else {
				callGallery();
			}
		}
	}

	/**
	 * Before API 19 it uses ACTION_GET_CONTENT. From 19 it uses ACTION_OPEN_DOCUMENT with
	 * CATEGORY_OPENABLE, so only images that can be opened as streams are offered. Both results
	 * return under CALL_GALLERY, which sends the pick to the cropper.
	 */
	private void callGallery() {
		if (Build.VERSION.SDK_INT< 19) {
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
	 * EXTRA_ALLOW_MULTIPLE lets the picker return several images in ClipData. The chooser lets the
	 * user pick which app to use.
	 */
	public void callGalleryMultiSelect(){
		Intent intent = new Intent();

		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

		startActivityForResult(Intent.createChooser(intent, "Select Image(s)"), CALL_MULTI_IMAGES);
	}

	/**
	 * Copies the WebView's drawing cache into a new bitmap and writes it to a free Screenshot_
	 * name in the app's Pictures folder, then asks the media scanner to index it. The finally
	 * block closes the stream and turns the cache off on every path. It must run on the UI thread,
	 * which mHandler and the permission callback provide.
	 */
	public void captureActivity() {
		webview_main_sub.setDrawingCacheEnabled(true);
		Bitmap screenShot = Bitmap.createBitmap(webview_main_sub.getDrawingCache());
		//파일경로
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/HiddenTag";
		File path_dir = new File(path);
		if(!path_dir.exists())path_dir.mkdirs();

		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		String date = dateFormat.format(today); // 날짜

		String pic_name = "Screenshot_" + date;

		// Screenshot 이름 겹칠 경우 확인 후 이름 변경
		for(int i = 1; i < 100; i ++){
			// Same free-name search as callCamera: no suffix first, then "(1)" up to "(99)".
			File tempFile = new File(path + "/" + pic_name + ".jpg");
			if(tempFile.exists() == false){
				break;
			}
			else{
				if(i == 1) pic_name =(pic_name + "(" + i + ")");
				else pic_name = pic_name.replace("(" + (i-1) + ")", "(" + i + ")");
			}
		}
		String file_name = path + "/" + pic_name + ".jpg";
		File file = new File(file_name);
		OutputStream out = null;
		try{
			//이미지 저장
			file.createNewFile();
			out = new FileOutputStream(file);
			screenShot.compress(Bitmap.CompressFormat.PNG, 100, out);

			// From KitKat a scan of this single file is broadcast. Earlier versions broadcast a
			// remount of external storage, which makes the whole volume be scanned again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(Uri.fromFile(file));
				context.sendBroadcast(mediaScanIntent);
			} else {
				String rebuildimg = "file://" + Environment.getExternalStorageDirectory();
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(rebuildimg)));
			}
		}catch(Exception exception){
			Toast.makeText(context,"failed", Toast.LENGTH_SHORT).show();
		}finally{
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			webview_main_sub.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * gubun 0 shows the points-earned popup and leaves the builder unused. gubun 1 shows a
	 * non-cancellable system-error alert. Any other value shows nothing.
	 */
	private void showAlertView(final int gubun) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}

		if (gubun == 0) {
            try {
                PointEarnedPopup dialog = new PointEarnedPopup(context);
                dialog.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

		} else if (gubun == 1){
			// 버튼 및 메시지
			builder.setTitle(R.string.hiddentag_system_error);
			builder.setMessage(R.string.hiddentag_system_is_not);
			builder.setCancelable(false); // false 일 경우 무조건 버튼 클릭, 바깥 영역 눌러도 팝업 죽지 않음
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					return;
				}
			});
            try {
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

	/**
	 * Chooses the supported preview size whose width-to-height ratio is closest to the screen's.
	 * Ties go to the later size because the test is <=. Example: a 1080 by 2340 screen has ratio
	 * about 0.46. Sizes 1920x1080 (1.78) and 1440x1080 (1.33) give distances 1.32 and 0.87, so
	 * 1440x1080 wins.
	 */
	private Camera.Size getBestPreviewSize(Camera.Parameters param) {
		List<Camera.Size> sizes = param.getSupportedPreviewSizes();
		Camera.Size selectedSize = null;

		int actualPreviewWidth = 0, actualPreviewHeight = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getRealMetrics(dm);
			actualPreviewWidth = dm.widthPixels;
			actualPreviewHeight = dm.heightPixels;
		} else {
			Point s = new Point();
			getWindowManager().getDefaultDisplay().getSize(s);
			actualPreviewWidth = s.x;
			actualPreviewHeight = s.y;
		}

		float targetRatio = (float) actualPreviewWidth / actualPreviewHeight;
		float dist = Float.MAX_VALUE;
		for (Camera.Size tempSize : sizes) {
			// On screens wider than 1000 pixels, only sizes wider than 1000 are considered. If
			// none qualifies, null is returned, and callCamera's catch then shows the error toast.
			if (actualPreviewWidth>1000) {
				if (tempSize.width>1000) {
					float currentRatio = (float) tempSize.width / tempSize.height;
					float tempDist = Math.abs(targetRatio - currentRatio);
					if (tempDist <= dist) {
						dist = tempDist;
						selectedSize = tempSize;
					}
				}
			} else {
				float currentRatio = (float) tempSize.width / tempSize.height;
				float tempDist = Math.abs(targetRatio - currentRatio);
				if (tempDist <= dist) {
					dist = tempDist;
					selectedSize = tempSize;
				}
			}
		}

		return selectedSize;
	}

	/**
	 * Same ratio matching as getBestPreviewSize, applied to the supported picture sizes, with the
	 * same width filter and the same null case.
	 */
	private Camera.Size getBestPictureSize(Camera.Parameters param) {
		List<Camera.Size> sizes = param.getSupportedPictureSizes();
		Camera.Size selectedSize = null;

		int actualPictureWidth = 0, actualPictureHeight = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getRealMetrics(dm);
			actualPictureWidth = dm.widthPixels;
			actualPictureHeight = dm.heightPixels;
		} else {
			Point s = new Point();
			getWindowManager().getDefaultDisplay().getSize(s);
			actualPictureWidth = s.x;
			actualPictureHeight = s.y;
		}

		float targetRatio = (float) actualPictureWidth / actualPictureHeight;
		float dist = Float.MAX_VALUE;
		for (Camera.Size tempSize : sizes) {
			if (actualPictureWidth>1000) {
				if (tempSize.width>1000) {
					float currentRatio = (float) tempSize.width / tempSize.height;
					float tempDist = Math.abs(targetRatio - currentRatio);
					if (tempDist <= dist) {
						dist = tempDist;
						selectedSize = tempSize;
					}
				}
			} else {
				float currentRatio = (float) tempSize.width / tempSize.height;
				float tempDist = Math.abs(targetRatio - currentRatio);
				if (tempDist <= dist) {
					dist = tempDist;
					selectedSize = tempSize;
				}
			}
		}

		return selectedSize;
	}

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String scope = "get_user_info";

	//pushlist_id
	String pushlist_id, check_landing;

	/**
	 * The WebView is destroyed after super.onDestroy, so no WebView call may follow on this
	 * instance. loading_popup is dropped with it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PrintVerbose("SubpageLayoutAcitivity onDestroy");
		mHandler.removeMessages(0);
		if(loading_popup != null)
			loading_popup = null;
		webview_main_sub.destroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PrintVerbose("SubpageLayoutAcitivity onStop");
	}

	String loading_popup;
	String imgUrl,reg_gubun;

	/**
	 * On the report page, back always closes the screen. Elsewhere it steps back through WebView
	 * history until there is none, then closes.
	 */
	protected void pressBackkey() {
		if(reportPage){
			finish();
		}else if(webview_main_sub.canGoBack()){
			webview_main_sub.goBack();
		}else{
			finish();
		}
	}

	/**
	 * A first login hides the footer and its divider. A re-login opened from the floating menu
	 * keeps both visible.
	 */
	private void setLoginView() {
		if (!re_login) {
			footer_sub.setVisibility(View.INVISIBLE);
			line1.setVisibility(View.INVISIBLE);
		} else {
			footer_sub.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		}
	}

	String AD;

	/**
	 * Estimates the root view height without a keyboard as the real screen height minus the
	 * navigation bar, and attaches a layout listener that compares every new root height with that
	 * estimate.
	 */
	public void setListenerToKeyboard() {
		final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		int navigationBarHeight = realHeight - usableHeight;
		int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = context.getResources().getDimensionPixelSize(statusBarId);
		// without a navigation bar the status bar height is subtracted instead
		final int finalResult = realHeight - (navigationBarHeight == 0 ? statusBarHeight : navigationBarHeight);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Example: real height 2400 and usable height 2270 give a 130 pixel bar, so
				// finalResult is 2270. If the root shrinks to 1500, heightDiff is 770, which is
				// more than 55dp (about 151 pixels at density 2.75), so the footer hides.
				int diff = finalResult - activityRootView.getHeight();
				int heightDiff = diff < 0 ? activityRootView.getHeight() - finalResult : diff;
				int threshold = Math.round(convertDpToPx(55.0F));
				// hide the footer while the soft keyboard is shown
				footer_sub.setVisibility(heightDiff > threshold ? View.GONE : View.VISIBLE);
			}
		});
	}

	private float convertDpToPx(float dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	/**
	 * Resets all five footer icons to their inactive images and shows the floating button. Callers
	 * then light the icon that matches the page.
	 */
	public void changedeactivation() {
		maked_floating_action_btn.setVisibility(View.VISIBLE);
		footer_sub_01.setImageResource(R.drawable.deactivation_home);
		footer_sub_02.setImageResource(R.drawable.deactivation_product);
		footer_sub_03.setImageResource(R.drawable.deactivation_trade);
		footer_sub_04.setImageResource(R.drawable.deactivation_qna);
		footer_sub_05.setImageResource(R.drawable.deactivation_magazine);
	}

	public void change_title(int no) {
	}

	/**
	 * One listener serves the back arrows, the five footer tabs and the floating menu, switching
	 * on the view id. It rebuilds the shared parameter string on every click. Footer tabs 2 to 5
	 * load their list page in this WebView with it. The floating items open an editor when the
	 * login flag is "1", or the login page when it is "0" or empty.
	 */
	View.OnClickListener backBtnListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			String loginFlag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(SubpageLayoutActivity.context , "loging_flag");

			String pick = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(SubpageLayoutActivity.context, "like_category");
			String userMasterNo = "1".equals(loginFlag) ?
					SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(SubpageLayoutActivity.context , "user_master_no") :
						SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context , "user_number");

				String data = "os=1&version=06.04.05&app_gubun=1&lang=" + ReturnSystemData.getInstance(context).getSystemLanguage()
						+ "&user_no=" + userMasterNo + "&uniqno=" + ReturnSystemData.getInstance(context).getDeviceID()
						+ "&user_like_category=" + pick + "&login_flag=" + loginFlag + "&go_url=null";
			switch(v.getId()){
			case R.id.main_back:
				if(context instanceof AdvertisePageActivity) {
					if(((AdvertisePageActivity) context).reg_gubun != null) {
						finish();
					} else {
						try {
							webBackForwardList = webview_main_sub.copyBackForwardList();
							backTargetUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl();
							if (backTargetUrl != null) {
								if (backTargetUrl.contains("quizNum=2")) {
									finish();
								} else {
									onBackPressed();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					pressBackkey();
				}
				break;
			case R.id.back_arrow_sub:
			case R.id.back_arrow_sub_RL:
				if(context instanceof AdvertisePageActivity) {
					if(((AdvertisePageActivity) context).reg_gubun != null) {
						finish();
					} else {
						pressBackkey();
					}
				} else {
					pressBackkey();
				}
				break;
			// The home tab closes this screen and sends the main screen's static WebView to its
			// main page, so the user lands on the home page with no extra screen on the stack.
			case R.id.footer_sub_01:
			case R.id.footer_ll_01:
				finish();
				MainActivity.mainWebview.loadUrl("https://www.app-host.example/up_main.nw");
				StaticData.goback_mypage = "";
				break;

			case R.id.footer_sub_02:
			case R.id.footer_ll_02:
				url = "https://www.app-host.example" + "/goods.gs";
				webview_main_sub.loadUrl(url + "?" + data);
				break;

			case R.id.footer_sub_03:
			case R.id.footer_ll_03:
				url = "https://www.app-host.example" + "/trade.tr";
				webview_main_sub.loadUrl(url + "?" + data);
				break;

			case R.id.footer_sub_04:
			case R.id.footer_ll_04:
					url = "https://www.app-host.example" + "/community_Talk.comm";
					webview_main_sub.loadUrl(url + "?" + data);
				break;

			case R.id.footer_sub_05:
			case R.id.footer_ll_05:
				url = "https://www.app-host.example" + "/up_magazine.nw";
				webview_main_sub.loadUrl(url + "?" + data);
				break;

			case R.id.floating_relative:
				if(clicked) {
					onAddButtonClicked();
				}
				break;

			case R.id.floating_discrimination:
				if(clicked) {
					onAddButtonClicked();
				}

				// When logged in, the tip editor opens with commu_flag 3, and newWrite makes
				// onResume refresh the matching list on return. "0" or empty opens the login page
				// with re_login set and closes this screen. Any other flag value does nothing.
				if(loginFlag.equals("1")) {

					Intent intent = new Intent(context, MypageLayoutActivity.class);
					intent.putExtra("url", "https://www.app-host.example" + "/community_TipAdd.comm" + "?" + data + "&commu_flag=3");
					startActivity(intent);
					newWrite = true;
				} else if (loginFlag.equals("0") || "".equals(loginFlag)) {
					String loginPage = "https://www.app-host.example" + "/up_login.nw";
					Intent intent;
					intent = new Intent(context, MypageLayoutActivity.class);
					intent.putExtra("login", true);
					intent.putExtra("re_login", true);
					intent.putExtra("url", loginPage + "?" + data);
					startActivity(intent);
					finish();
				}
				break;

			case R.id.floating_qna:
				if(clicked) {
					onAddButtonClicked();
				}
				if(loginFlag.equals("1")) {

					Intent intent = new Intent(context, MypageLayoutActivity.class);
					intent.putExtra("url", "https://www.app-host.example" + "/community_TalkAdd.comm" + "?" + data + "&commu_flag=2");
					context.startActivity(intent);
					newWrite = true;
				} else if (loginFlag.equals("0") || "".equals(loginFlag)) {
					String loginPage = "https://www.app-host.example" + "/up_login.nw";
					Intent intent;
					intent = new Intent(context, MypageLayoutActivity.class);
					intent.putExtra("login", true);
					intent.putExtra("re_login", true);
					intent.putExtra("url", loginPage + "?" + data);
					startActivity(intent);
					finish();
				}
				break;

			case R.id.floating_review:
				if(clicked) {
					onAddButtonClicked();
				}
				if(loginFlag.equals("1")) {

					Intent intent = new Intent(context, MypageLayoutActivity.class);
					intent.putExtra("url", "https://www.app-host.example" + "/community_ReviewAdd.comm" + "?" + data + "&commu_flag=1");
					context.startActivity(intent);
					newWrite = true;
				} else if (loginFlag.equals("0") || "".equals(loginFlag)) {
					String loginPage = "https://www.app-host.example" + "/up_login.nw";
					Intent intent;
					intent = new Intent(context, MypageLayoutActivity.class);
					intent.putExtra("login", true);
					intent.putExtra("re_login", true);
					intent.putExtra("url", loginPage + "?" + data);
					startActivity(intent);
					finish();
				}
				break;

			case R.id.floating_scan:
				if(clicked) {
					onAddButtonClicked();
				}
				// Opens the scanner with decode_type 0 and closes this screen.
				Intent intent = new Intent(context, ScanActivity.class);
            	intent.putExtra("decode_type", 0);
            	SubpageLayoutActivity.this.overridePendingTransition(0, 0);
            	startActivity(intent);
            	finish();
				break;

			case R.id.floating_trade:
				if(clicked) {
					onAddButtonClicked();
				}
				// The trade editor opens with write=-1, and newWrite is set so that the trade
				// list, page 4, refreshes when this screen resumes on it.
				if(loginFlag.equals("1")) {
					Intent tradeIntent = new Intent(context, MypageLayoutActivity.class);
					tradeIntent.putExtra("url", "https://www.app-host.example" + "/writeTrade.tr" + "?" + data + "&write=-1");
					startActivity(tradeIntent);

					newWrite = true;
				} else if (loginFlag.equals("0") || "".equals(loginFlag)) {
					String loginPage = "https://www.app-host.example" + "/up_login.nw";
					Intent tradeIntent;
					tradeIntent = new Intent(context, MypageLayoutActivity.class);
					tradeIntent.putExtra("login", true);
					tradeIntent.putExtra("re_login", true);
					tradeIntent.putExtra("url", loginPage + "?" + data);
					startActivity(tradeIntent);
					finish();
				}
				break;

			case R.id.floating_talk:
				if(clicked) {
					onAddButtonClicked();
				}
				// Chat opens without setting newWrite, so no list refresh follows when the user
				// returns.
				if(loginFlag.equals("1")) {
					Intent toChattingIntent = new Intent(context, webChattingActivity.class);
					startActivity(toChattingIntent);
				} else if (loginFlag.equals("0") || "".equals(loginFlag)) {
					String loginPage = "https://www.app-host.example" + "/up_login.nw";
					Intent tradeIntent;
					tradeIntent = new Intent(context, MypageLayoutActivity.class);
					tradeIntent.putExtra("login", true);
					tradeIntent.putExtra("re_login", true);
					tradeIntent.putExtra("url", loginPage + "?" + data);
					startActivity(tradeIntent);
					finish();
				}
				break;


			}

		}
	};

	/**
	 * Records the 5-point content reward. After a connectivity check it posts an encrypted history
	 * record for the content id from catchHander. The record goes to the .app endpoint with the
	 * member number when user_master_no is not "0", otherwise to the .asp endpoint with the device
	 * user number. When the check fails, result stays null.
	 */
	private class sendPoint extends AsyncTask<Void, Void, String> {

		private final int STATE_ALL_DISCONNECT = 0;
		private final int STATE_MAIN_CONNECT = 1;

		@Override
		protected String doInBackground(Void... voids) {
			HttpConnection connection = new HttpConnection(context);

			boolean state_main = connection.checkHttpConnection("https://www.app-host.example" + "/check_connectivity.html"); //check network connection
			String result = null;
			// Both branches need state_main, and they split on whether the stored member number is
			// the string "0".
			if (state_main && !(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no").equals("0"))) { // check login

				String data	= "uniq="	+ uniq + "&app_gubun=1&os=1&point_gubun=21&use_yn=0&app_point=5"
						+ "&user_master_no="	+ SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no")+ "&content_id="
						+ id + "&version=06.04.05";
				result = connection.httpConnectionPostData("https://www.app-host.example" + "/insertUserHistory.app", EncPostData.getEncParam(context, data));

			} else if (state_main && (SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_master_no").equals("0"))) {

				String data	= "uniq="	+ uniq + "&app_gubun=1&os=1&point_gubun=21&use_yn=0&app_point=5"
						+ "&user_no="	+ SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(context, "user_number")+ "&content_id="
						+ id + "&version=06.04.05";
				result = connection.httpConnectionPostData("https://www.app-host.example" + "/insertUserHistory.asp", EncPostData.getEncParam(context, data));

			}  else {
				earnBtn.setClickable(true);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String json) {
			try {
				if (StaticData.isNewVer) {
					new_progress.setVisibility(View.GONE);
				} else {
					progress.setVisibility(View.GONE);
				}

				// Both result values show the earned popup and hide the button. A null result
				// makes the button clickable and shows the system-error alert. A reply that cannot
				// be parsed as JSON only makes it clickable.
				if (json != null) {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getString("result").equals("1")) {
						showAlertView(0);
						earnBtn.setVisibility(View.GONE);
					} else {
						showAlertView(0);
						earnBtn.setVisibility(View.GONE);
					}
				//network 연결 오류
				} else {
					earnBtn.setClickable(true);
					showAlertView(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				earnBtn.setClickable(true);
			}
			super.onPostExecute(json);
		}
	}
	/**
	 * Encodes the bitmap with ConvertData.bitMapToString on a background thread. Back on the UI
	 * thread it hides the spinner, escapes newlines so the JavaScript string stays on one line,
	 * and calls LoadItemImage. WebViewJSInterface.index is added as a second argument when it is
	 * set.
	 */
	private class ImageUpload extends AsyncTask<Bitmap, Void, String> {

		@Override
		protected String doInBackground(Bitmap... bitmaps) {
			return ConvertData.bitMapToString(bitmaps[0], 100);
		}

		@Override
		protected void onPostExecute(String img) {
			super.onPostExecute(img);
			PrintVerbose(" 사진 다중 선택 1 : " + img);
			if (StaticData.isNewVer) {
				new_progress.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.GONE);
			}
			Pattern pattern = Pattern.compile("\\n");
			Matcher matcher = pattern.matcher(img);
			img = matcher.replaceAll("\\\\n");
			if (WebViewJSInterface.index != null) {
				PrintDebug("사진 : 선택 1 " + WebViewJSInterface.index);
				webview_main_sub.loadUrl("javascript:LoadItemImage('" + img + "','" + WebViewJSInterface.index + "')");
			} else {
				PrintDebug("사진 : 선택 2 " + WebViewJSInterface.index);
				webview_main_sub.loadUrl("javascript:LoadItemImage('" + img + "')");
			}
		}
	}

	/**
	 * Same as ImageUpload, but it calls LoadItemImage2, the page function that receives the
	 * full-size image, with the same optional index.
	 */
	private class ImageUpload2 extends AsyncTask<Bitmap, Void, String> {

		@Override
		protected String doInBackground(Bitmap... bitmaps) {
			return ConvertData.bitMapToString(bitmaps[0], 100);
		}

		@Override
		protected void onPostExecute(String img) {
			super.onPostExecute(img);
			PrintVerbose(" 사진 다중 선택 2 : " + img);
			if (StaticData.isNewVer) {
				new_progress.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.GONE);
			}
			Pattern pattern = Pattern.compile("\\n");
			Matcher matcher = pattern.matcher(img);
			img = matcher.replaceAll("\\\\n");
			if (WebViewJSInterface.index != null) {
				PrintDebug("사진 : 선택 3 " + WebViewJSInterface.index);
				webview_main_sub.loadUrl("javascript:LoadItemImage2('" + img + "','" + WebViewJSInterface.index + "')");
			} else {
				PrintDebug("사진 : 선택 4 " + WebViewJSInterface.index);
				webview_main_sub.loadUrl("javascript:LoadItemImage2('" + img + "')");
			}
		}
	}
	/**
	 * Downloads the image URL in params[0] to a free Screenshot_ file in the app's Pictures folder
	 * and asks the media scanner to index it. It returns the file path, or null on any failure,
	 * and onPostExecute shows a toast only on success.
	 */
	private class ImageDownload extends AsyncTask<String, Void, String> {

		private File imagefile;
		private String ImageName;
		private String savePath;

		@Override
		protected String doInBackground(String... params) {

			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/HiddenTag";
			File path_dir = new File(savePath);
			if(!path_dir.exists())path_dir.mkdirs();

			Date today = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
				String date = dateFormat.format(today); // 날짜

			ImageName = "Screenshot_" + date;

			String path = params[0];
			// Screenshot 이름 겹칠 경우 확인 후 이름 변경
			for(int i = 1; i < 100; i ++){
				File tempFile = new File(savePath + "/" + ImageName + ".jpg");
				if(tempFile.exists() == false){
					break;
				}
				else{
					if(i == 1) ImageName =(ImageName + "(" + i + ")");
					else ImageName = ImageName.replace("(" + (i-1) + ")", "(" + i + ")");
				}
			}
			String file_name = savePath + "/" + ImageName + ".jpg";
			try {
				URL Imgurl = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) Imgurl.openConnection();
				int nSize = conn.getContentLength();

				// The buffer matches the Content-Length header. Example: 50000 gives a 50000-byte
				// buffer, while an unknown length (-1) or 0 gives 8192 bytes.
				byte[] tmpByte = new byte[nSize > 0 ? nSize : 8192];

				InputStream inputStream = conn.getInputStream();
				FileOutputStream outputStream = null;

				imagefile = new File(file_name);
				outputStream = new FileOutputStream(imagefile);

				int read = 0;
				while ((read = inputStream.read(tmpByte)) > 0)	{
					outputStream.write(tmpByte, 0, read);
				}
				inputStream.close();
				outputStream.close();
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// The scan broadcast is sent from the background thread after both streams are closed,
			// so the scanner sees the complete file.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(Uri.fromFile(imagefile));
				sendBroadcast(mediaScanIntent);
			} else {
				String rebuildimg = "file://" + Environment.getExternalStorageDirectory();
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(rebuildimg)));
			}

			return file_name;
		}
		@Override
		protected void onPostExecute(String nested) {
			super.onPostExecute(nested);
			if(nested != null) Toast.makeText(SubpageLayoutActivity.this, "Image saved.", Toast.LENGTH_SHORT).show();
		}
	}

}

/*
 * Serves as the app's navigation-drawer menu. Each menu row shares one click listener, and most
 * rows open a web page in an in-app web-view activity, with a query string built from
 * shared-preference user fields, the device id and the system language. The report row starts a
 * location flow: a permission check, then either the fused provider with a settings check or
 * polling of GpsManager through gpsHandler messages. Once a fix is stored in gps_lat/gps_long,
 * isGpsOn hands gpsHandler to HttpConnection, and the handler's OPEN_REPORT case calls sendServer
 * to open the report page. Drawer open, slide and close events are forwarded to the host activity
 * through OnStartListener and OnStopListener.
 */
package com.milenex.smarthologram.main.menu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.history.HistoryActivity;
import com.milenex.smarthologram.history.PushHistoryActivity;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.main.settingActivity;
import com.milenex.smarthologram.network.GpsUpdate;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.popup.LanguagePopup;
import com.milenex.smarthologram.popup.ReviewChoicePopup;
import com.milenex.smarthologram.popup.SetGpsPopup;
import com.milenex.smarthologram.popup.SnsPopup;
import com.milenex.locationmanager.GpsManager;
import com.milenex.smarthologram.utills.ConvertData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.views.ScrimInsetsFrameLayout;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;
import com.milenex.smarthologram.webviews.GoneWebViewLayout;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.pelrazo.distributionaar.views.DistributionActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainMenuFragment extends Fragment{

	/**
	 * Message codes for gpsHandler. LOCATION_INFO_CHECK drives the GpsManager polling loop.
	 * OPEN_REPORT carries a "server&&url" string for sendServer. ERROR restores the report button
	 * and shows the network alert. LOADING_TIMER fires 15000 ms after the fused wait popup appears
	 * if no fix has arrived.
	 */
	public final int LOCATION_INFO_CHECK = 1;
	public final int OPEN_REPORT = 2;
	public final int ERROR = 3;
	public final int LOADING_TIMER = 4;

	/**
	 * Static guard so that only one isGpsOn request starts per drawer session. isGpsOn sets it,
	 * and openDrawer, closeDrawer and onResume clear it. Because it is static, every instance of
	 * this fragment shares it.
	 */
	public static boolean isGpsOnCheck = false;


	/**
	 * Whether the user has already opened the drawer once.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mActionBarDrawerToggle;

	/**
	 * Stays null until setup runs, which is why isDrawerOpen tests it before use.
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer child passed to openDrawer, closeDrawer and isDrawerOpen. It is replaced by its
	 * ScrimInsetsFrameLayout parent when one wraps it.
	 */
	private View mFragmentContainerView;

	private TextView myInfoTextView, myUsePointTextView,myUsePointTextView1, hiddentagCheckText,certifiedBrandsText, csCenterText;
	private CircleImageView userImage;

	private TextView langTextView;

	LinearLayout btn_language;

	RelativeLayout myInfoActivityCon;
	RelativeLayout	brandBtn;
	RelativeLayout	review;
	RelativeLayout	dist;
	RelativeLayout	btn_setting;
	RelativeLayout	btn_pushHistory;
	RelativeLayout	btn_mytag;
	RelativeLayout	btn_myproduct;
	public RelativeLayout	btn_report;
	RelativeLayout	btn_map;
	RelativeLayout	btn_check;
	RelativeLayout	btn_notice;
	RelativeLayout	btn_with;
	RelativeLayout	btn_terms;
	RelativeLayout	guide_img;
	RelativeLayout	btn_ko_notice;
	RelativeLayout	goodReport;
	RelativeLayout	historyPromotion2;
	LinearLayout	m_btn_close;

	private ImageView menu_img, push_badge, push_alert, bellIcon;
	private TextView menu_noti;
	
	private ProgressBar check_progress;

	/**
	 * Loaded from preferences in onCreate and set to true, then persisted, the first time the
	 * drawer finishes opening.
	 */
	private boolean mUserLearnedDrawer;

	/**
	 * True once a stop has been sent to the host and no start has followed. onDrawerSlide uses it
	 * so that only the first slide after a close sends a start.
	 */
	private boolean checkClose;

	/**
	 * 구글 플레이 GPS 를 이용하기 위한 변수 들
	 */
	private FusedLocationProviderClient mFusedLocationClient;
	/**
	 * Created in onCreateView, registered with the fused client in setGoogleLocationSetting, and
	 * removed in stopLocationUpdates.
	 */
	private LocationCallback mLocationCallback;
	/**
	 * Request code handed to startResolutionForResult. Because getActivity() is passed there, the
	 * resolution result goes to the host activity.
	 */
	private final int REQUEST_CHECK_SETTINGS = 100;
	GpsUpdate gpsUpdate;
	public Handler gpsHandler;

	/**
	 * Non-null only on the polling path, where checkPermission creates it. onStop and onDestroy
	 * release it and null it, after which a pending LOCATION_INFO_CHECK only re-enables the report
	 * button.
	 */
	private GpsManager gps;

	private TextView myMenuText, myActivityBtn, myRankingBtn, myProductText, myTagText, reportText,reviewText, myGoodsBtn, noticeText,contactText,termsText, distText, goodReportText,mapText;
	private TextView authrizedSellersText, hiddentagScanText;


	/**
	 * The "waiting for location" popup. Any path that stores a fix dismisses it and nulls it, and
	 * the poll loop recreates it when it has been dismissed.
	 */
	private SetGpsPopup m_gpsPopup;
	/**
	 * Kept so that showAlertViewGpsSetting does not stack a second settings dialog while one is
	 * showing.
	 */
	private AlertDialog m_gpsSettingAlert;
	
	Context mContext;
	ReviewChoicePopup reviewChoicePopup;

	//Check if application have permissions
	public final int APP_PERMISSION_CAMERA_LOCATION = 123456;

	/**
	 * Time of the first poll that found no fix, in ms; 0 means the timer has not started. The
	 * report click resets it, so each report attempt gets a fresh timeout.
	 */
	private  long checkloading = 0;

	/**
	 * Re-poll delay used while data networking is off. Multiplied by 6 it gives the 12000 ms limit
	 * after which polling gives up.
	 */
	private final int LOCATION_CHECK_TIME = 2000; //2 seconds
	/**
	 * Re-poll delay while the popup waits for a first GPS fix, so about 24 polls fit inside the
	 * 12000 ms limit.
	 */
	private final int LOCATION_VALUE_CHECK_TIME = 500; // 0.5 seconds

	/**
	 * A latitude of exactly 0.0 is read as "no stored fix" in the GPS-disabled branch of
	 * LOCATION_INFO_CHECK.
	 */
	private double gps_lat = 0.0;
	private double gps_long = 0.0;

	/**
	 * Assigned in onAttach by casting the host activity. The drawer callbacks call them without a
	 * null check.
	 */
	private OnStartListener onStartListener;
	private OnStopListener onStopListener;

	/**
	 * Wires the drawer toggle. Its callbacks dereference onStartListener, onStopListener,
	 * check_progress, langTextView and btn_ko_notice, so setup is meant to be called after the
	 * fragment is attached and its view has been created.
	 */
	public void setup(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);

		// When the container sits inside a ScrimInsetsFrameLayout, the wrapper becomes the view
		// that DrawerLayout opens and closes, since DrawerLayout acts on its direct children.
		if(mFragmentContainerView.getParent() instanceof ScrimInsetsFrameLayout)
			mFragmentContainerView = (View)mFragmentContainerView.getParent();

		mDrawerLayout = drawerLayout;


		mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.drawer_open, R.string.drawer_close){
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Skips the host notification once the fragment has been detached. checkClose is
				// then left unchanged.
				if(!isAdded()) {
					return;
				}
				onStopListener.onStopListener();
				checkClose = true;
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);

				// Example: after a close, checkClose is true, so the first drag sends a start and
				// clears the flag. If the drag returns to offset 0 without a close event, a stop
				// is sent and the flag is set again.
				if(checkClose == true) {
					onStartListener.onStartListener();
					checkClose = false;
				}else if(slideOffset == 0) {
					onStopListener.onStopListener();
					checkClose = true;
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				if(!isAdded()) {
					return;
				}

				// Persisted only on the first full open, so later opens skip the preference write.
				if (!mUserLearnedDrawer) {
					mUserLearnedDrawer = true;

					SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(getActivity(), PREF_USER_LEARNED_DRAWER, true);
				}
				onStartListener.onStartListener();
				checkClose = false;

				// Hides a progress bar that an earlier report attempt may have left visible.
				if(check_progress.isShown()) {
					check_progress.setVisibility(View.GONE);
				}

				// Picks the language label by substring match, and the first match wins. A code
				// containing "ko" gives the Korean label and also reveals the Korean notice row;
				// "zh" or "cn" gives Chinese; "jp" or "ja" Japanese; "vi" Vietnamese; "in"
				// Indonesian; "ru" Russian; anything else English.
				String languageCode = ReturnSystemData.getInstance(mContext).getSystemLanguage();
				String combineTxt;
				if(languageCode.contains("ko")) {
					combineTxt = getString(R.string.txt_korean);
					btn_ko_notice.setVisibility(View.VISIBLE);
				}else if(languageCode.contains("zh") || languageCode.contains("cn")) {
					combineTxt = getString(R.string.txt_chinese);
				} else if (languageCode.contains("jp") || languageCode.contains("ja")) {
					combineTxt = getString(R.string.txt_japanese);
				}else if (languageCode.contains("vi")) {
					combineTxt = getString(R.string.txt_vietnamese);
				} else if (languageCode.contains("in")) {
					combineTxt = getString(R.string.txt_indonesia);
				} else if (languageCode.contains("ru")) {
					combineTxt = getString(R.string.txt_russia);
				}else {
					combineTxt = getString(R.string.txt_english);
				}
				langTextView.setText(combineTxt);
			}
		};


		// setDrawerListener replaces any listener set on the layout before, so this toggle becomes
		// its only listener.
		mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
	}

	/**
	 * Returns false before setup has supplied the layout.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Handles each location in a fused batch. It cancels the 15 s LOADING_TIMER, stores the
		// coordinates, closes the wait popup and starts isGpsOn. After the first location,
		// isGpsOnCheck is true, so later locations in the same batch only update the coordinates.
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				for (Location location : locationResult.getLocations()) {
					gpsHandler.removeMessages(LOADING_TIMER);

					gps_lat =location.getLatitude();
					gps_long =location.getLongitude();

					PrintLog.PrintDebug("location callback lat : " + location.getLatitude());
					PrintLog.PrintDebug("location callback lon : " + location.getLongitude());

					if(m_gpsPopup != null) {
						if(m_gpsPopup.isShowing()) {
							m_gpsPopup.dismiss();
							m_gpsPopup = null;
						}
					}

					if(!isGpsOnCheck) {
						isGpsOn();
					}
				}
			}
		};
		// setLayout has to run before the listeners below are attached, because it assigns every
		// row field they use.
		View view = inflater.inflate(R.layout.menu_activity, container, false);
		setLayout(view);
		// Creates gpsHandler on the thread running onCreateView. The location callback and the
		// report flow post to it.
		setGpsHandler();

		// Every row shares clickListener, which dispatches on the clicked view's id.
		myInfoActivityCon.setOnClickListener(clickListener);
		btn_language.setOnClickListener(clickListener);
		brandBtn.setOnClickListener(clickListener);
		review.setOnClickListener(clickListener);
		dist.setOnClickListener(clickListener);
		btn_setting.setOnClickListener(clickListener);
		btn_pushHistory.setOnClickListener(clickListener);
		btn_mytag.setOnClickListener(clickListener);
		btn_myproduct.setOnClickListener(clickListener);
		btn_report.setOnClickListener(clickListener);
		btn_map.setOnClickListener(clickListener);
		goodReport.setOnClickListener(clickListener);
		btn_check.setOnClickListener(clickListener);
		btn_notice.setOnClickListener(clickListener);
		btn_with.setOnClickListener(clickListener);
		btn_terms.setOnClickListener(clickListener);
		guide_img.setOnClickListener(clickListener);
		btn_ko_notice.setOnClickListener(clickListener);
		m_btn_close.setOnClickListener(clickListener);
		historyPromotion2.setOnClickListener(clickListener);
		return view;
	}

	private void setLayout(View view) {
		myInfoTextView = (TextView)view.findViewById(R.id.myInfoTextView);
		myUsePointTextView1 = (TextView)view.findViewById(R.id.myUsePointTextView1);
		myUsePointTextView = (TextView)view.findViewById(R.id.myUsePointTextView);

		myInfoActivityCon = (RelativeLayout) view.findViewById(R.id.myInfoActivityCon);
		userImage = (CircleImageView) view.findViewById(R.id.myInfoPicture);

		btn_language = (LinearLayout) view.findViewById(R.id.language);

		brandBtn = (RelativeLayout) view.findViewById(R.id.brandBtn);


		review = (RelativeLayout) view.findViewById(R.id.review);
		dist = (RelativeLayout) view.findViewById(R.id.dist);
		check_progress = (ProgressBar) view.findViewById(R.id.check_progress);
		btn_setting = (RelativeLayout) view.findViewById(R.id.setting);
		btn_pushHistory = (RelativeLayout) view.findViewById(R.id.push_history);
		btn_mytag = (RelativeLayout) view.findViewById(R.id.mytag);
		btn_myproduct = (RelativeLayout) view.findViewById(R.id.myproduct);
		btn_report = (RelativeLayout) view.findViewById(R.id.report);
		btn_map = (RelativeLayout) view.findViewById(R.id.mainMenuMap);
		btn_check = (RelativeLayout) view.findViewById(R.id.check);
		btn_notice = (RelativeLayout) view.findViewById(R.id.notice);
		btn_with = (RelativeLayout) view.findViewById(R.id.contact);
		btn_terms = (RelativeLayout) view.findViewById(R.id.terms);
		guide_img = (RelativeLayout) view.findViewById(R.id.guide_img);
		btn_ko_notice = (RelativeLayout) view.findViewById(R.id.ko_notice);
		goodReport = (RelativeLayout) view.findViewById(R.id.goodReport);

		langTextView = (TextView) view.findViewById(R.id.langTextView);

		myMenuText = (TextView) view.findViewById(R.id.myMenuText);
		certifiedBrandsText = (TextView) view.findViewById(R.id.certifiedBrandsText);
		myProductText = (TextView) view.findViewById(R.id.myProductText);
		myTagText = (TextView) view.findViewById(R.id.myTagText);
		reportText = (TextView) view.findViewById(R.id.reportText);
		reviewText = (TextView) view.findViewById(R.id.reviewText);
		csCenterText = (TextView) view.findViewById(R.id.csCenterText);
		hiddentagCheckText = (TextView) view.findViewById(R.id.checkText);
		noticeText = (TextView) view.findViewById(R.id.noticeText);
		contactText = (TextView) view.findViewById(R.id.contactText);
		termsText = (TextView) view.findViewById(R.id.termsText);
		distText = (TextView) view.findViewById(R.id.distText);
		goodReportText = (TextView) view.findViewById(R.id.goodReportText);
		mapText = (TextView) view.findViewById(R.id.mapText);


		menu_img = (ImageView)view.findViewById(R.id.menu_img);
		m_btn_close = view.findViewById(R.id.btn_close);
		push_badge = (ImageView)view.findViewById(R.id.push_badge);
		push_alert = (ImageView)view.findViewById(R.id.push_alert);
		historyPromotion2 = view.findViewById(R.id.historyPromotion2);
		// The promotion-history row starts hidden, although its click case stays wired.
		historyPromotion2.setVisibility(View.GONE);
	}

	/**
	 * Supplies the device id that every query sends as uniqno.
	 */
	private String unincodingIMEI() {
		return ReturnSystemData.getInstance(mContext).getDeviceID();
	}

	/**
	 * Dispatches row clicks by view id. Most cases concatenate shared-preference strings with the
	 * fixed pairs os=1 and app_gubun=1 into a query, then start GoneWebViewLayout or
	 * AdvertisePageActivity with it in the "url" extra. Rows that need the server first check the
	 * network and show showAlertView when it is down.
	 */
	private View.OnClickListener clickListener = v -> {
		switch (v.getId()) {
			case R.id.myInfoActivityCon:{
				// Builds the query by plain string concatenation rather than with a StringBuilder,
				// with the same user, country, device and language fields as the other rows.
				String user_param = "user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no") + "&user_country=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code") + "&uniqno=" + unincodingIMEI() + "&lang=" + ReturnSystemData.getInstance(mContext).getSystemLanguage() + "&os=1&app_gubun=1&" + "device_user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_number")+ "&version=" + "06.03.36";
				Intent goodPoint_intent = new Intent(mContext, GoneWebViewLayout.class);
				goodPoint_intent.putExtra("url","https://www.menu-portal.example/myinfo.nw?" + user_param);
				startActivity(goodPoint_intent);
				break;
			}

			case R.id.push_history:{
				Intent pushHistoryIntent = new Intent(mContext, PushHistoryActivity.class);
				startActivity(pushHistoryIntent);
				break;
			}

			// Differs from the push_history case only in the historytype extra of 1 sent to
			// PushHistoryActivity.
			case R.id.historyPromotion2:{
				Intent promotionHistoryIntent = new Intent(mContext, PushHistoryActivity.class);
				promotionHistoryIntent.putExtra("historytype", 1);
				startActivity(promotionHistoryIntent);
				break;
			}

			case R.id.mainMenuMap:{

				// Disables the map row for the duration of this call. startActivity returns at
				// once, so the row is re-enabled at the end of the same click.
				btn_map.setEnabled(false);
				String languageCode = ReturnSystemData.getInstance(mContext).getSystemLanguage();

				StringBuilder sb = new StringBuilder();
				sb.append("lang=").append(languageCode);

				sb.append("&user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
				sb.append("&uniqno=").append(unincodingIMEI());
				sb.append("&user_country=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code"));
				sb.append("&os=").append("1");
				sb.append("&app_gubun=").append("1");
				sb.append("&tpmn_id=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid"));
				sb.append("&version=").append("06.03.36");

				String postParam = sb.toString();

				Intent mapIntent = new Intent(mContext, GoneWebViewLayout.class);
				mapIntent.putExtra("url", "https://www.menu-portal.example/main2.map?" + postParam);
				// With CLEAR_TOP and SINGLE_TOP, a GoneWebViewLayout already on top of the task
				// receives the intent instead of a new instance being stacked.
				mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mapIntent);
				btn_map.setEnabled(true);
				break;
			}

			case R.id.brandBtn:{
				String DEFAULT_URL = "https://www.menu-portal.example/new_hiddentag/brand_list_";
				String languageCode = ReturnSystemData.getInstance(mContext).getSystemLanguage();

				StringBuilder sb = new StringBuilder();
				sb.append("user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
				sb.append("&uniqno=").append(unincodingIMEI());
				sb.append("&user_country=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code"));
				sb.append("&lang=").append(languageCode);
				sb.append("&app_gubun=").append("1");
				sb.append("&tpmn_id=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid"));
				sb.append("&device_user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_number"));
				sb.append("&version=").append("06.03.36");

				String postParam = sb.toString();

				Intent brandList_intent = new Intent(mContext, AdvertisePageActivity.class);
				// The language code becomes the page-name suffix, followed by ".jsp?" and the
				// query. For "ko", the page name ends in "_ko.jsp".
				brandList_intent.putExtra("url", DEFAULT_URL + languageCode +".jsp?" + postParam);

				startActivity(brandList_intent);
				break;
			}

			case R.id.mytag: {
				Intent my_history_intent = new Intent(mContext, HistoryActivity.class);
				startActivity(my_history_intent);
				break;
			}

			case R.id.myproduct:{
				String user_param = "pageType=5&user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no") +"&uniqno=" + unincodingIMEI() +  "&user_country="+ SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code") +"&lang=" + ReturnSystemData.getInstance(mContext).getSystemLanguage() + "&app_gubun=1&os=1&" + "device_user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_number")+ "&version=" + "06.03.36";
				Intent goodPoint_intent = new Intent(mContext, GoneWebViewLayout.class);
				goodPoint_intent.putExtra("url","https://www.menu-portal.example/getUserData3.nw?" + user_param);
				startActivity(goodPoint_intent);
				break;
			}

			case R.id.report:{
				// Makes the report row unclickable while the location flow runs. The network
				// alert's OK button, a permission denial, the settings dialog buttons and the
				// handler's OPEN_REPORT and ERROR cases make it clickable again. Resetting
				// checkloading restarts the 12000 ms poll timeout.
				btn_report.setClickable(false);
				checkloading = 0;
				if (!ReturnSystemData.getInstance(mContext).checkNetwork()){
					showAlertView();
				} else {
					checkPermission();
				}

				break;
			}

			case R.id.ko_notice:
			{
				// The Korean notice row reads the advertising id into device_id and sends it as
				// tpmn_id. The query carries the device id twice, as uniq and as uniqno.
				String device_id = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid");

				if(!ReturnSystemData.getInstance(mContext).checkNetwork()) {
					showAlertView();
				}else {
					Intent goodPoint_intent = new Intent(mContext, GoneWebViewLayout.class);

					StringBuilder sb = new StringBuilder();
					sb.append("lang=").append(ReturnSystemData.getInstance(mContext).getSystemLanguage());
					sb.append("&os=").append("1");
					sb.append("&version=").append("06.03.36");
					sb.append("&uniq=").append(unincodingIMEI());
					sb.append("&app_gubun=").append("1");
					sb.append("&tpmn_id=").append(device_id);
					sb.append("&user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
					sb.append("&uniqno=").append(unincodingIMEI());
					sb.append("&user_country=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code"));

					String postParam = sb.toString();

					goodPoint_intent.putExtra("url", "https://www.menu-portal.example/noticeList4.nw?" + postParam);
					startActivity(goodPoint_intent);
				}

				break;
			}

			case R.id.notice:
			{

				if(!ReturnSystemData.getInstance(mContext).checkNetwork()){
					showAlertView();
				}else {
					// Clears the alert count and takes it out of the full count. Example:
					// full_badge 5 with alert_badge 2 stores full_badge 3 and alert_badge 0.
					int badgeCount = SmartHologramSharedPrefrerence.getSharePrefrerenceIntData(mContext,"alert_badge");
					int fullBadgeCount = SmartHologramSharedPrefrerence.getSharePrefrerenceIntData(mContext,"full_badge");

					int fullBadge = fullBadgeCount-badgeCount;

					SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(mContext,"alert_badge",0);
					SmartHologramSharedPrefrerence.putSharePrefrerenceIntData(mContext, "full_badge", fullBadge);

					String noticeBadge = "";
					String device_id = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid");

					// Sets the launcher icon badge to the new total, 3 in the example above.
					ShortcutBadger.applyCount(mContext, fullBadge);

					Intent goodPoint_intent = new Intent(mContext, GoneWebViewLayout.class);
					// Uses an exact match on "ko", unlike the substring tests elsewhere. "ko"
					// opens a page under the hiddentag path with a "kor" suffix; every other
					// language opens the general notice list.
					if(ReturnSystemData.getInstance(mContext).getSystemLanguage().equals("ko")) {
						noticeBadge = "https://www.menu-portal.example/new_hiddentag/etc/hiddentag";
						noticeBadge = noticeBadge + "kor" + ".jsp?";

						StringBuilder sb = new StringBuilder();
						sb.append("user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
						sb.append("&uniqno=").append(unincodingIMEI());
						sb.append("&user_country=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code"));
						sb.append("&os=").append("1");
						sb.append("&app_gubun=").append("1");
						sb.append("&lang=").append(ReturnSystemData.getInstance(mContext).getSystemLanguage());
						sb.append("&tpmn_id=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid"));
						sb.append("&version=").append("06.03.36");

						String postParam = sb.toString();

						goodPoint_intent.putExtra("url", noticeBadge + postParam);

						startActivity(goodPoint_intent);
					} else {
						device_id = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid");

						StringBuilder sb = new StringBuilder();
						sb.append("lang=").append(ReturnSystemData.getInstance(mContext).getSystemLanguage());
						sb.append("&os=").append("1");
						sb.append("&version=").append("06.03.36");
						sb.append("&uniq=").append(unincodingIMEI());
						sb.append("&app_gubun=").append("1");
						sb.append("&tpmn_id=").append(device_id);
						sb.append("&user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
						sb.append("&uniqno=").append(unincodingIMEI());
						sb.append("&user_country=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code"));

						String getParam = sb.toString();

						goodPoint_intent.putExtra("url", "https://www.menu-portal.example/noticeList4.nw?" + getParam);
						startActivity(goodPoint_intent);

					}

				}

				break;
			}

			case R.id.language:{

				LanguagePopup popup = new LanguagePopup(mContext);

				// Any exception from showing the language popup is printed and swallowed, so a
				// failed show leaves the menu unchanged.
				try{
					popup.show(); }catch(Exception e){
						e.printStackTrace(); }

				break;
			}

			case R.id.check:{
				if(!ReturnSystemData.getInstance(mContext).checkNetwork()){
					showAlertView();
				}else {
					Intent goodPoint_intent = new Intent(mContext, GoneWebViewLayout.class);
					String DEFAULT_URL = "";

					String systemLanguage = ReturnSystemData.getInstance(mContext).getSystemLanguage();

					String convertLang = systemLanguage;
					// Vietnamese is sent to the "en" page variant, while every other code is used
					// as the page suffix unchanged. The lang query parameter still carries the
					// original code.
					if(systemLanguage.equals("vi")) {
						convertLang = "en";
					}
					DEFAULT_URL = "https://www.menu-portal.example/new_hiddentag/etc/hiddentag_check_info_" + convertLang + ".jsp?";

					StringBuilder sb = new StringBuilder();
					sb.append("user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
					sb.append("&uniqno=").append(unincodingIMEI());
					sb.append("&user_country=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code"));
					sb.append("&os=").append("1");
					sb.append("&app_gubun=").append("1");
					sb.append("&lang=").append(ReturnSystemData.getInstance(mContext).getSystemLanguage());
					sb.append("&tpmn_id=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid"));
					sb.append("&version=").append("06.03.36");

					String postParam = sb.toString();

					goodPoint_intent.putExtra("url", DEFAULT_URL + postParam);

				   	startActivity(goodPoint_intent);
				}

				break;
			}

			case R.id.contact:{
				if(!ReturnSystemData.getInstance(mContext).checkNetwork()) {
					showAlertView();
				}else {
					Intent goodPoint_intent = new Intent(mContext, GoneWebViewLayout.class);
					String DEFAULT_URL = "";

					DEFAULT_URL = "https://www.menu-portal.example/new_hiddentag/etc/hiddentag_contact";
					// The page name gets "_" plus the system language code, with no mapping, so
					// each language code selects its own page.
					DEFAULT_URL = DEFAULT_URL + "_" + ReturnSystemData.getInstance(mContext).getSystemLanguage() + ".jsp?";

					StringBuilder sb = new StringBuilder();
					sb.append("user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
					sb.append("&uniqno=").append(unincodingIMEI());
					sb.append("&user_country=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code"));
					sb.append("&os=").append("1");
					sb.append("&app_gubun=").append("1");
					sb.append("&lang=").append(ReturnSystemData.getInstance(mContext).getSystemLanguage());
					sb.append("&tpmn_id=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid"));
					sb.append("&version=").append("06.03.36");

					String postParam = sb.toString();
					goodPoint_intent.putExtra("url", DEFAULT_URL + postParam);
					startActivity(goodPoint_intent);
				}

				break;
			}
			case R.id.goodReport:{
				String user_param = "&user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no") + "&uniqno=" + unincodingIMEI()+ "&user_country="+ SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code") + "&lang=" + ReturnSystemData.getInstance(mContext).getSystemLanguage()
						+ "&app_gubun=1&os=1&" + "device_user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_number")+ "&version=" + "06.03.36";
	            // Goes to AdvertisePageActivity rather than GoneWebViewLayout, with the same flags
	            // as the map row so an instance on top is reused.
	            Intent intent = new Intent(mContext, AdvertisePageActivity.class);
	            intent.putExtra("url", "https://www.menu-portal.example/goodReport.rep?"+ user_param);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			}

			case R.id.setting:{
				Intent setting = new Intent(mContext, settingActivity.class);
				startActivity(setting);
				break;
			}

			case R.id.terms:{
				if(!ReturnSystemData.getInstance(mContext).checkNetwork()) {
					showAlertView();
				}else {
					Intent goodPoint_intent = new Intent(mContext, GoneWebViewLayout.class);
					String DEFAULT_URL = "";

					String languageCode = ReturnSystemData.getInstance(mContext).getSystemLanguage();
					DEFAULT_URL = "https://www.menu-portal.example/new_hiddentag/etc/hiddentag";

					// Three page variants by substring: "ko" gives "kor", "zh" or "cn" gives "cn",
					// and anything else gives "eng".
					if (languageCode.contains("ko")) {
						DEFAULT_URL = DEFAULT_URL + "kor";
					} else if (languageCode.contains("zh") || languageCode.contains("cn")) {
						DEFAULT_URL = DEFAULT_URL + "cn";
					}else {
						DEFAULT_URL = DEFAULT_URL + "eng";
					}
					DEFAULT_URL = DEFAULT_URL + ".jsp?";

					StringBuilder sb = new StringBuilder();
					sb.append("user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
					sb.append("&uniqno=").append(unincodingIMEI());
					sb.append("&user_country=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code"));
					sb.append("&os=").append("1");
					sb.append("&app_gubun=").append("1");
					sb.append("&lang=").append(ReturnSystemData.getInstance(mContext).getSystemLanguage());
					sb.append("&tpmn_id=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid"));
					sb.append("&version=").append("06.03.36");

					String postParam = sb.toString();

					goodPoint_intent.putExtra("url", DEFAULT_URL + postParam);
					startActivity(goodPoint_intent);
				}

				break;
			}

			case R.id.review:{
				reviewChoicePopup = new ReviewChoicePopup(mContext);
				
				// Dialog.create() exists only from API 21, so it is called on those versions
				// before show.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					reviewChoicePopup.create();
				}
				
				reviewChoicePopup.show();
				break;
			}

			case R.id.btn_close:{
				// The close row goes through closeDrawer, so fused updates stop and isGpsOnCheck
				// clears just as for any other close.
				closeDrawer();
				break;
			}

			case R.id.dist:{
				startActivity(new Intent(mContext, DistributionActivity.class));
				break;
			}

			case R.id.guide_img:{
				// The guide row shows SnsPopup, creating it first on API 21 and later, as the
				// review case does.
				SnsPopup distributionPopup = new SnsPopup(mContext);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					distributionPopup.create();
				}
				distributionPopup.show();
				break;
			}
		}
	};

	/**
	 * Clears the isGpsOn guard for the new session, then shows either the badge icon or the alert
	 * icon depending on the boolean "push_badge" preference, before opening the drawer.
	 */
	public void openDrawer() {
		isGpsOnCheck = false;
		boolean hasPushBadge = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(mContext, "push_badge");
		if(hasPushBadge) {
			push_badge.setVisibility(View.VISIBLE);
			push_alert.setVisibility(View.INVISIBLE);
		}else {
			push_badge.setVisibility(View.INVISIBLE);
			push_alert.setVisibility(View.VISIBLE);
		}
		
		mDrawerLayout.openDrawer(mFragmentContainerView);
	}

	/**
	 * Clears the guard and removes fused updates before closing. Messages already queued on
	 * gpsHandler are not removed here.
	 */
	public void closeDrawer() {
		isGpsOnCheck = false;
		stopLocationUpdates();
		mDrawerLayout.closeDrawer(mFragmentContainerView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs after onAttach and before onCreateView, so mContext is the host activity
		// by the time any view or listener uses it.
		mContext = getActivity();

		gpsUpdate = new GpsUpdate();

		// A missing preference comes back as false here, so the drawer counts as not yet learned.
		mUserLearnedDrawer = Boolean.valueOf(SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(getActivity(), PREF_USER_LEARNED_DRAWER));

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the point text and the profile picture. If the "user_image" URL is empty, a
		// stored string is turned into a Bitmap by ConvertData.stringToBitMap; otherwise Glide
		// loads the URL and the drawable is set when it is ready. Any exception in the refresh is
		// printed and swallowed.
		isGpsOnCheck =false;
		try {
			String str_total_point = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_total_point");
			if(!str_total_point.equals("") || str_total_point != "") {
				myUsePointTextView.setText(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_use_point"));
			}

			String str_userimage_url = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_image");
			if(str_userimage_url.equals("") && str_userimage_url == "") {
				String user_profile = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_image_bytearray");
				if(!user_profile.equals("") || user_profile != "") {
					Bitmap profile_bit = ConvertData.stringToBitMap(user_profile);
					userImage.setImageBitmap(profile_bit);
				}
			}else {
				Glide.with(mContext).load(str_userimage_url).into(new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
						userImage.setImageDrawable(resource);
					}
				});
			}

			// Loads the push image into the bell icon. The default bell drawable is shown while
			// loading and also on error.
			String str_push_image_url = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "push_image_path");
			if(!str_push_image_url.equals("") || str_push_image_url != "") {
				Glide.with(mContext).load(str_push_image_url)
						.apply(RequestOptions.placeholderOf(R.drawable.main_menu_bell).error(R.drawable.main_menu_bell))
						.into(bellIcon);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Fused updates are removed on pause. GpsManager is released later, in onStop() and
		// onDestroy().
		stopLocationUpdates();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Releases GpsManager. A LOCATION_INFO_CHECK still queued afterwards takes the gps == null
		// branch.
		if(gps != null) {
			gps.stopUsingGPS();
			gps = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Repeats the release from onStop; the null check makes a second call do nothing.
		if(gps != null) {
			gps.stopUsingGPS();
			gps = null;
		}
	}
	
	/**
	 * Shows a network error that cannot be cancelled. Its OK button is the only way out, and it
	 * restores the report button. A failure to show is printed and swallowed.
	 */
	private void showAlertView() {
		AlertDialog.Builder alert;

		// From API 23 the light device-default alert style is used; older versions use the dark
		// device-default theme. The other dialogs in this class follow the same rule.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alert = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		alert.setMessage(R.string.please_chek_network);
		alert.setTitle(R.string.network_connect_check);
		alert.setCancelable(false);
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				btn_report.setClickable(true);
				dialog.dismiss();
			}
		});

		try{
			alert.show();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the report page. It takes fresh coordinates from a new GpsManager, builds the query
	 * with the encoded coordinates under "g" and the address fields from MainActivity, passes the
	 * whole query through EncPostData.getEncParam, and appends the result to base_url.
	 */
	private void sendServer(String servergubun, String base_url) {

		String device_id = ReturnSystemData.getInstance(mContext).getUniq();
		GpsManager gpsInfo = new GpsManager(mContext);
		// A new GpsManager reading overwrites any fix stored earlier by the fused callbacks or the
		// polling handler.
		gps_lat = gpsInfo.getLatitude();
		gps_long = gpsInfo.getLongitude();

		EncPostData encPostData = new EncPostData();
		String latitude = String.valueOf(gps_lat);
		String longitude = String.valueOf(gps_long);
		String gps = encPostData.gpsEncoding(latitude) + "," + encPostData.gpsEncoding(longitude);
		// When both encodings come back empty, the joined value is just ",", and the fixed string
		// in the code is sent instead.
		if(gps.equals(",")) {gps = "9@9,9@9";}

		// GpsUpdate gets the plain numeric coordinates, not the encoded ones.
		gpsUpdate.getGpsUpdate(String.valueOf(gps_lat), String.valueOf(gps_long), mContext);

		StringBuilder sb = new StringBuilder();
		sb.append("os=").append("1");
		sb.append("&g=").append(gps);
		sb.append("&uniq=").append(device_id);
		sb.append("&app_gubun=").append("1");
		sb.append("&lang=").append(ReturnSystemData.getInstance(mContext).getSystemLanguage());
		sb.append("&server_gubun=").append(servergubun);
		sb.append("&reg_gubun=").append("1");
		sb.append("&user_no=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no"));
		sb.append("&uniqno=").append(unincodingIMEI());
		sb.append("&user_country=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code"));
		sb.append("&tpmn_id=").append(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid"));

		sb.append("&version=").append("06.03.36");
		// These values are read from static fields of MainActivity, so the query carries whatever
		// the main screen last stored there.
		sb.append("&gps_update_flag=").append(MainActivity.gps_update_flag);
		sb.append("&address_n=").append(MainActivity.address_n);
		sb.append("&address_a=").append(MainActivity.address_a);
		sb.append("&address=").append(MainActivity.address);

		String postParam = sb.toString();

		postParam = EncPostData.getEncParam(mContext, postParam);
		
		Intent goodPoint_intent = new Intent(mContext, AdvertisePageActivity.class);
		goodPoint_intent.putExtra("url", base_url + postParam);
		// The "reg_gubun" extra has itself as its value.
		goodPoint_intent.putExtra("reg_gubun", "reg_gubun");
		startActivity(goodPoint_intent);
	
	}

	private void setGpsHandler() {
		// A Handler built without a Looper binds to the looper of the thread that creates it, here
		// the thread running onCreateView.
		gpsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {

					// Poll step with four outcomes. With no GpsManager, the report button is
					// restored. With no fix but GPS on, the popup waits and re-polls every 500 ms,
					// or every 2000 ms with a settings alert when networking is off. With GPS off,
					// a stored fix is used or the settings alert is shown. When a fix exists, it
					// is stored and isGpsOn runs.
					case LOCATION_INFO_CHECK: {
						if (gps == null) {
							btn_report.setClickable(true);
							break;
						}
						if (gps.getLocation() == null && gps.isGpsEnabled()) {
							if (gps.isGpsNetworkEnabled()) {
								long currentTime = System.currentTimeMillis();
								// The first poll without a fix starts the timer. Example: starting
								// at T, the poll at T+12500 exceeds 12000 ms and shows the failure
								// alert without rescheduling.
								if (checkloading == 0) {
									checkloading = currentTime;
								}

								if (currentTime - checkloading > LOCATION_CHECK_TIME * 6) {
										if (m_gpsPopup != null && m_gpsPopup.isShowing()) {
											m_gpsPopup.dismiss();
										}

										AlertDialog.Builder alert;

										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
											alert = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
										} else {
											alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
										}
										alert.setCancelable(false);
										alert.setIcon(android.R.drawable.ic_dialog_alert);
										alert.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												closeDrawer();
												btn_report.setClickable(true);
											}
										});
										alert.setMessage(mContext.getString(R.string.gps_failed));
										alert.show();

								} else {
									// Recreates the wait popup when it is null or has been
									// dismissed. If show throws, the field is nulled so that the
									// next poll tries again.
									if (m_gpsPopup == null) {
										m_gpsPopup = new SetGpsPopup(mContext, 3);

										try {
											m_gpsPopup.show();
										} catch (Exception e) {
											m_gpsPopup = null;
											e.printStackTrace();
										}
									} else {
										if (!m_gpsPopup.isShowing()) {
											m_gpsPopup = new SetGpsPopup(mContext, 3);

											try {
												m_gpsPopup.show();
											} catch (Exception e) {
												m_gpsPopup = null;
												e.printStackTrace();
											}
										}

									}

									gpsHandler.sendEmptyMessageDelayed(LOCATION_INFO_CHECK, LOCATION_VALUE_CHECK_TIME);
								}
							} else {
								//LTE나 Wifi data 통신이 연결되어 있지 않습니다.
								if (m_gpsPopup == null) {
									// showAlertViewGpsSetting returns early if its dialog is still
									// up, so repeated 2000 ms polls do not stack dialogs.
									showAlertViewGpsSetting();
								} else {
									if (!m_gpsPopup.isShowing()) {
										showAlertViewGpsSetting();
									}
								}

								gpsHandler.sendEmptyMessageDelayed(LOCATION_INFO_CHECK, LOCATION_CHECK_TIME);

							}
						} else if (!gps.isGpsEnabled()) {
							// With GPS off and a latitude of 0.0, no usable fix exists, so any
							// wait popup is closed and the user is sent toward location settings;
							// this branch does not reschedule itself.
							if (gps_lat == 0.0) {
								if (m_gpsPopup != null) {
									if (m_gpsPopup.isShowing()) {
										m_gpsPopup.dismiss();
									}

									m_gpsPopup = null;
								}
								showAlertViewGpsSetting();
							} else {
								if(!isGpsOnCheck) {
									isGpsOn();
								}

								PrintLog.PrintDebug("lat : " + gps_lat + " lon : " + gps_long);
							}

						} else {
							if (m_gpsPopup != null) {
								if (m_gpsPopup.isShowing()) {
									m_gpsPopup.dismiss();
								}
								m_gpsPopup = null;
							}

							// Uses the provider-specific GPS reading, and only when GpsManager
							// already reports a location and GPS is enabled.
							Location location = gps.getGPSLocation();
							gps_lat = location.getLatitude();
							gps_long = location.getLongitude();


							PrintLog.PrintDebug("lat : " + gps_lat + " lon : " + gps_long);


							// The poll loop ends here, since this branch posts no further
							// LOCATION_INFO_CHECK.
							if(!isGpsOnCheck) {
								isGpsOn();
							}
						}
						break;
					}

					// Expects msg.obj to be a String with two parts. Example: "A&&B" calls
					// sendServer("A", "B"). A missing second part or a non-String object throws,
					// and the catch turns that into an ERROR message.
					case OPEN_REPORT: {
						try {
							check_progress.setVisibility(View.GONE);
							btn_report.setClickable(true);
							String[] str = ((String)msg.obj).split("&&");
							sendServer(str[0], str[1]);
						}catch (Exception e) {
							e.printStackTrace();
							gpsHandler.sendEmptyMessage(ERROR);
						}
						break;
					}

					// Restores the report UI before showing the network alert. A failure touching
					// the views is printed so the alert still appears.
					case ERROR: {
						try {
							check_progress.setVisibility(View.GONE);
							btn_report.setClickable(true);
						}catch (Exception e) {
							e.printStackTrace();
						}
						showAlertView();
						break;
					}

					// Posted only by the fused path's success listener, and cancelled by any fused
					// fix. When it fires, the popup is dropped and the same gps_failed alert as
					// the poll timeout is shown.
					case LOADING_TIMER: {
							gpsHandler.removeMessages(LOADING_TIMER);
							if (m_gpsPopup != null && m_gpsPopup.isShowing()) {
								m_gpsPopup.dismiss();
								m_gpsPopup = null;
							}

							AlertDialog.Builder alert;

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								alert = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
							} else {
								alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
							}
							alert.setCancelable(false);
							alert.setIcon(android.R.drawable.ic_dialog_alert);
							alert.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									closeDrawer();
									btn_report.setClickable(true);
								}
							});
							alert.setMessage(mContext.getString(R.string.gps_failed));
							alert.show();
						break;
					}
				}
			}
		};

	}

	/**
	 * Sets the guard before starting the request, so fixes that arrive from fused updates, the
	 * last location or the poll loop while it is pending start no second request. HttpConnection
	 * receives gpsHandler so that its result can be posted back to the handler cases.
	 */
	public void isGpsOn() {
		Log.d("사용하는지 확인", "");
		isGpsOnCheck =true;
		HttpConnection connection = new HttpConnection(mContext, gpsHandler);
		connection.checkReportServer();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host must implement both interfaces. A failed cast is printed and leaves the
			// listeners null, and the drawer callbacks then call them.
			onStartListener = (OnStartListener)activity;
			onStopListener = (OnStopListener)activity;
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point of the report flow. From API 23, fine location must be granted at runtime first.
	 * Below API 23 it is granted at install, so polling through GpsManager starts at once.
	 */
	public void checkPermission(){
		if (Build.VERSION.SDK_INT >= 23) {
			// Without the grant, a request is made and the flow continues in
			// onRequestPermissionsResult.
			if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, APP_PERMISSION_CAMERA_LOCATION);
				return;
			} else {
				if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
					// Show an explanation to the user *asynchronously* -- don't block
					// this thread waiting for the user's response! After the user
					// sees the explanation, try again to request the permission.

					createPermissionPopup();
				} else {
					// If the permission is still missing here, the user is offered the app's
					// details settings page.
					if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						btn_report.setClickable(true);
						AlertDialog.Builder alert;

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							alert = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
						} else {
							alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
						}
						alert.setTitle(" " + getString(R.string.please_allow_permission));
						alert.setMessage(getString(R.string.location_permission_setting)+ ", "+ getString(R.string.phone_permission_setting));
						alert.setCancelable(false);
						// Opens this package's application-details settings and closes the drawer.
						// Either button closes the drawer.
						alert.setPositiveButton(getString(R.string.ok), (di, i) -> {
								di.dismiss();
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.parse("package:" + mContext.getPackageName());
								intent.setData(uri);
								mContext.startActivity(intent);
								closeDrawer();		
						});

						alert.setNegativeButton(getString(R.string.scan_activity_cancel), (di, i) -> {
								di.dismiss();
								closeDrawer();
						});

						alert.show();
					} else {
						// With Google Play services the fused provider and its settings check are
						// used. Otherwise GpsManager is polled through LOCATION_INFO_CHECK.
						if (ReturnSystemData.getInstance(mContext).checkPlayServices()) {
							setGoogleLocationSetting();
						} else {
							gps = new GpsManager(mContext);
							gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
						}
					}
				}
			}
		} else{
			// Below API 23 no runtime check exists, so polling starts at once without the Play
			// services branch.
			gps = new GpsManager(mContext);
			gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
		}
	}

	private void createPermissionPopup() {
		PermissionDialog permissionDialog = new PermissionDialog(mContext);
		permissionDialog.show();
	}

	/**
	 * Handles only APP_PERMISSION_CAMERA_LOCATION. An empty result array, as on a cancelled
	 * request, skips both branches.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case APP_PERMISSION_CAMERA_LOCATION:
				if (grantResults.length > 0) {
					// Only one permission is requested, so a second result may be absent
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
						// On a grant, continues as checkPermission does: the fused path when Play
						// services are available, otherwise GpsManager polling.
						if (ReturnSystemData.getInstance(mContext).checkPlayServices()) {	//구글플레이 리턴값 체크
							setGoogleLocationSetting();
						} else {	//구글플레이 리턴값 실패
							gps = new GpsManager(mContext);
							gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
						}

					} else {
						// On denial, shows a short toast, closes the drawer and restores the
						// report button.
						Toast.makeText(getActivity(), R.string.denied, Toast.LENGTH_SHORT).show();
						closeDrawer();
						btn_report.setClickable(true);
					}
				}
		}
	}

	/**
	 * Shows the "GPS disabled" dialog unless one is already showing. Both buttons go to
	 * onClickListener, and a failed show restores the report button.
	 */
	private void showAlertViewGpsSetting() {
		if (m_gpsSettingAlert != null && m_gpsSettingAlert.isShowing()) {
			return;
		}
		AlertDialog.Builder alert;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alert = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		
		alert.setTitle(getString(R.string.title_dis_gps));
		alert.setMessage(getString(R.string.con_dis_gps))
		.setPositiveButton(getString(R.string.set_txt), onClickListener)
		.setNegativeButton(getString(R.string.close), onClickListener);

		try{
			m_gpsSettingAlert = alert.show();
		}catch(Exception e){
			btn_report.setClickable(true);
		}
	}

	/**
	 * Shared by both buttons of the GPS settings dialog. Either button restores the report button
	 * and stops the poll loop. The positive button also opens the system location settings and
	 * hides the progress bar; the negative button closes the drawer.
	 */
	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			btn_report.setClickable(true);

			if (null != dialog) {
				dialog.dismiss();
			}

			switch (which) {
			
			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
				
				try {
					check_progress.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removing the queued LOCATION_INFO_CHECK ends polling, so the user has to press
				// report again after changing settings.
				gpsHandler.removeMessages(LOCATION_INFO_CHECK);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				gpsHandler.removeMessages(LOCATION_INFO_CHECK);
				closeDrawer();
				break;
			}

		}
	};

	/**
	 * Refreshes the header the way onResume does, and also sets the nickname, but does not touch
	 * the bell icon.
	 */
	public void setChangeInfo()
	{
		try{
			// An exception anywhere in this refresh is printed and leaves the remaining views as
			// they were.
			String str_userName = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_nickname");
			if(!str_userName.equals("") || str_userName != "") {
				myInfoTextView.setText(str_userName);
			}

			String str_total_point = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_total_point");
			if(!str_total_point.equals("") || str_total_point != "") {
				myUsePointTextView.setText(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_use_point"));
			}

			String str_userimage_url = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_image");
			if(str_userimage_url.equals("") && str_userimage_url == "") {
				String user_profile = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_image_bytearray");
				if(!user_profile.equals("") || user_profile != "") {
					Bitmap profile_bit = ConvertData.stringToBitMap(user_profile);
					userImage.setImageBitmap(profile_bit);
				}
			}else {
				Glide.with(mContext).load(str_userimage_url).into(new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
						userImage.setImageDrawable(resource);
					}
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implemented by the host activity. Called on drawer close, and on a slide back to offset 0.
	 */
	public static abstract interface OnStopListener
	{
		public abstract void onStopListener();
	}

	/**
	 * Implemented by the host activity. Called on drawer open, and on the first slide after a
	 * close.
	 */
	public static abstract interface OnStartListener
	{
		public abstract void onStartListener();
	}


	/**
	 * Fused-provider path. It asks for high-accuracy updates every 5000 ms, or 2500 ms at the
	 * fastest, and first checks whether device settings allow them. On success it shows the wait
	 * popup and starts the 15 s timer. A resolvable failure launches the system dialog through the
	 * activity; other failures do nothing.
	 */
	public void setGoogleLocationSetting() {

		// The client is created once and reused, so stopLocationUpdates can remove the callback
		// from the same client.
		if (mFusedLocationClient == null) {
			mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
		}

		LocationRequest mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(5000);
		mLocationRequest.setFastestInterval(2500);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);

		SettingsClient client = LocationServices.getSettingsClient(mContext);
		Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

		task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				// The popup and the 15000 ms LOADING_TIMER are set up only when no popup exists,
				// so a second call while waiting schedules no second timer.
				if (m_gpsPopup == null) {
					try {
						m_gpsPopup = new SetGpsPopup(mContext, 3);
						if (!m_gpsPopup.isShowing()) {
							m_gpsPopup.show();
							gpsHandler.sendEmptyMessageDelayed(LOADING_TIMER, 15000);
						}
					} catch (Exception e) {
						m_gpsPopup = null;
						e.printStackTrace();
					}
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						// A null Looper delivers callbacks on the calling thread's looper, here
						// the main thread that runs the success listener. The last known location
						// is read as well, so a cached fix can arrive before the first update.
						mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
						getFusedLastLocation();
					} else {
						PrintLog.PrintDebug("location state permission not granted");
					}
				} else {
					mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
					getFusedLastLocation();
				}
			}

		});

		task.addOnFailureListener(getActivity(), new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Failures that are not ResolvableApiException are dropped without feedback. In
				// that case the report button stays unclickable.
				if (e instanceof ResolvableApiException) {
					PrintLog.PrintDebug("onFailed");
					// Location settings are not satisfied, but this can be fixed
					// by showing the user a dialog.
					try {
						// Show the dialog by calling startResolutionForResult(),
						// and check the result in onActivityResult().
						ResolvableApiException resolvable = (ResolvableApiException) e;
						resolvable.startResolutionForResult(getActivity(),
								REQUEST_CHECK_SETTINGS);
					} catch (IntentSender.SendIntentException sendEx) {
						// Ignore the error.
					}
				}
			}
		});
	}

	/**
	 * Asks for the cached fix. Without fine or coarse permission it returns at once. A null
	 * location is ignored, and a non-null one is handled like a fused callback: the timer is
	 * cancelled, the fix stored, the popup closed and isGpsOn guarded.
	 */
	private void getFusedLastLocation() {

		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			return;
		}

		mFusedLocationClient.getLastLocation()
				.addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
					@Override
					public void onSuccess(Location location) {
						// Got last known location. In some rare situations this can be null.
						if (location != null) {
							gpsHandler.removeMessages(LOADING_TIMER);

							gps_lat = location.getLatitude();
							gps_long = location.getLongitude();

							PrintLog.PrintDebug("onSuccess lat : " + location.getLatitude());
							PrintLog.PrintDebug("onSuccess lon : " + location.getLongitude());


							if (m_gpsPopup != null) {
								if (m_gpsPopup.isShowing()) {
									m_gpsPopup.dismiss();
									m_gpsPopup = null;
								}
							}

							if(!isGpsOnCheck) {
								isGpsOn();
							}
						}
					}
				});
	}

	/**
	 * Does nothing until setGoogleLocationSetting has created the client.
	 */
	private void stopLocationUpdates() {
		// It is a good practice to remove location requests when the activity is in a paused or
		// stopped state. Doing so helps battery performance and is especially
		// recommended in applications that request frequent location updates.
		if (mFusedLocationClient != null) {
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		}
	}


	/**
	 * Explanation dialog with no title and no cancel. It uses the fragment's requestPermissions,
	 * so the outcome returns to onRequestPermissionsResult with the same request code.
	 */
	class PermissionDialog extends Dialog {
		TextView txtTitle, txtContent;
		Button btnOK;
		String title = "", content = "";

		/**
		 * Shadows the fragment's mContext inside this dialog; both refer to the context passed in.
		 */
		Context mContext;

		protected PermissionDialog(Context context) {
			super(context);
			mContext = context;
			setViews();
			setCancelable(false);
		}

		void setViews() {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.permission_popup);
			txtTitle = (TextView) this.findViewById(R.id.perm_popup_title);
			txtContent = (TextView) this.findViewById(R.id.perm_popup_content);
			btnOK = (Button) this.findViewById(R.id.btn_hiddentag_perm_check);
			// Requests the permission only on API 23 and later, and only if it is still missing.
			// The dialog is dismissed in every case.
			btnOK.setOnClickListener(view -> {
					if (Build.VERSION.SDK_INT >= 23) {
						if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, APP_PERMISSION_CAMERA_LOCATION);
						}
					}
					this.dismiss();
			});

			// Has to run before the two setText calls below, which read the title and content it
			// fills.
			setTextString();

			txtTitle.setText(title);
			txtContent.setText(content);

		}

		/**
		 * Both strings come from the fragment's getString, so they follow the current locale's
		 * resources.
		 */
		void setTextString() {
			title = getString(R.string.permission);
			content = getString(R.string.please_allow_permission);

		}

	}

}

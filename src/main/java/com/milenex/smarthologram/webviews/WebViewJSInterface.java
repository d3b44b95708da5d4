/*
 * Exposes native app actions to JavaScript running in the app's WebViews, with every
 * @JavascriptInterface method callable from page script. Most methods branch on the concrete
 * Activity held in mContext to close screens, request permissions, start scans or open other
 * activities. Profile edits (birth year, gender, image, country) pass through a confirm dialog
 * into the chained AsyncTasks getUserInfo → updateUserInfo → inserUserHistory, which read and
 * write shared preferences and post encrypted parameters to the server. The location path builds
 * gpsHandler, fills gps_lat/gps_long from the fused provider or GpsManager, asks the server for a
 * report and opens it with device and user parameters. Results go back to pages by loading
 * "javascript:" URLs on static WebView fields of the host activities.
 */
package com.milenex.smarthologram.webviews;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.chatting.webChattingActivity;
import com.milenex.smarthologram.db.SmartHologramDBHelper;
import com.milenex.smarthologram.db.fcm.PromotionListViewModel;
import com.milenex.smarthologram.db.storage.HistoryStorage;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.main.myinfo.MyDatePickerDialog;
import com.milenex.smarthologram.network.GpsUpdate;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.popup.LogoutPopup;
import com.milenex.smarthologram.popup.MytagPopup;
import com.milenex.smarthologram.popup.PointPopup;
import com.milenex.smarthologram.result.ResultWebChromActivity;
import com.milenex.smarthologram.scan.ScanActivity;
import com.milenex.locationmanager.GpsManager;
import com.milenex.smarthologram.utills.CommonData;
import com.milenex.smarthologram.utills.DateUtil;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;
import com.milenex.smarthologram.vo.UserInfo;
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
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to one host context. Methods invoked from page script run on the WebView's
 * bridge thread rather than the UI thread, so UI work on a WebView is posted to that view or run
 * through runOnUiThread.
 */
public class WebViewJSInterface {

	/**
	 * Host screen for this bridge. Many methods test it with instanceof to pick the matching
	 * activity call, and several cast it without a test, so they assume one particular host type
	 * (for example callLanding, callReport and saveImageQRData assume ResultWebChromActivity).
	 */
	Context mContext;

	/**
	 * Message code that makes gpsHandler poll GpsManager for a fix. It is used only when Google
	 * Play services are unavailable.
	 */
	public final int LOCATION_INFO_CHECK = 10;
	/**
	 * Message code whose msg.obj must be a String of two parts joined by "&&". The handler passes
	 * the first part to sendServer as servergubun and the second as the url.
	 */
	public final int OPEN_REPORT = 2;
	/**
	 * Message code that shows the network-check dialog from the no-argument showAlertView.
	 */
	public final int ERROR = 30;
	/**
	 * Message code posted 15 seconds after the location settings check succeeds. Any arriving fix
	 * removes it, so the GPS-failure alert appears only if no location came in time.
	 */
	public final int LOADING_TIMER = 40;
	/**
	 * Retry delay in milliseconds for LOCATION_INFO_CHECK when the network location provider is
	 * off. LOCATION_VALUE_CHECK_TIME (500 ms) is used when it is on, so the poll runs four times
	 * as often while a network fix is possible.
	 */
	private final int LOCATION_CHECK_TIME = 2000;
	private final int LOCATION_VALUE_CHECK_TIME = 500;

	/**
	 * Created in getGps's fallback branch and in sendServer. The LOCATION_INFO_CHECK case
	 * dereferences it, so that message must only be sent after gps has been assigned.
	 */
	private GpsManager gps;

	/**
	 * Rebuilt by setGpsHandler. start_report and getGps call setGpsHandler first, and
	 * setGoogleLocationSetting, getFusedLastLocation and the callback from locationCallback all
	 * send to it, so they need a prior setGpsHandler call.
	 */
	public Handler gpsHandler;
	private GpsUpdate gpsUpdate;
	/**
	 * Shared by the inner AsyncTasks. getUserInfo and updateUserInfo overwrite it from server
	 * JSON, and inserUserHistory later reads its total and used points, so inserUserHistory relies
	 * on an earlier updateUserInfo having filled it.
	 */
	UserInfo userInfo;

	public WebViewJSInterface(Context c) {
		mContext = c;
	}

	public WebViewJSInterface(Context c, FragmentActivity activity) {
		mContext = c;
		this.activity = activity;
	}

	private FragmentActivity activity;

	/**
	 * Opens the store listing for this app's own package through the market: scheme.
	 */
	@JavascriptInterface
	public void gotoMarket(){
		Intent google_play = new Intent(Intent.ACTION_VIEW);
		google_play.setData(Uri.parse("market://details?id="	+ StaticData.m_packageName));
		mContext.startActivity(google_play);
	}

	/**
	 * The Boolean argument is ignored. Every call clears SubpageLayoutActivity.pageMoveSwitch.
	 */
	@JavascriptInterface
	public void changePage(Boolean change){
		SubpageLayoutActivity.pageMoveSwitch = false;
		return;
	}
	
	/**
	 * Only url is forwarded, as the "url" extra of AdvertisePageActivity. imgUrl is not passed on.
	 */
	@JavascriptInterface
	public void loadUrlWithTitleImag(String imgUrl, String url){
		Intent advertisepageActivity = new Intent(mContext, AdvertisePageActivity.class);
		advertisepageActivity.putExtra("url", url);
		mContext.startActivity(advertisepageActivity);
		return;
	}
	
	/**
	 * Stores the serial number from the page on the result screen, so the host must be
	 * ResultWebChromActivity.
	 */
	@JavascriptInterface
	public void callLanding(String srno){
		((ResultWebChromActivity)mContext).serial_number = srno;
	}
	
	/**
	 * Finishes the host screen if it is one of the listed activities, and does nothing for any
	 * other host. For OnlyWebView it finishes the static OnlyWebView.owActivity rather than
	 * mContext itself.
	 */
	@JavascriptInterface
	public void callGoHome(){
		PrintLog.PrintVerbose("call go home");
		if(mContext instanceof WebViewLayoutActivity){
			((WebViewLayoutActivity)mContext).finish();
			return;
		}else if(mContext instanceof GoneWebViewLayout){
			((GoneWebViewLayout)mContext).finish();
			return;
		}else if(mContext instanceof MypageLayoutActivity){
			((MypageLayoutActivity)mContext).finish();
			return;
		}else if(mContext instanceof SubpageLayoutActivity){
			((SubpageLayoutActivity)mContext).finish();
			return;
		}else if(mContext instanceof ResultWebChromActivity){
			((ResultWebChromActivity)mContext).finish();
			return;
		}else if(mContext instanceof OnlyWebView){
			((OnlyWebView)OnlyWebView.owActivity).finish();
			return;
		}
	}

	/**
	 * The two checks are independent. From the result screen both happen: that screen is finished
	 * and the main activity, reached through its static context, switches to its my-page view.
	 */
	@JavascriptInterface
	public void callGoMypage(){
		PrintLog.PrintVerbose("call go Mypage");
		if(mContext instanceof ResultWebChromActivity) ((ResultWebChromActivity)mContext).finish();
		if(MainActivity.mContext instanceof MainActivity) ((MainActivity)MainActivity.mContext).gotomypagefuc();
		return;
	}

	/**
	 * Static, so it is shared by every instance. It is set to true by loginsuccess (when
	 * StaticData.isNewVer) and by setUserData whenever go_url is present, and it is never set back
	 * to false in this class.
	 */
	public static boolean refresh = false;
	
	/**
	 * afterdelete and trade both raise the same SubpageLayoutActivity.afterDelete flag, so the
	 * subpage cannot tell which call set it.
	 */
	@JavascriptInterface
	public void afterdelete(){
		SubpageLayoutActivity.afterDelete = true;
		return;
	}

	@JavascriptInterface
	public void trade(){
		SubpageLayoutActivity.afterDelete = true;
		return;
	}

	/**
	 * The body only logs the URL. None of the declared checked exceptions can come from it.
	 */
	@JavascriptInterface
	public void encodeLanding(String url) throws InvalidAlgorithmParameterException, UnsupportedEncodingException,
			NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException,
			InvalidKeyException {
		PrintLog.PrintVerbose("Landing page Url : "+url);
	}

	/**
	 * Requests point history with kind 3 for the given id. The reply is delivered to
	 * MainActivity.mPushHandler rather than to this bridge.
	 */
	@JavascriptInterface
	public void callAppContent(String id){
		new HttpConnection(mContext, MainActivity.mPushHandler).getPointHistory(3, id);
	}
	
	/**
	 * Shows the tag popup and, when it is cancelled, moves the matching WebView one page back.
	 * create() runs before show() on Lollipop and later.
	 */
	@JavascriptInterface
	public void getMyTag(){
		MytagPopup mtp = new MytagPopup(mContext);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mtp.create();
		}
			
		mtp.show();
		// The cancel listener is attached after show(), which still works because cancellation can
		// only happen on a later UI event.
		mtp.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mContext instanceof GoneWebViewLayout){
					GoneWebViewLayout.webview.post(new Runnable() {
						
						@Override
						public void run() {
							GoneWebViewLayout.webview.goBack();
						}
					});
					
				}else if(mContext instanceof ResultWebChromActivity){
					ResultWebChromActivity.m_webView.post(new Runnable() {
						
						@Override
						public void run() {
							ResultWebChromActivity.m_webView.goBack();
						}
					});
				}else{
					// Fallback for any other host uses the main WebView. If that view has no
					// history left, the whole task is closed with finishAffinity instead of going
					// back.
					MainActivity.mainWebview.post(new Runnable() {
						
						@Override
						public void run() {
							if(MainActivity.mainWebview.canGoBack()){
								MainActivity.mainWebview.goBack();
							}else{
								MainActivity mainActivity = (MainActivity) MainActivity.mContext;
								if(mainActivity != null){
									try{
										mainActivity.finishAffinity();
									}catch(NullPointerException e){
										e.printStackTrace();
									}
								}
							}
						}
					});
				}

			}
		});
	}
	
	/**
	 * Stores the page's address strings in MainActivity statics. sendServer later appends them, as
	 * address_n, address_a and address, to the report parameters.
	 */
	@JavascriptInterface
	public void updateGps(String address_n, String address_a, String address){
		MainActivity.address_a = address_a;
		MainActivity.address_n = address_n;
		MainActivity.address =address;
	}
	
	@JavascriptInterface
	public void updateCountry(){
	}
	
	/**
	 * The no-argument overload resets the static index to null before showing the camera/album
	 * chooser, so a value left by an earlier call cannot carry over.
	 */
	@JavascriptInterface
	public void updateUserImg() {
		WebViewJSInterface.index = null;
		getUpdateUserImg();
	}


	/**
	 * Static, so every bridge instance shares it. It is set by updateUserImg(String) and
	 * callCamera(String) and cleared by their no-argument overloads.
	 */
	public static String index = null;

	@JavascriptInterface
	public void updateUserImg(String parms) {
		index = parms;
		getUpdateUserImg();
	}

	/**
	 * Forwards to the host's picture-permission flow. Hosts other than the four listed ignore the
	 * call.
	 */
	@JavascriptInterface
	public void selectPictures() {
		PrintLog.PrintVerbose("Select Pictures Clicked");
		if (mContext instanceof WebViewLayoutActivity) {
			((WebViewLayoutActivity)mContext).selectPicturesPermission();
		} else if (mContext instanceof MainActivity) {
			((MainActivity)mContext).selectPicturesPermission();
		} else if (mContext instanceof MypageLayoutActivity) {
			((MypageLayoutActivity)mContext).selectPicturesPermission();
		} else if (mContext instanceof SubpageLayoutActivity) {
			((SubpageLayoutActivity)mContext).selectPicturesPermission();
		}
	}

	/**
	 * gubun 1 and 2 ask webChattingActivity for camera or gallery permission, so those two values
	 * require that host. Values from 10 to 19 are saved in CommonData.gubun and then follow the
	 * same host dispatch as selectPictures(); for example, 12 stores 12 and starts the picture
	 * permission on the host. Every other value does nothing.
	 */
	@JavascriptInterface
	public void selectPictures(int gubun) {
		if(gubun == 1) {
			((webChattingActivity)mContext).callCameraPermission();
		} else if(gubun == 2) {
			((webChattingActivity)mContext).callGalleryPermission();
		}

		if(gubun >= 10 && gubun < 20) {
			CommonData.gubun = gubun;

			if (mContext instanceof WebViewLayoutActivity) {
				((WebViewLayoutActivity) mContext).selectPicturesPermission();
			} else if (mContext instanceof MainActivity) {
				((MainActivity) mContext).selectPicturesPermission();
			} else if (mContext instanceof MypageLayoutActivity) {
				((MypageLayoutActivity) mContext).selectPicturesPermission();
			} else if (mContext instanceof SubpageLayoutActivity) {
				((SubpageLayoutActivity) mContext).selectPicturesPermission();
			}
		}
	}

	/**
	 * Shows a year picker for the birth year. The chosen year is saved locally, a confirm dialog
	 * asks to apply it, and the year is written into the page through setBirthYear.
	 */
	@JavascriptInterface
	public void updateBirthYear(){
		// c starts as the current time and becomes the picker's maximum date. Later it is moved
		// back to year 1900 to serve as the minimum.
		Calendar c = new GregorianCalendar();
		Date currentTime = Calendar.getInstance().getTime();
		SimpleDateFormat formatYear = new SimpleDateFormat("yyyy", Locale.getDefault());
		// Current year read from the device clock, used as the initial picker value.
		int year = Integer.valueOf(formatYear.format(currentTime));

		DatePickerDialog.OnDateSetListener dsl = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {

				// Only the year is kept; month and day from the picker are dropped.
				SmartHologramSharedPrefrerence
				.putSharePrefrerenceStringData(mContext,
						"user_birthday", 
						Integer.toString(year));
				// gubun 1 with gender 0 selects the birth-year confirmation. Its OK button starts
				// getUserInfo("4"), which chains into updateUserInfo("4") to send user_birthyear.
				showAlertView(1,0);

				// The page gets the saved year right away, before the server has confirmed it.
				if(mContext instanceof GoneWebViewLayout){
					GoneWebViewLayout.webview.post(new Runnable() {

						@Override
						public void run() {
							GoneWebViewLayout.webview.loadUrl("javascript:setBirthYear('"
									+ SmartHologramSharedPrefrerence
									.getSharePrefrerenceStringData(mContext,
											"user_birthday") + "')");
						}
					});
				}else if(mContext instanceof ResultWebChromActivity){
					ResultWebChromActivity.m_webView.post(() -> ResultWebChromActivity.m_webView.loadUrl("javascript:setBirthYear('"
							+ SmartHologramSharedPrefrerence
							.getSharePrefrerenceStringData(mContext,
									"user_birthday") + "')"));
				}else if(mContext instanceof MainActivity){
					MainActivity.mainWebview.post(() -> MainActivity.mainWebview.loadUrl("javascript:setBirthYear('"
							+ SmartHologramSharedPrefrerence
							.getSharePrefrerenceStringData(mContext,
									"user_birthday") + "')"));
				}
			}
		};

		// Initial date is January 1 of the current year (month index 0, day 1).
		MyDatePickerDialog dialog = new MyDatePickerDialog(mContext,R.style.newMyDatePicker,dsl,
				year, 0,1);

		// init replaces the picker's change listener with one that re-applies the fixed prompt
		// title, so the dialog title stays the prompt instead of tracking the chosen date.
		dialog.getDatePicker().init(year, 0, 1, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker datePicker, int changedYear, int monthOfYear, int dayOfMonth) {
				dialog.setTitle(mContext.getString(R.string.txt_select_the_birth_year));
			}
		});

		// The maximum must be set from c before c is changed below. Otherwise the maximum would
		// also land in 1900.
		dialog.getDatePicker().setMaxDate(c.getTimeInMillis());

		// Only the year changes, so the minimum is the current month, day and time of day in year
		// 1900.
		c.set(Calendar.YEAR, 1900);

		// On API 24 and later the dialog window background is made transparent.
		if(Build.VERSION.SDK_INT >= 24) {
			//noinspection ConstantConditions
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}

		dialog.getDatePicker().setMinDate(c.getTimeInMillis());
		dialog.setTitle(mContext.getString(R.string.txt_select_the_birth_year));
		if(!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * Confirm dialog for profile edits. gubun picks the message (1 = apply, 2 = change). gender
	 * picks the action: 0 sends the birth year, 1 and 2 store "M" or "W" and send the gender. This
	 * overload is separate from showAlertView() (network check) and showAlertView(int) (result
	 * messages).
	 */
	private void showAlertView(final int gubun, final int gender){
		
		AlertDialog.Builder b;
		if (Build.VERSION.SDK_INT >= 23) {
			b = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			b = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		if(gubun == 1)
			b.setMessage(mContext.getString(R.string.txt_will_you_apply));
		else if (gubun == 2)
			b.setMessage(mContext.getString(R.string.txt_really_change_it));
		
		b.setCancelable(false);
		b.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clearing mDialog on either button lets the next call show a new dialog.
						// The guard below allows only one confirm dialog at a time.
						mDialog = null;
						if (gender == 1) {
							SmartHologramSharedPrefrerence
							.putSharePrefrerenceStringData(mContext,
									"user_gender_check", "M");
							genderStateServer(1);

						} else if (gender == 2) {
							SmartHologramSharedPrefrerence
							.putSharePrefrerenceStringData(mContext,
									"user_gender_check", "W");
							genderStateServer(2);
						}
						
						// Birth-year path. The check flag is set to "1" before the request, and
						// dofailed("4") resets it to "0" if the chain fails.
						if(gender == 0){
							dialog.dismiss();
							// When offline no task is started and only the network alert is shown.
							// The locally saved value is left as it is.
							if(ReturnSystemData.getInstance(mContext).checkNetwork()){
								SmartHologramSharedPrefrerence
								.putSharePrefrerenceStringData(mContext,
										"user_birthday_check_yn", "1");
								
								
								new getUserInfo().execute("4");
							}else{
								ReturnSystemData.getInstance(mContext).showAlertNetworkDialog(mContext);
							}
						}else{
							// Gender path (gender 1 or 2). Here gubun "2" makes updateUserInfo
							// send user_gender.
							dialog.dismiss();
							if(ReturnSystemData.getInstance(mContext).checkNetwork()){
								new getUserInfo().execute("2");
							}else{
								genderState(3);
								ReturnSystemData.getInstance(mContext).showAlertNetworkDialog(mContext);
							}
						}

					}
				});

		b.setNegativeButton(R.string.scan_activity_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mDialog = null;
						dialog.dismiss();
					}
				});

		// create() or show() can throw when the context can no longer host a window. mDialog is
		// then reset so a later call can try again.
		try {
			if (mDialog == null){
				mDialog = b.create();
				mDialog.show();
			}
		} catch (Exception e) {
			mDialog = null;
			e.printStackTrace();
		}
	}
	
	/**
	 * Handle of the currently shown confirm dialog, or null when none is shown. It is read only by
	 * the two-argument showAlertView.
	 */
	Dialog mDialog = null;
	
	private void genderStateServer(int gubun){
		genderState(gubun);
	}

	/**
	 * Starting with API 23 the host must first check storage permission at runtime. Below that,
	 * the host's own mHandler is messaged directly, with code 6 for the result screen and 20 for
	 * the other hosts.
	 */
	@JavascriptInterface
	public void callCapture(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (mContext instanceof ResultWebChromActivity) {
				((ResultWebChromActivity)mContext).checkStoragePermission();
			} else if (mContext instanceof WebViewLayoutActivity) {
				((WebViewLayoutActivity)mContext).checkStoragePermission();
			} else if (mContext instanceof MypageLayoutActivity) {
				((MypageLayoutActivity)mContext).checkStoragePermission();
			} else if (mContext instanceof SubpageLayoutActivity) {
				((SubpageLayoutActivity)mContext).checkStoragePermission();
			}
		} else {
			if (mContext instanceof ResultWebChromActivity) {
				((ResultWebChromActivity)mContext).mHandler.sendEmptyMessage(6);
			} else if (mContext instanceof WebViewLayoutActivity) {
				((WebViewLayoutActivity)mContext).mHandler.sendEmptyMessage(20);
			} else if (mContext instanceof MypageLayoutActivity) {
				((MypageLayoutActivity)mContext).mHandler.sendEmptyMessage(20);
			} else if (mContext instanceof SubpageLayoutActivity) {
				((SubpageLayoutActivity)mContext).mHandler.sendEmptyMessage(20);
			}
		}
	}

	/**
	 * The latch is raised before the request, so location callbacks that arrive later do not
	 * trigger a second report request through isGpsOn. HttpConnection gets gpsHandler, so its
	 * replies go to the switch in setGpsHandler.
	 */
	@JavascriptInterface
	public void start_report(){
		isGpsOnCheck = true;
		setGpsHandler();
		new HttpConnection(mContext, gpsHandler).checkReportServer();
	}

	/**
	 * Clears the shared index and then runs the host's camera permission check.
	 */
	@JavascriptInterface
	public void callCamera(){
		index = null;
		getcallCamera();
	}

	@JavascriptInterface
	public void callCamera(String parms){
		index = parms;
		getcallCamera();
	}

	/**
	 * Requires ResultWebChromActivity as the host.
	 */
	@JavascriptInterface
	public void callReport(){
		((ResultWebChromActivity)mContext).callReport();
	}

	@JavascriptInterface
	public void httpConnect(final String url){
		// split "address?query" so the query part can be sent encrypted
		String[] urls = url.trim().split("\\?");
		// Only the text between the first and second "?" is sent, encrypted. For "page.do?a=1&b=2"
		// the post goes to "page.do" with "a=1&b=2" encrypted; with no "?" the parameter is null.
		new HttpConnection(mContext).httpConnectionPostThread(urls[0],
				urls.length >= 2 ? EncPostData.getEncParam(mContext, urls[1]) : null);
	}

	/**
	 * The argument must be JSON with an "image" field. The image is loaded and stored with the raw
	 * JSON as one history row.
	 */
	@JavascriptInterface
	public void saveMobileDB(String str){
		saveImageQRData(str);
	}

	/**
	 * Copies the id to the clipboard and shows a toast, then opens the messenger app named by the
	 * package string if it is installed, or its store listing if not. Any exception finishes the
	 * host, which must therefore be an Activity.
	 */
	@JavascriptInterface
	public void gotoKakaoTalk(String kakaotalkId){
		try {
			ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("label", kakaotalkId));
			Toast.makeText(mContext, mContext.getString(R.string.copy_id), Toast.LENGTH_SHORT).show();

			// getLaunchIntentForPackage returns null when the package is not installed, and that
			// is what selects the store branch.
			Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.kakao.talk");
			if (launchIntent != null) {
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(launchIntent);
			} else {
				Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
				mContext.startActivity(market);
			}
		} catch (Exception e) {
			e.printStackTrace();
			((Activity)mContext).finish();
		}
	}

	/**
	 * Same flow as gotoKakaoTalk, for a different messenger package.
	 */
	@JavascriptInterface
	public void gotoLine(String lineId){
		try {
			ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("label", lineId));
			Toast.makeText(mContext, mContext.getString(R.string.copy_id), Toast.LENGTH_SHORT).show();

			Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
			if (launchIntent != null) {
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(launchIntent);
			} else {
				Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver.line.android"));
				mContext.startActivity(market);
			}
		} catch (Exception e) {
			e.printStackTrace();
			((Activity)mContext).finish();
		}
	}

	/**
	 * Opens a fixed page with fixed coordinates and auth=1 in AdvertisePageActivity. The device's
	 * own location is not used here.
	 */
	@JavascriptInterface
	public void getAuthMapMore(){
		Intent advertisepageActivity = new Intent(mContext, AdvertisePageActivity.class);
		advertisepageActivity.putExtra("url", "http://192.168.0.105/more.map?lat=" + 37.11169
				+ "&lng=" + 126.875535 + "&auth=1");
		mContext.startActivity(advertisepageActivity);
	}
	
	/**
	 * Handles login data from the page. The user fields are stored in shared preferences, and then
	 * the app moves on to the result screen or the main screen.
	 */
	@JavascriptInterface
	public void loginsuccess(String p_str){

		try {
			// Keeps only the text from the first "{" to the last "}", so text around the JSON is
			// ignored. A string without braces makes substring throw
			// StringIndexOutOfBoundsException, which the JSONException handler below does not
			// catch.
			String userinfo_str = p_str.substring(p_str.indexOf("{"), p_str.lastIndexOf("}")+1);
			JSONObject jobj = new JSONObject(userinfo_str);
			PrintLog.PrintWarn("login_success : ", jobj.toString());
			
			// "userInfo" holds a nested JSON document as a string. An empty string skips every
			// preference write, but the navigation after the try block still runs.
			if(jobj.has("userInfo")){
				if(!"".equals(jobj.getString("userInfo"))){
					String user_info = jobj.getString("userInfo");
					
					
					JSONObject jobj_info = new JSONObject(user_info);
					// All required fields are read before any preference is written. getString
					// throws on a missing key, so incomplete data changes nothing; "no" alone uses
					// optString and becomes "" when missing.
					String user_no = jobj_info.optString("no");
					String user_country = jobj_info.getString("user_country");
					String uesr_img = jobj_info.getString("user_img");
					String user_birthday = jobj_info.getString("user_birthyear");
					String user_nikcname = jobj_info.getString("user_nickname");
					String user_gender = jobj_info.getString("user_gender");
					
					String country_yn = jobj_info.getString("country_yn");
					String gender_yn = jobj_info.getString("gender_yn");
					String img_yn = jobj_info.getString("img_yn");
					String birthyear_yn = jobj_info.getString("birthyear_yn");
					String nickname_yn = jobj_info.getString("nickname_yn");
					
					// "type" picks the login account label and "id" is stored only for type "0".
					// Codes that are not listed (for example "5" or "7") leave the earlier
					// user_sns_login_account value in place.
					String type_df = jobj_info.getString("type");
					String type = jobj_info.getString("id");
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_master_no", user_no);
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_country_code", user_country);
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_image", uesr_img);
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_birthday", user_birthday);
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_nickname", user_nikcname);
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_gender_check", user_gender);
					
	
					SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_gender_check_yn", gender_yn);
						
						
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_country_check_yn", country_yn);
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_image_check_yn", img_yn);
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_birthday_check_yn", birthyear_yn);
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_nickname_check", nickname_yn);
						
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_login_yn", "Y");
					
					// loging_flag "1" marks the session as a member login. setUserData and the
					// AsyncTasks branch on user_master_no instead.
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"loging_flag", "1");
					
					switch(type_df){
						case "0" :
							SmartHologramSharedPrefrerence
							.putSharePrefrerenceStringData(mContext,
									"user_sns_login_account", type);
							break;
							
						case "1" :
							SmartHologramSharedPrefrerence
							.putSharePrefrerenceStringData(mContext,
									"user_sns_login_account", "GOOGLE");
							break;
							
						case "2" :
							SmartHologramSharedPrefrerence
							.putSharePrefrerenceStringData(mContext,
									"user_sns_login_account", "NAVER");
							break;
							
						case "3" :
							SmartHologramSharedPrefrerence
							.putSharePrefrerenceStringData(mContext,
									"user_sns_login_account", "KAKAO");
							break;
							
						case "4" :
							SmartHologramSharedPrefrerence
							.putSharePrefrerenceStringData(mContext,
									"user_sns_login_account", "FACEBOOK");
							break;
							
						case "6" :
							SmartHologramSharedPrefrerence
							.putSharePrefrerenceStringData(mContext,
									"user_sns_login_account", "QQ");
							break;
							
						case "8" :
							SmartHologramSharedPrefrerence
							.putSharePrefrerenceStringData(mContext,
									"user_sns_login_account", "LINE");
							break;
					}
					
					// Badge paths that lack "http" get a fixed host prefix only when cdnDomain is
					// present, and the cdnDomain value itself is not part of the prefix. For
					// example, "a.png" becomes the fixed host plus "a.png" with cdnDomain present
					// and stays "a.png" without it.
					String badge = null;
					if(jobj_info.has("cdnDomain")){
						badge = jobj_info.getString("cdnDomain");
					}
					
					if(jobj_info.has("user_badge")){
						String[] badge_img = jobj_info.getString("user_badge").split(";");
						
						for(int ix=0 ; ix < badge_img.length ; ix++){
							if(!badge_img[ix].contains("http")) {
								if (badge != null) {
									badge_img[ix] = "https://www.app-server.example/" + badge_img[ix];
								}
							}
						}
						
						// Arrays.asList is copied into an ArrayList so the stored list is a normal
						// resizable list.
						ArrayList<String> badge_list = new ArrayList<String>(Arrays.asList(badge_img));
						SmartHologramSharedPrefrerence.putSharePrefrerenceStringArray(mContext, 
								"user_badge", 
								badge_list);
					}
					
					if(jobj_info.has("user_badge_name")){
						String[] badge_name = jobj_info.getString("user_badge_name").split(";");
						ArrayList<String> badge_list_name = new ArrayList<String>(Arrays.asList(badge_name));
						SmartHologramSharedPrefrerence.putSharePrefrerenceStringArray(mContext, 
								"user_badge_name", 
								badge_list_name);
					}

					if(jobj_info.has("up_user_img")) {
						String up_user_img = jobj_info.getString("up_user_img");
					}

					if(jobj_info.has("user_level")) {
						String user_level = jobj_info.getString("user_level");
						SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,
								"user_level",
								user_level);
					}

					if(jobj_info.has("exp")) {
						String exp = jobj_info.getString("exp");
						SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,
								"exp",
								exp);
					}

					// act_point is stored under the "user_total_point" key that updateUserInfo and
					// inserUserHistory also write.
					if(jobj_info.has("act_point")) {
						String act_point = jobj_info.getString("act_point");
						SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,
								"user_total_point",
								act_point);
					}

					if(jobj_info.has("user_like_category")) {
						String user_like_category = jobj_info.getString("user_like_category");

						SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext,
								"like_category",
								user_like_category);
					}
				}
			}	

		} catch (JSONException e) {
			e.printStackTrace();   
		}
		// This runs after the try block, so a JSON failure above still leads to the navigation
		// below.
		if(StaticData.isNewVer) {
			refresh = true;
			StaticData.go_url = "up_main.nw";
		}

		// A promotion_load value of "Before" sends the user to the result screen and finishes the
		// host. Any other value brings MainActivity to the front.
		if(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "promotion_load").equals("Before")) {
			Intent intent = new Intent(mContext, ResultWebChromActivity.class);
			mContext.startActivity(intent);
			if(mContext instanceof WebViewLayoutActivity){
				((WebViewLayoutActivity)mContext).finish();
			}else if(mContext instanceof GoneWebViewLayout){
				((GoneWebViewLayout)mContext).finish();
			}else if(mContext instanceof MypageLayoutActivity){
				((MypageLayoutActivity)mContext).finish();
			}else if(mContext instanceof SubpageLayoutActivity){
				((SubpageLayoutActivity)mContext).finish();
			}else if(mContext instanceof ResultWebChromActivity){
				((ResultWebChromActivity)mContext).finish();
			}else if(mContext instanceof OnlyWebView){
				((OnlyWebView)OnlyWebView.owActivity).finish();
			}
		} else {
			// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the activities
			// above it, instead of stacking a new copy.
			Intent intent = new Intent(mContext, StaticData.isNewVer ? MainActivity.class : MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Forwards the page's parameter string unchanged, as the "params" extra, to the chat screen.
	 */
	@JavascriptInterface
	public void openChat(String params) {
		PrintLog.PrintVerbose(params);
		Intent intent = new Intent(mContext, webChattingActivity.class);
		intent.putExtra("params", params);
		mContext.startActivity(intent);

		PrintLog.PrintVerbose("openChat params : " + params);
	}

	
	/**
	 * gubun 1 requires MainActivity as the host. gubun 2 suppresses the animation on the my-page
	 * or subpage host and otherwise casts the host to WebViewLayoutActivity. Any other value
	 * starts nothing. Both start ScanActivity with decode_type 0 and the gubun extra.
	 */
	@JavascriptInterface
	public void callScan(int gubun){
		PrintLog.PrintVerbose("Scan Clicked");
		if(gubun == 1){
			Intent stamp_download = new Intent(mContext, ScanActivity.class);
			stamp_download.putExtra("decode_type", 0);
			((MainActivity)mContext).overridePendingTransition(0, 0);
			stamp_download.putExtra("gubun", gubun);
			mContext.startActivity(stamp_download);
		}else if(gubun == 2){
			Intent stamp_download = new Intent(mContext, ScanActivity.class);
			stamp_download.putExtra("decode_type", 0);
			if(mContext instanceof MypageLayoutActivity){
				((MypageLayoutActivity)mContext).overridePendingTransition(0, 0);
			}else if(mContext instanceof SubpageLayoutActivity){
				((SubpageLayoutActivity)mContext).overridePendingTransition(0, 0);
			}else{
				((WebViewLayoutActivity)mContext).overridePendingTransition(0, 0);
			}
			stamp_download.putExtra("gubun", gubun);
			mContext.startActivity(stamp_download);
		}
	}
	
	/**
	 * Gets one location and returns it to the page through getGps(lat, long). The three branches
	 * differ only in which static WebView is used for posting and replying.
	 */
	@JavascriptInterface
	public void getGps(){//lat, lon

		// The handler must exist before anything below can send LOCATION_INFO_CHECK or
		// LOADING_TIMER.
		setGpsHandler();
		if(mContext instanceof MypageLayoutActivity){
			// Posting moves the work from the bridge thread to the UI thread, where the Play
			// services task listeners and the WebView calls run.
			MypageLayoutActivity.webview_main_sub.post(new Runnable() {
				@Override
				public void run() {

					// With Play services the fused provider is used. Without it, GpsManager is
					// polled through LOCATION_INFO_CHECK, which hands its fix to isGpsOn and does
					// not reply to the page.
					if (ReturnSystemData.getInstance(mContext).checkPlayServices()) {
						setGoogleLocationSetting();
					} else {
						gps = new GpsManager(mContext);
						Toast.makeText(MypageLayoutActivity.context, gps + ", 200m 이상입니다.", Toast.LENGTH_SHORT).show();
						gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
					}

					// setGoogleLocationSetting only attaches listeners, and its success listener
					// runs on the UI thread after this Runnable ends. So this callback is assigned
					// before requestLocationUpdates uses it.
					mLocationCallback = new LocationCallback() {
						@Override
						public void onLocationResult(LocationResult locationResult) {

							// Only the last location of the first result is used.
							gps_lat = locationResult.getLastLocation().getLatitude();
							gps_long = locationResult.getLastLocation().getLongitude();

							MypageLayoutActivity.webview_main_sub.post(new Runnable() {
								@Override
								public void run() {
									// The bridge named "Mobile" (the name toString returns) is
									// removed from this WebView before the reply is loaded.
									MypageLayoutActivity.webview_main_sub.removeJavascriptInterface("Mobile");
									MypageLayoutActivity.webview_main_sub.loadUrl("javascript:getGps('"
											+ gps_lat + "','"
											+ gps_long + "')");
								}
							});
							// Updates stop after the first result, so each getGps call makes one
							// reply.
							stopLocationUpdates();
						}
					};
				}
			});

		}else if(mContext instanceof SubpageLayoutActivity){
			// Same flow as the branch above, on the subpage WebView.
			SubpageLayoutActivity.webview_main_sub.post(new Runnable() {
				
				@Override
				public void run() {
					if (ReturnSystemData.getInstance(mContext).checkPlayServices()) {
						setGoogleLocationSetting();
					} else {
						gps = new GpsManager(mContext);
						Toast.makeText(MypageLayoutActivity.context, gps + ", 200m 이상입니다.", Toast.LENGTH_SHORT).show();
						gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
					}

					mLocationCallback = new LocationCallback() {
						@Override
						public void onLocationResult(LocationResult locationResult) {

							gps_lat = locationResult.getLastLocation().getLatitude();
							gps_long = locationResult.getLastLocation().getLongitude();

							SubpageLayoutActivity.webview_main_sub.post(new Runnable() {
								@Override
								public void run() {
									SubpageLayoutActivity.webview_main_sub.removeJavascriptInterface("Mobile");
									SubpageLayoutActivity.webview_main_sub.loadUrl("javascript:getGps('"
											+ gps_lat + "','"
											+ gps_long + "')");
								}
							});
							stopLocationUpdates();
						}
					};
				}
			});
			
		}else{
			// Same flow for any other host, using WebViewLayoutActivity's static WebView.
			WebViewLayoutActivity.webview.post(new Runnable() {
				
				@Override
				public void run() {

					if (ReturnSystemData.getInstance(mContext).checkPlayServices()) {
						setGoogleLocationSetting();
					} else {
						gps = new GpsManager(mContext);
						Toast.makeText(MypageLayoutActivity.context, gps + ", 200m 이상입니다.", Toast.LENGTH_SHORT).show();
						gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
					}

					mLocationCallback = new LocationCallback() {
						@Override
						public void onLocationResult(LocationResult locationResult) {

							gps_lat = locationResult.getLastLocation().getLatitude();
							gps_long = locationResult.getLastLocation().getLongitude();

							WebViewLayoutActivity.webview.post(new Runnable() {
								@Override
								public void run() {
									WebViewLayoutActivity.webview.removeJavascriptInterface("Mobile");
									WebViewLayoutActivity.webview.loadUrl("javascript:getGps('"
											+ gps_lat + "','"
											+ gps_long + "')");
								}
							});
							stopLocationUpdates();
						}
					};
				}
			});
		}
		return;
	}
	
	/**
	 * Marked as a JavaScript interface too, so page script calling toString() gets "Mobile".
	 */
	@Override
	@JavascriptInterface
	public String toString() {
		return "Mobile";
	}
	
	/**
	 * The "image" path from the JSON is appended to a fixed server base. Glide's into() must be
	 * called on the main thread, so loading runs through runOnUiThread, and that requires
	 * ResultWebChromActivity as the host.
	 */
	private void saveImageQRData(final String p_string) {
		String url = "";
		try {
			JSONObject json = new JSONObject(p_string);
			url = json.getString("image");
			final String finalImage = "http://www.biz-server.example/company/"+url;
			
			((ResultWebChromActivity) mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					Glide.with(mContext)
						.load(finalImage)
						.into(new SimpleTarget<Drawable>() {
							
							@Override
							public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
								// The loaded drawable is assumed to be a BitmapDrawable so its
								// Bitmap can be stored.
								BitmapDrawable bd = (BitmapDrawable)resource;
								saveDB(bd.getBitmap() , p_string);
							}
						});
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Also saves the current system language as "save_lang". The row holds the host's decode type,
	 * a "date-time" timestamp and the raw JSON prefixed with "NVcard".
	 */
	private void saveDB(Bitmap g_img , String p_string){
		
		String lang = ReturnSystemData.getInstance(mContext).getSystemLanguage();
		SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "save_lang", lang);
		
		HistoryStorage m_Storage = new HistoryStorage();
		m_Storage.g_codeType = ((ResultWebChromActivity)mContext).g_decodeType;
		m_Storage.g_image = g_img;
		m_Storage.g_saveTime = DateUtil.getTodayDate()+ "-" + DateUtil.getNowTime();
		m_Storage.g_contents = "NVcard"+p_string;

		// The history table is created if needed before the insert, and the database is closed
		// after the single insert.
		SQLiteDatabase db = SmartHologramDBHelper.getInstance(mContext).getWritableDatabase();
		SmartHologramDBHelper.createHistoryTable(db);
		SmartHologramDBHelper.insertHistoryTable(db, m_Storage);
		db.close();
	}
	
	/**
	 * First step of the profile chain. It fetches the current user record, then hands its own
	 * gubun to updateUserInfo, or for "7" checks for an empty password.
	 */
	public class getUserInfo extends AsyncTask<String, Void, String>{

		final int STATE_ALL_DISCONNECT = 0;
		final int STATE_MAIN_CONNECT = 1;
		String gubun;

		@Override
		protected String doInBackground(String... Param) {
			// Kept in a field because onPostExecute runs later on the UI thread and needs it.
			gubun = Param[0];
			
			HttpConnection connect = new HttpConnection(mContext);
			boolean chk_connection = connect
					.checkHttpConnection("https://www.app-server.example/check_connectivity.html");

			String uniq = ReturnSystemData.getInstance(mContext).getUniq();
			
	
			String param = null;
			String url= null;
			// A user_master_no of "0" means a guest. Guests are looked up by user_number on the
			// .asp endpoint and members by user_master_no on the .app endpoint.
			if(chk_connection && !SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
					"user_master_no").equals("0")){
				param = "uniq="
						+ uniq +"&user_master_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
								"user_master_no");
				url = "https://www.app-server.example/getUserInfo.app";
				
			}else if(chk_connection && SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
					"user_master_no").equals("0")){
				param = "uniq="
						+ uniq +"&user_no="+SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
								"user_number");
				url = "https://www.app-server.example/getUserInfo.asp";
			}

			// url stays null when the connectivity probe fails. The task then returns null, and
			// onPostExecute shows the error and reverts.
			if(url != null)
				return connect.httpConnectionPostData(url , EncPostData.getEncParam(mContext, param));
			else
				return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				if(result != null){
					Gson gson = new Gson();
					
					try{
						// A reply that Gson cannot map leaves userInfo null, which takes the
						// failure path below.
						userInfo = gson.fromJson(result, UserInfo.class);
					}catch(Exception e){
						e.printStackTrace();
						userInfo = null;
					}
					
					if(userInfo != null){
						
						// Every gubun except "7" moves on to updateUserInfo with the same value;
						// for example, "4" starts updateUserInfo("4").
						if(gubun != "7" && !gubun.equals("7"))
							new updateUserInfo().execute(gubun);
						else{
							// gubun "7" only checks the password. An empty one shows the
							// no-password dialog (showAlertView(2)).
							if(userInfo.getUser_pw().equals("") || userInfo.getUser_pw() == "")
								showAlertView(2);
						}
					}else{
						// Failure reverts the pending local change for this gubun through
						// dofailed.
						showAlertView(1);
						dofailed(gubun);
					}
				}else{
					showAlertView(1);
					dofailed(gubun);
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			super.onPostExecute(result);
		}
		
	}

	/**
	 * Second step of the chain. It sends the single field that gubun selects, then rewards or
	 * confirms depending on the server's *_yn flags.
	 */
	public class updateUserInfo extends AsyncTask<String, Void, String>{

		final int STATE_ALL_DISCONNECT = 0;
		final int STATE_MAIN_CONNECT = 1;
		String gubun;

		@Override
		protected String doInBackground(String... Param) {
			// Stays STATE_ALL_DISCONNECT unless the connectivity probe succeeds. In that state no
			// request is sent and result stays null.
			int state = STATE_ALL_DISCONNECT;
			String result = null;
			try {
				gubun = Param[0];

				HttpConnection connect = new HttpConnection(mContext);
				if(connect.checkHttpConnection("https://www.app-server.example/check_connectivity.html")){
					state = STATE_MAIN_CONNECT;
				}

				String uniq = ReturnSystemData.getInstance(mContext).getUniq();

				// field name and value to update, chosen by gubun
				String key = null;
				String value = null;
				// Each gubun reads the value saved locally before the chain started. For "4" the
				// member parameter becomes "uniq=U&user_master_no=N&user_birthyear=Y". A gubun not
				// listed here leaves key and value null, and both are appended as text.
				if(gubun.equals("4") || gubun == "4"){
					key = "&user_birthyear";
					value = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
							"user_birthday");
				}else if(gubun.equals("2") || gubun == "2"){
					key = "&user_gender";
					value = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
							"user_gender_check");
				}else if(gubun.equals("3") || gubun == "3"){
					key = "&user_img";
					value = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
							"user_image_bytearray");
				}else if(gubun.equals("6") || gubun == "6"){
					key = "&user_country";
					value = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
							"user_country_code");
				}

				if(state == STATE_MAIN_CONNECT && !SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
						"user_master_no").equals("0")){
					String param = "uniq=" + uniq + "&user_master_no="
							+ SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
									"user_master_no") + key + "=" + value;
					// user_login_yn is set to "Y" after the post, whatever the response contains.
					result = connect.httpConnectionPostData("https://www.app-server.example/updateUserInfo.app",
							EncPostData.getEncParam(mContext, param));
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_login_yn", "Y");
				}else if(state == STATE_MAIN_CONNECT && SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
						"user_master_no").equals("0")){
					// The guest variant sends only uniq and the field, with no user number.
					String param = "uniq=" + uniq + key + "=" + value;
					result = connect.httpConnectionPostData("https://www.app-server.example/updateUserInfo.asp",
							EncPostData.getEncParam(mContext, param));
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_login_yn", "Y");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				if(result != null){

					JSONObject obj = new JSONObject(result);

					// Only result "1" counts as success. The same JSON is then mapped into
					// userInfo and its three point values are stored.
					String state = obj.getString("result");
					if(state.equals("1") || state == "1"){
						Gson gson = new Gson();
						userInfo = gson.fromJson(result, UserInfo.class);

						SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_schduled_point", userInfo.getScheduled_point());
						SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_total_point", userInfo.getTotal_point());
						SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_use_point", userInfo.getUse_point());

						// gubun "1" ends here with the points stored. The other values check their
						// own *_yn flag from the server, where "0" starts inserUserHistory for the
						// reward.
						if(!gubun.equals("1") && gubun != "1"){
							if(gubun.equals("4") || gubun == "4"){
								if(userInfo != null){
									// For the birth year, "0" starts the reward and also shows the
									// applied dialog. Any other value shows nothing.
									if(userInfo.getBirthyear_yn().equals("0") || userInfo.getBirthyear_yn() == "0"){
										new inserUserHistory().execute(gubun);
										showAlertView(0);
									}
								}else{
									showAlertView(0);
								}
							}else if(gubun.equals("2") || gubun == "2"){
								// The server's gender overwrites the local value before the flag
								// check.
								SmartHologramSharedPrefrerence
								.putSharePrefrerenceStringData(mContext,
										"user_gender_check", userInfo.getUser_gender());
								if(userInfo != null){
									if(userInfo.getGender_yn().equals("0") || userInfo.getGender_yn() == "0"){
										new inserUserHistory().execute(gubun);
									}else{
										showAlertView(0);
									}
								}else{
									showAlertView(0);
								}
							}else if(gubun.equals("3") || gubun == "3"){
								// The new profile image URL is loaded through Glide and the loaded
								// drawable is discarded.
								try {
									Glide.with(mContext)
										.load(userInfo.getUser_img())
										.into(new SimpleTarget<Drawable>() {

											@Override
											public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
											}
										});
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(userInfo != null){
									if(userInfo.getImg_yn().equals("0") || userInfo.getImg_yn() == "0"){
										new inserUserHistory().execute(gubun);
									}else{
										showAlertView(0);
									}
								}else{
									showAlertView(0);
								}
							}else if(gubun.equals("6") || gubun == "6"){
								SmartHologramSharedPrefrerence
								.putSharePrefrerenceStringData(mContext,
										"user_country_code", userInfo.getUser_country());
								if(userInfo != null){
									// As with gender, the server's country is stored first, then
									// country_yn "0" starts the reward.
									if(userInfo.getCountry_yn().equals("0")){
										new inserUserHistory().execute(gubun);
									}else{
										showAlertView(0);
									}
								}else{
									showAlertView(0);
								}
							}
						}
					}else{
						showAlertView(1);
						dofailed(gubun);
					}
				}else{
					showAlertView(1);
					dofailed(gubun);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}
	
/**
 * Third step of the chain. It records a 100-point reward of kind gubun and, on success, updates
 * local points and shows the point popup.
 */
public class inserUserHistory extends AsyncTask<String, Void, String>{

		final int STATE_ALL_DISCONNECT = 0;
		final int STATE_MAIN_CONNECT = 1;
		String gubun;

		@Override
		protected String doInBackground(String... Param) {
			gubun = Param[0];
			
			HttpConnection connect = new HttpConnection(mContext);
			boolean chk_connection = connect
					.checkHttpConnection("https://www.app-server.example/check_connectivity.html");

			String uniq = ReturnSystemData.getInstance(mContext).getUniq();

			String param = null;
			String url= null;
			
			// Base parameters shared by both endpoints. Members also get user_master_no appended;
			// guests send none.
			param = "uniq="
					+ uniq +"&point_gubun="+gubun+"&app_point=100&use_yn=0";
			
			if(chk_connection && !SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
					"user_master_no").equals("0")){
				param += "&user_master_no="
						+ SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
								"user_master_no");
				url = "https://www.app-server.example/insertUserHistory.app";
			}else if(chk_connection && SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
					"user_master_no").equals("0")){
				
				url = "https://www.app-server.example/insertUserHistory.asp";
			}else{
				url = null;
			}
			
			if(url != null)
			return connect.httpConnectionPostData(url , EncPostData.getEncParam(mContext, param));
			else
				return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				if(result != null){
					
					JSONObject obj = new JSONObject(result);
					
					String state = obj.getString("result");
					// On success the scheduled points are raised locally by the same 100 sent to
					// the server; for example "250" becomes "350". A non-numeric stored value
					// throws NumberFormatException, which the outer catch logs, and the rest is
					// skipped.
					if(state.equals("1") || state == "1"){
						int schduled_point = Integer.parseInt(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, 
								"user_schduled_point"));
						
						schduled_point += 100;
						
						SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_schduled_point", Integer.toString(schduled_point));
						// The total and used points come from the userInfo that updateUserInfo
						// stored, not from this reply.
						SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_total_point", userInfo.getTotal_point());
						
						SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_use_point", userInfo.getUse_point());
						
						// "4" and "3" only show the popup, "2" and "6" first mark their check
						// flags "1", and any other gubun shows nothing.
						if(!gubun.equals("4") && gubun != "4"){
							if(!gubun.equals("2") && gubun != "2"){
								if(!gubun.equals("3") && gubun != "3"){
									if(gubun.equals("6") || gubun == "6"){
										SmartHologramSharedPrefrerence
										.putSharePrefrerenceStringData(mContext,
												"user_country_check_yn", "1");
										
										new PointPopup(mContext).show();
									}
								}else{
									new PointPopup(mContext).show();
								}
							}else{
								SmartHologramSharedPrefrerence
								.putSharePrefrerenceStringData(mContext,
										"user_gender_check_yn", "1");
								
								String state_gender = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, 
										"user_gender_check");
								
								new PointPopup(mContext).show();
							}
						}else{
							
							new PointPopup(mContext).show();
						}	
					}else{
						showAlertView(1);
						dofailed(gubun);
						
					}
				}else{
					showAlertView(1);
					dofailed(gubun);
					
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Latch that limits the report request (isGpsOn) to one. Callbacks set it to true before
	 * requesting, and nothing in this class sets it back to false.
	 */
	public boolean isGpsOnCheck = false;
	/**
	 * 0.0 means no fix yet. sendServer then asks GpsManager, and the GPS-off branch of
	 * LOCATION_INFO_CHECK waits for a non-zero value.
	 */
	private double gps_lat = 0.0;
	private double gps_long = 0.0;
	
	/**
	 * Builds the callback only. It is registered when setGoogleLocationSetting's success listener
	 * runs, so the call order must be locationCallback (or getGps), then setGoogleLocationSetting.
	 */
	@JavascriptInterface
	public void locationCallback(){

		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				// Every location in the batch overwrites the coordinates, so the last one wins.
				// Each one also cancels the loading timer.
				for (Location location : locationResult.getLocations()) {
					gpsHandler.removeMessages(LOADING_TIMER);
					gps_lat = location.getLatitude();
					gps_long = location.getLongitude();
					if(!isGpsOnCheck) {
						isGpsOn();
					}
				}
			};
		};
	}

	/**
	 * The latch is raised before the request so a callback that arrives again cannot start a
	 * second one.
	 */
	private void isGpsOn(){
		isGpsOnCheck = true;
		new HttpConnection(mContext, gpsHandler).checkReportServer();
	}

	/**
	 * new Handler() binds to the looper of the thread that calls setGpsHandler. Each call replaces
	 * the previous handler, and messages already queued on the old one still go to it.
	 */
	private void setGpsHandler(){
		gpsHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case LOCATION_INFO_CHECK:

						// No fix yet with GPS on polls again: after 500 ms if the network provider
						// is on, otherwise after 2000 ms. With GPS off, the report request is made
						// only if an earlier fix left gps_lat non-zero.
						if (gps.getLocation() == null && gps.isGpsEnabled()) {
							if (gps.isGpsNetworkEnabled()){
								gpsHandler.sendEmptyMessageDelayed(LOCATION_INFO_CHECK, LOCATION_VALUE_CHECK_TIME);
							}else {
								gpsHandler.sendEmptyMessageDelayed(LOCATION_INFO_CHECK, LOCATION_CHECK_TIME);
							}
							return;

						} else if (gps.isGpsEnabled() == false) {

							if(gps_lat != 0) {
								if (!isGpsOnCheck) {
									isGpsOn();
								}
							}
							return;
						}
						// Reached only when a location exists and GPS is on. The fix is stored and
						// the report request is made once.
						Location location = gps.getGPSLocation();
						gps_lat = location.getLatitude();
						gps_long = location.getLongitude();
						PrintLog.PrintVerbose("lat : " + gps_lat + " lon : "
								+ gps_long);
						if (!isGpsOnCheck) {
							isGpsOn();
						}

						break;

					case OPEN_REPORT:

						try {
							// For "A&&B", sendServer gets "A" and "B". A string without "&&"
							// throws ArrayIndexOutOfBoundsException, which is caught and turned
							// into ERROR.
							String[] url = ((String) msg.obj).split("&&");
							sendServer(url[0], url[1]);
						} catch (Exception e) {
							e.printStackTrace();
							gpsHandler.sendEmptyMessage(ERROR);
						}
						break;

					case ERROR:
						showAlertView();
						break;

					case LOADING_TIMER:
						try {
							// Removes queued duplicates so the GPS-failure alert is shown once per
							// timer.
							gpsHandler.removeMessages(LOADING_TIMER);
							AlertDialog.Builder alertDialogGPS;
							if (Build.VERSION.SDK_INT >= 23) {
								alertDialogGPS = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
							} else {
								alertDialogGPS = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
							}
							alertDialogGPS.setCancelable(false);
							alertDialogGPS.setIcon(android.R.drawable.ic_dialog_alert);
							alertDialogGPS.setPositiveButton(mContext.getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							alertDialogGPS.setMessage(mContext
									.getString(R.string.gps_failed));
							alertDialogGPS.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		};
	}

	/**
	 * Builds the report parameters from coordinates, device ids, stored user data and the
	 * MainActivity address statics, encrypts them and opens url plus the encrypted text in
	 * AdvertisePageActivity.
	 */
	private void sendServer(String servergubun, String url) {

		gps = new GpsManager(mContext);
		gpsUpdate = new GpsUpdate();
		// GPS 정보 가져오기

		String uniq = ReturnSystemData.getInstance(mContext).getUniq();

		// Without an earlier fix, GpsManager's last values are used instead.
		if (gps_lat == 0) {

			gps_lat = gps.getLatitude();
			gps_long = gps.getLongitude();
		}

		// gps 정보 업데이트

		EncPostData encPostData = new EncPostData();
		// Each coordinate is encoded on its own and joined with ",".
		String g;
		g = encPostData
				.gpsEncoding(String.valueOf(gps_lat))
				+ ","
				+ encPostData.gpsEncoding(String
						.valueOf(gps_long));

		// If both coordinates encode to empty text, g is only "," and a fixed placeholder pair is
		// sent in its place.
		if(g.equals(",")){
			g = "9@9,9@9";
		}
		
		// The raw, unencoded coordinates are also handed to GpsUpdate.
		gpsUpdate.getGpsUpdate(String.valueOf(gps_lat),
				String.valueOf(gps_long), mContext);


		// user_no is sent from user_master_no, so guests send "0". uniqno is the device ID from
		// unincodingIMEI.
		String param = "os=1&g=" + g + "&uniq=" + uniq
				+ "&app_gubun=1" + "&lang="
				+ ReturnSystemData.getInstance(mContext).getSystemLanguage()
				+ "&server_gubun=" + servergubun + "&reg_gubun=1" + "&user_no="
				+ SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no") + "&uniqno=" + unincodingIMEI()
				+ "&user_country=" +SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
				"user_country_code") + "&tpmn_id=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid") + "&version="
				+ "06.03.36"+"&gps_update_flag="+MainActivity.gps_update_flag+"&address_n="+MainActivity.address_n+
				"&address_a="+MainActivity.address_a+"&address="+MainActivity.address;
		
		String encParam = EncPostData.getEncParam(mContext, param);

		Intent advertisepageActivity = new Intent(mContext,
				AdvertisePageActivity.class);
		// The encrypted text is appended directly to url with no separator added. The extra
		// "reg_gubun" carries its own key as its value.
		advertisepageActivity.putExtra("url", url + encParam);
		advertisepageActivity.putExtra("reg_gubun", "reg_gubun");
		mContext.startActivity(advertisepageActivity);

	}

	/**
	 * Returns the device ID from ReturnSystemData unchanged.
	 */
	private String unincodingIMEI() {
		String uniq = ReturnSystemData.getInstance(mContext).getDeviceID();
		return uniq;
	}

	/**
	 * Network-check dialog used by the ERROR message. Unlike the other overloads it takes no
	 * arguments and has no state.
	 */
	private void showAlertView(){

		AlertDialog.Builder b;
		if (Build.VERSION.SDK_INT >= 23) {
			b = new AlertDialog.Builder(mContext,
					android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			b = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}

		b.setMessage(R.string.please_chek_network);
		b.setTitle(R.string.network_connect_check);
		b.setCancelable(false);
		b.setIcon(android.R.drawable.ic_dialog_alert);
		b.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		try {
			b.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the host's camera permission check. Hosts not listed do nothing.
	 */
	private void getcallCamera(){
		if (mContext instanceof ResultWebChromActivity){
			((ResultWebChromActivity)mContext).checkPermission();
		}else if(mContext instanceof GoneWebViewLayout){
			((GoneWebViewLayout)mContext).checkPermission();
		}else if(mContext instanceof WebViewLayoutActivity){
			((WebViewLayoutActivity)mContext).checkPermission();
		}else if(mContext instanceof MypageLayoutActivity){
			((MypageLayoutActivity)mContext).checkPermission();
		}else if(mContext instanceof SubpageLayoutActivity){
			((SubpageLayoutActivity)mContext).checkPermission();			
		}
	}
	
	/**
	 * Chooser with camera, album and cancel. The chosen label is compared against the same string
	 * resources, so the item order does not matter.
	 */
	private void getUpdateUserImg(){
		final CharSequence[] item = { mContext.getString(R.string.txt_camera), mContext.getString(R.string.txt_photo_album), mContext.getString(R.string.scan_activity_cancel) };
		
		AlertDialog.Builder b;
		if (Build.VERSION.SDK_INT >= 23) {
			b = new AlertDialog.Builder(mContext,
					android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			b = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		
		b.setItems(item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(mContext instanceof GoneWebViewLayout){
					// After any choice, cancel included, the current user_image_check_yn is loaded
					// into the page through setUserImg. That happens before the camera or album
					// result comes back.
					if (item[which].equals(mContext.getString(R.string.txt_camera))) {
						
						((GoneWebViewLayout)mContext).checkPermission();
					}else if(item[which].equals(mContext.getString(R.string.txt_photo_album))){
						
						((GoneWebViewLayout)mContext).callGalleryPermission();
					}else{
						
						dialog.dismiss();
					}
					
					GoneWebViewLayout.webview.post(new Runnable() {
						
						@Override
						public void run() {
							GoneWebViewLayout.webview.loadUrl("javascript:setUserImg('"+SmartHologramSharedPrefrerence
									.getSharePrefrerenceStringData(mContext, 
											"user_image_check_yn") +"')");
						}
					});
					
				}else if(mContext instanceof ResultWebChromActivity){
					if (item[which].equals(mContext.getString(R.string.txt_camera))) {
						
						((ResultWebChromActivity)mContext).checkPermission();
					}else if(item[which].equals(mContext.getString(R.string.txt_photo_album))){
						
						((ResultWebChromActivity)mContext).callGalleryPermission();
					}
					else{
						
						dialog.dismiss();
					}
			
					ResultWebChromActivity.m_webView.post(new Runnable() {
						
						@Override
						public void run() {
							ResultWebChromActivity.m_webView.loadUrl("javascript:setUserImg('"+SmartHologramSharedPrefrerence
									.getSharePrefrerenceStringData(mContext, 
											"user_image_check_yn") +"')");
						}
					});
					
				}else if(mContext instanceof AdvertisePageActivity){
					// Hosts other than these three ignore the choice entirely.
					if (item[which].equals(mContext.getString(R.string.txt_camera))) {
						
						((AdvertisePageActivity)mContext).checkPermission();
					}else if(item[which].equals(mContext.getString(R.string.txt_photo_album))){
						
						((AdvertisePageActivity)mContext).callGalleryPermission();
					}
					else{
						
						dialog.dismiss();
					}
			
					AdvertisePageActivity.webview.post(new Runnable() {
						
						@Override
						public void run() {
							AdvertisePageActivity.webview.loadUrl("javascript:setUserImg('"+SmartHologramSharedPrefrerence
									.getSharePrefrerenceStringData(mContext, 
											"user_image_check_yn") +"')");
						}
					});
					
				}
			}
		});
		
		b.show();
	}
	
	@JavascriptInterface
	public void goHome(){
		// Starts MainActivity with no flags, unlike the CLEAR_TOP start used after login.
		Intent intent = new Intent(mContext, StaticData.isNewVer ? MainActivity.class : MainActivity.class);

		mContext.startActivity(intent);
	}

	/**
	 * Always replies through GoneWebViewLayout's static WebView, whatever the host. This method
	 * shares its name with the inner AsyncTask class, which Java allows because methods and types
	 * use separate namespaces.
	 */
	@JavascriptInterface
	public void getUserInfo(){
		GoneWebViewLayout.webview.post(new Runnable() {
			
			@Override
			public void run() {
				GoneWebViewLayout.webview.loadUrl("javascript:setUserInfo('"+SmartHologramSharedPrefrerence
						.getSharePrefrerenceStringData(mContext, 
								"user_sns_login_account") +"')");
				
			}
		});
	}
	
	@JavascriptInterface
	public void setUserData(String str){
		try {
			// Same brace trimming as loginsuccess. A string without braces throws here and is
			// logged by the generic catch.
			String userinfo_str = str.substring(str.indexOf("{"), str.lastIndexOf("}")+1);
			JSONObject jobj = new JSONObject(userinfo_str);
			PrintLog.PrintWarn("setUserData : ", jobj.toString());
			
			// login_flag is stored first, so the user_no branch below sees the new value.
			if(jobj.has("login_flag")){
				String loginFlag = jobj.getString("login_flag");
				SmartHologramSharedPrefrerence
				.putSharePrefrerenceStringData(mContext,
						"loging_flag", loginFlag);
			}
			
			if(jobj.has("user_no")){
				String user_no = jobj.getString("user_no");

				// Flag "1" stores user_no as the member number. Any other flag stores it as
				// user_number and sets user_master_no to "0", which makes the AsyncTasks take the
				// guest endpoints.
				if("1".equals(SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,
							"loging_flag"))){

					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_master_no", user_no);

				}else{

					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_number", user_no);

					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_master_no", "0");

				}
			}
			
			if(jobj.has("user_like_category")){
				String user_like_category = jobj.getString("user_like_category");

					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"like_category", user_like_category);
				
			}

			
			String go_url = "";
			if(jobj.has("go_url")){
				go_url = jobj.getString("go_url");
			}

			// Unlike loginsuccess, badge paths are stored as received, with no host prefix.
			if(jobj.has("user_badge")){
				String[] badge_img = jobj.getString("user_badge").split(";");

				ArrayList<String> badge_list = new ArrayList<String>(Arrays.asList(badge_img));
				SmartHologramSharedPrefrerence.putSharePrefrerenceStringArray(mContext, 
						"user_badge", 
						badge_list);
			}
			
			if(jobj.has("user_badge_name")){
				String[] badge_name = jobj.getString("user_badge_name").split(";");

				ArrayList<String> badge_list_name = new ArrayList<String>(Arrays.asList(badge_name));
				SmartHologramSharedPrefrerence.putSharePrefrerenceStringArray(mContext, 
						"user_badge_name", 
						badge_list_name);
			}

			
			if(jobj.has("user_img")){
				String user_img = jobj.getString("user_img");

					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_image", user_img);

			}
			if(jobj.has("user_nickname")){
				String user_nickname = jobj.getString("user_nickname");

				SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_nickname", user_nickname);

			}

			if(jobj.has("user_level")){
				String user_level = jobj.getString("user_level");

				SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_level", user_level);

			}

			if(jobj.has("exp")){
				String exp = jobj.getString("exp");

				SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"exp", exp);

			}

			if(jobj.has("act_point")){
				String act_point = jobj.getString("act_point");

				SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_total_point", act_point);

			}

			if(jobj.has("user_badge_no")){
				String user_badge_no = jobj.getString("user_badge_no");

				SmartHologramSharedPrefrerence
						.putSharePrefrerenceStringData(mContext,
								"user_badge_no", user_badge_no);

			}

			// Any non-empty go_url sets refresh. "back" finishes the host (after marking the
			// community history for removal when the host is GoneWebViewLayout), and a value
			// containing "up_main.nw" goes to the result or main screen. Other values do nothing
			// further.
			if(!"".equals(go_url)){
				refresh = true;
				if(go_url.equals("back")){
					if(mContext instanceof GoneWebViewLayout){
						CommunityWebViewLayout.remove_web_history = true;
						((GoneWebViewLayout)mContext).finish();
					}else if(mContext instanceof WebViewLayoutActivity){
						((WebViewLayoutActivity)mContext).finish();
					}else if(mContext instanceof MypageLayoutActivity){
						((MypageLayoutActivity)mContext).finish();
					}else if(mContext instanceof SubpageLayoutActivity){
						((SubpageLayoutActivity)mContext).finish();
					}
				}else if(go_url.contains("up_main.nw")){
					if (SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "promotion_load").equals("Before")) {
						Intent intent = new Intent(mContext, ResultWebChromActivity.class);
						mContext.startActivity(intent);
						if(mContext instanceof WebViewLayoutActivity){
							((WebViewLayoutActivity)mContext).finish();
						}else if(mContext instanceof GoneWebViewLayout){
							((GoneWebViewLayout)mContext).finish();
						}else if(mContext instanceof MypageLayoutActivity){
							((MypageLayoutActivity)mContext).finish();
						}else if(mContext instanceof SubpageLayoutActivity){
							((SubpageLayoutActivity)mContext).finish();
						}else if(mContext instanceof ResultWebChromActivity){
							((ResultWebChromActivity)mContext).finish();
						}else if(mContext instanceof OnlyWebView){
							((OnlyWebView)OnlyWebView.owActivity).finish();
						}
					} else {
						// go_url is handed to the main screen through StaticData before it is
						// started.
						StaticData.go_url = go_url;
						Intent intent = new Intent(mContext, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						if (mContext instanceof GoneWebViewLayout) {
							((GoneWebViewLayout) mContext).finish();
						}
						mContext.startActivity(intent);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e1){
			PrintLog.PrintError(e1.toString());
		}
	}

	/**
	 * p_name is ignored. kakao, qq and naver assume a MypageLayoutActivity host, while the
	 * facebook, google and line variants also accept WebViewLayoutActivity and ignore other hosts.
	 */
	@JavascriptInterface
	public void loginkakao(String p_name){
		
		((MypageLayoutActivity)mContext).loginKakaotalk();
		
		return;
	}
	
	@JavascriptInterface
	public void loginfacebook(String p_name){

		if(mContext instanceof MypageLayoutActivity){
			((MypageLayoutActivity)mContext).loginInToFacebook();
		}else if(mContext instanceof WebViewLayoutActivity){
			((WebViewLayoutActivity)mContext).loginInToFacebook();
		}
		
		return;
		
	}

	@JavascriptInterface
	public void loginfacebook(){
		
		
		if(mContext instanceof MypageLayoutActivity){
			((MypageLayoutActivity)mContext).loginInToFacebook();
		}else if(mContext instanceof WebViewLayoutActivity){
			((WebViewLayoutActivity)mContext).loginInToFacebook();
		}
		
		return;
	}
	
	@JavascriptInterface
	public void loginqq(){
		((MypageLayoutActivity)mContext).loginQQ();
		return;
	}
	
	@JavascriptInterface
	public void logingoogle(String p_name){
		
		if(mContext instanceof MypageLayoutActivity){
			((MypageLayoutActivity)mContext).loginGoogle();
		}else if(mContext instanceof WebViewLayoutActivity){
			((WebViewLayoutActivity)mContext).loginGoogle();
		}
		
		return;
		
	}
	
	@JavascriptInterface
	public void logingoogle(){
		
		if(mContext instanceof MypageLayoutActivity){
			((MypageLayoutActivity)mContext).loginGoogle();
		}else if(mContext instanceof WebViewLayoutActivity){
			((WebViewLayoutActivity)mContext).loginGoogle();
		}

		return;
	}
	
	@JavascriptInterface
	public void loginnaver(String p_name){
		
		((MypageLayoutActivity)mContext).loginNaver();
		
		return;
	}
	
	@JavascriptInterface
	public void loginline(String p_name){
		
		if(mContext instanceof MypageLayoutActivity){
			((MypageLayoutActivity)mContext).LoginLine();
		}else if(mContext instanceof WebViewLayoutActivity){
			((WebViewLayoutActivity)mContext).LoginLine();
		}
		
		return;
	}
	
	@JavascriptInterface
	public void loginline(){
		
		if(mContext instanceof MypageLayoutActivity){
			((MypageLayoutActivity)mContext).LoginLine();
		}else if(mContext instanceof WebViewLayoutActivity){
			((WebViewLayoutActivity)mContext).LoginLine();
		}
		
		return;
	}
	
	LogoutPopup logoutPopup;
	/**
	 * Logout happens in the popup's cancel listener. A member (user_master_no not "0") becomes a
	 * guest: the number is reset, loging_flag becomes "0", the host is finished, the main screen
	 * is started and stored promotions are deleted. A guest is left unchanged.
	 */
	@JavascriptInterface
	public void userLogout(){
		
		 logoutPopup = new LogoutPopup(mContext);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			logoutPopup.create();
		}
		
		logoutPopup.show();
		logoutPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				String master_state = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, 
						"user_master_no");
				
				if(!master_state.equals("0")){
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_master_no", "0");
					
					String user_number = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, 
							"user_number");
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"user_login_yn", "Y");
					
					SmartHologramSharedPrefrerence
					.putSharePrefrerenceStringData(mContext,
							"loging_flag", "0");
					
					((Activity)mContext).finish();

					Intent intent = new Intent(mContext, StaticData.isNewVer ? MainActivity.class : MainActivity.class);
					mContext.startActivity(intent);

					new PromotionListViewModel().deleteAll(mContext);
				}
			}
		});
		
		logoutPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

		return;
		
	}
	
	/**
	 * Undoes the local change for a failed gubun so the page shows it as not set. For "6" the same
	 * key is written twice, and the final value is "0".
	 */
	private void dofailed(String gubun){
		try{
		if(gubun.equals("2") || gubun == "2"){
			SmartHologramSharedPrefrerence
			.putSharePrefrerenceStringData(mContext,
					"user_gender_check", "");
			
			SmartHologramSharedPrefrerence
			.putSharePrefrerenceStringData(mContext,
					"user_gender_check_yn", "0");
			
		}else if(gubun.equals("3") || gubun == "3"){
			SmartHologramSharedPrefrerence
			.putSharePrefrerenceStringData(mContext,
					"user_image_bytearray", "");
			
			
			SmartHologramSharedPrefrerence
			.putSharePrefrerenceStringData(mContext,
					"user_image_check_yn", "0");
			
		}else if(gubun.equals("4") || gubun == "4"){
			SmartHologramSharedPrefrerence
			.putSharePrefrerenceStringData(mContext,
					"user_birthday", "");
			
			SmartHologramSharedPrefrerence
			.putSharePrefrerenceStringData(mContext,
					"user_birthday_check_yn", "0");
			
		}else if(gubun.equals("6") || gubun == "6"){
			SmartHologramSharedPrefrerence
			.putSharePrefrerenceStringData(mContext,
					"user_country_check_yn", "");
			
			SmartHologramSharedPrefrerence
			.putSharePrefrerenceStringData(mContext,
					"user_country_check_yn", "0");
			
		}
		}catch(Exception err){
			err.printStackTrace();
		}
	}
	
	/**
	 * Result dialog: 0 = applied, 1 = system error, 2 = no password (the only case with a cancel
	 * button). Case 0 reloads GoneWebViewLayout's static WebView whatever the host is.
	 */
	private void showAlertView(final int gubun){

		AlertDialog.Builder b;
		if (Build.VERSION.SDK_INT >= 23) {
			b = new AlertDialog.Builder(mContext,
					android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		} else {
			b = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}

		if(gubun == 0){
			b.setMessage(R.string.txt_it_is_applied);
			
			GoneWebViewLayout.webview.reload();
		}else if(gubun == 1){
			b.setTitle(R.string.hiddentag_system_error);
			b.setMessage(R.string.hiddentag_system_is_not);
		}else if(gubun == 2){
			b.setTitle(R.string.txt_no_password);
			b.setMessage(R.string.txt_no_password_2);
		}
		b.setCancelable(false);
		b.setIcon(android.R.drawable.ic_dialog_alert);
		b.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if(gubun != 2){
							dialog.dismiss();
						}
					}
				});
		
		if(gubun == 2){
			b.setNegativeButton(R.string.scan_activity_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

		try {
			b.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void genderState(int gender){
		
		

	}

	/**
	 * Set by getGps or locationCallback before setGoogleLocationSetting registers it.
	 * stopLocationUpdates removes the current one.
	 */
	private LocationCallback mLocationCallback;

	/**
	 * Created on first use in setGoogleLocationSetting. stopLocationUpdates does nothing while it
	 * is null.
	 */
	private FusedLocationProviderClient mFusedLocationClient;


	/**
	 * Asks for high-accuracy updates every 5 s (at most every 2.5 s) once the device's location
	 * settings pass the check. A failed settings check is only logged, so no location arrives and
	 * the page gets no reply.
	 */
	@JavascriptInterface
	public void setGoogleLocationSetting() {
		if (mFusedLocationClient == null)
			mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

		LocationRequest mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(5000);
		mLocationRequest.setFastestInterval(2500);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(mLocationRequest);

		SettingsClient client = LocationServices.getSettingsClient(mContext);
		Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

		task.addOnSuccessListener((Activity) mContext, new OnSuccessListener<LocationSettingsResponse>() {
			// Success starts the 15-second LOADING_TIMER before updates are requested, so the
			// GPS-failure alert appears if no fix arrives by then.
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				// All location settings are satisfied. The client can initialize
				// location requests here.

				gpsHandler.sendEmptyMessageDelayed(LOADING_TIMER, 15000);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Starting with API 23, updates are requested only with fine-location
					// permission granted. Without it nothing is requested, and only the timer
					// alert will follow.
					if (ContextCompat.checkSelfPermission(mContext,
							android.Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
						//권한이 있다면
						mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
						// The cached last location can answer sooner than the first update.
						getFusedLastLocation();
					} else {
						PrintLog.PrintVerbose("location state permission not granted");
					}
				} else {
					mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
					getFusedLastLocation();
				}
			}
		});

		task.addOnFailureListener((Activity) mContext, new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				if (e instanceof ResolvableApiException) {
					// Location settings are not satisfied, but this can be fixed
					// by showing the user a dialog.
					PrintLog.PrintVerbose("onFailed");
				}
			}
		});

	}

	/**
	 * Returns silently when neither fine nor coarse location is granted.
	 */
	@JavascriptInterface
	public void getFusedLastLocation() {
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		mFusedLocationClient.getLastLocation().addOnSuccessListener((Activity) mContext, new OnSuccessListener<Location>() {
			@Override
			public void onSuccess(Location location) {
				// A null location means no cached fix. The coordinates keep their values, but the
				// report request below still runs once if the latch is not set.
				if (location != null) {
					gpsHandler.removeMessages(LOADING_TIMER);
					gps_lat = location.getLatitude();
					gps_long = location.getLongitude();
				}
				if (!isGpsOnCheck) {
					isGpsOn();
				}
			}
		});
	}

	/**
	 * Unregisters whatever callback mLocationCallback holds at the time of the call.
	 */
	private void stopLocationUpdates() {
		if (mFusedLocationClient != null)
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}
	/**
	 * Separate script bridge for the promotion result screen, bound to one ResultWebChromActivity.
	 * Calls arrive off the UI thread, so each one that touches dialogs or the WebView goes through
	 * runOnUiThread.
	 */
	public static class AndroidBridge {
		private final ResultWebChromActivity activity;
		private final WebView webViewResultGlobal;

		AlertDialog back_dialog = null;
		public AndroidBridge(ResultWebChromActivity activity, WebView m_WebView) {
			this.activity = activity;
			this.webViewResultGlobal = m_WebView;
		}

		/**
		 * Stores the page's flag string on the activity for it to read later.
		 */
		@JavascriptInterface
		public void closePromotion2(String appFinishFlag){
			activity.isFinished = appFinishFlag;
		}

		/**
		 * Replies to callbackPushToken with a JSON object of the OS name and the token stored
		 * under "channelId", placed inside single quotes in the script call.
		 */
		@JavascriptInterface
		public void pushToken(){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject pushToken = new JSONObject();
						pushToken.put("os", "android");
						pushToken.put("pushToken", SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(activity, "channelId"));
						ResultWebChromActivity.m_webView.loadUrl("javascript:callbackPushToken('"
								+ (pushToken.toString()) + "');");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * Non-cancelable dialog whose OK button finishes the result screen.
		 */
		@JavascriptInterface
		public void closeSuccessStampPromotion(){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					AlertDialog.Builder alertDialog;
					if (Build.VERSION.SDK_INT >= 23) {
						alertDialog = new AlertDialog.Builder(activity,
								android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
					} else {
						alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					}
					alertDialog.setCancelable(false);
					alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
					alertDialog.setTitle(R.string.promotion_txt);
					alertDialog.setMessage(R.string.closeSuccessPromotion_txt).setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							activity.finish();
						}
					});
					alertDialog.create().show();
				}
			});
		}

		/**
		 * Cancels any dialog still showing from an earlier call, so at most one is open. OK
		 * finishes the screen and cancel only dismisses.
		 */
		@JavascriptInterface
        public void successNormalPromotion(){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(back_dialog != null && back_dialog.isShowing()){
						back_dialog.cancel();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					AlertDialog.Builder alertDialog;
					if (Build.VERSION.SDK_INT >= 23) {
						alertDialog = new AlertDialog.Builder(activity,
								android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
					} else {
						alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					}
					alertDialog.setMessage(R.string.successNormalPromotion_txt).setTitle(R.string.promotion_txt).setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							activity.finish();
						}
					});
					alertDialog.setNegativeButton(R.string.scan_activity_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					// back_dialog is kept so the next call can cancel it. It is reset to null if
					// show() throws.
					back_dialog = alertDialog.create();
					try {
						back_dialog.show();
					} catch (Exception e) {
						back_dialog = null;
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * Replies to callbackGetIEMI with the uniq value from ReturnSystemData under the key
		 * "iemi".
		 */
		@JavascriptInterface
		public void getIEMI(){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject iemi = new JSONObject();
						iemi.put("iemi", ReturnSystemData.getInstance(activity).getUniq());
						ResultWebChromActivity.m_webView.loadUrl("javascript:callbackGetIEMI('"
								+ (iemi.toString()) + "');");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * Reads the version fields with defaults: version 0, empty content and an empty force
		 * flag. A non-numeric androidVersion throws NumberFormatException, which is logged.
		 */
		@JavascriptInterface
		public void getAppVersionUpdateInfo(final String params){

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject paramsObj = new JSONObject(params);

						// if appUpdateInfo is missing, use an empty json object
						JSONObject appUpdateInfo = paramsObj.optJSONObject("appUpdateInfo");
						if (appUpdateInfo == null) appUpdateInfo = new JSONObject();
						int androidVersion = Integer.parseInt(appUpdateInfo.optString("androidVersion", "0"));
						String androidContent = appUpdateInfo.optString("androidContent", "");
						String forceUpdateYn = appUpdateInfo.optString("forceUpdateYn", "");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * Finishes the result screen on the UI thread and logs any exception.
		 */
		@JavascriptInterface
		public void onClosePromotionResultView(){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}

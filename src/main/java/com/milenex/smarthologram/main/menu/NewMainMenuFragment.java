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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.db.storage.UserBadgeStorage;
import com.milenex.smarthologram.history.HistoryActivity;
import com.milenex.smarthologram.history.PushHistoryActivity;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.main.settingActivity;
import com.milenex.smarthologram.network.GpsUpdate;
import com.milenex.smarthologram.network.HttpConnection;
import com.milenex.smarthologram.popup.LanguagePopup;
import com.milenex.smarthologram.popup.SetGpsPopup;
import com.milenex.locationmanager.GpsManager;
import com.milenex.smarthologram.utills.ConvertData;
import com.pelrazo.distributionaar.Util.EncPostData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.views.FontTextView;
import com.milenex.smarthologram.views.ScrimInsetsFrameLayout;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;
import com.milenex.smarthologram.webviews.GoneWebViewLayout;
import com.milenex.smarthologram.webviews.MypageLayoutActivity;
import com.milenex.smarthologram.webviews.SubpageLayoutActivity;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.pelrazo.distributionaar.views.DistributionActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NewMainMenuFragment extends Fragment {

    /**
     * Shared-preferences key that records that the drawer has been opened at least once; onCreate
     * loads it and the first onDrawerOpened stores true.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * View the DrawerLayout opens and closes. setup assigns it, using the ScrimInsetsFrameLayout
     * parent instead when the fragment view is wrapped in one.
     */
    private View mFragmentContainerView;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mActionBarDrawerToggle;

    private RecyclerView m_recylcerView = null;

    private TextView myInfoTextView;
    private TextView myUsePointTextView;

    private RelativeLayout noUserCon;

    private CircleImageView userImage;

    RelativeLayout myInfoActivityCon;
    RelativeLayout myBadgeCon;

    private boolean mUserLearnedDrawer;

    Context mContext;

    private ProgressBar myExp;
    private TextView myLevel;

    private GpsManager gps;
    private TextView langTextView;

    /**
     * Message.what codes handled by gpsHandler: LOCATION_INFO_CHECK is one polling step,
     * OPEN_REPORT carries a String in obj, ERROR shows the network alert and LOADING_TIMER ends
     * the fused-path wait.
     */
    public final int LOCATION_INFO_CHECK = 1;
    public final int OPEN_REPORT = 2;
    public final int ERROR = 3;
    public final int LOADING_TIMER = 4;
    /**
     * Request code shared by checkPermission, PermissionDialog and onRequestPermissionsResult; the
     * result is only acted on when the codes match.
     */
    public final int APP_PERMISSION_CAMERA_LOCATION = 123456;

    /**
     * Request code passed to startResolutionForResult when the fused settings check fails with a
     * resolvable error.
     */
    private final int REQUEST_CHECK_SETTINGS =100;
    /**
     * Repost delays in milliseconds for LOCATION_INFO_CHECK: 2000 while the network provider is
     * off, 500 while waiting for coordinates with both providers on.
     */
    private final int LOCATION_CHECK_TIME = 2000;
    private final int LOCATION_VALUE_CHECK_TIME = 500;

    /**
     * Copy of the "loging_flag" preference; "1" is treated as logged in, while "0" or empty get
     * the login page in the click handler.
     */
    private String login_flag;

    private ImageView push_badge, push_alert;
    ImageView badge_premium, badge_premium_border;

    GpsUpdate gpsUpdate;
    private SetGpsPopup m_gpsPopup;
    private AlertDialog m_gpsSettingAlert;

    /**
     * Time in milliseconds of the first polling step that found no position, 0 meaning not started
     * yet. The report tap and onStart reset it to 0, so the 12 second limit in the handler counts
     * from the first poll after that.
     */
    private long checkloading = 0;
    /**
     * Set in onStop when a polling step was still queued, so onStart can restart the loop with a
     * new GpsManager.
     */
    private boolean pollPending = false;
    LinearLayout m_btn_close;
    ImageView setting_img;

    FontTextView badgeEmptyText;
    ImageView badgeEmptyIv;
    ImageView badge_empty_image;
    private ProgressBar check_progress;

    /**
     * Static guard so isGpsOn runs at most once per attempt; isGpsOn sets it and openDrawer,
     * closeDrawer and onResume clear it. Being static, it is shared by every instance of this
     * fragment.
     */
    public static boolean isGpsOnCheck;
    private String user_badge_no;
    private UserBadgeAdapter userBadgeAdapter;
    private ImageView bellIcon;

    RelativeLayout btn_categoryChange, btn_myLabel, btn_notice, btn_with, btn_terms;
    RelativeLayout btn_pushHistory, dist, btn_point_shop, btn_setting;
    LinearLayout btn_language;
    private RelativeLayout btn_community, btn_event, btn_trade;
    public RelativeLayout btn_report;
    RelativeLayout historyPromotion;

    public Handler gpsHandler;
    public ArrayList<UserBadgeStorage> m_badgeList;
    /**
     * Last known coordinates from either location path; a latitude of exactly 0 is read by the
     * polling loop as no coordinates yet.
     */
    private double gps_lat = 0, gps_long = 0 ;
    /**
     * True while the drawer counts as closed. onDrawerSlide uses it to fire onStartListener once
     * on the first slide event and onStopListener when the offset falls back to 0.
     */
    private boolean checkClose = true;

    private OnStartListener onStartListener;
    private OnStopListener onStopListener;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;

    /**
     * One listener serves every menu entry. The preference values and the shared query string are
     * read on each tap, so a login or category change is picked up without rebuilding the
     * fragment.
     */
    private View.OnClickListener clickListener = view -> {
        String likeCategory = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "like_category");
        String loginFlag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "loging_flag");
        String userNo;
        // Logged-in users are identified by user_master_no, anyone else by user_number; both go
        // into the user_no parameter.
        if ("1".equals(loginFlag)) {
            userNo = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no");
        } else {
            userNo = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_number");
        }

        // Shared query string for most web pages. Values are appended exactly as read, so the
        // device id, language and category all arrive as raw strings.
        String param = "os=1&version=06.03.36&app_gubun=1&lang=" + ReturnSystemData.getInstance(mContext).getSystemLanguage()
                + "&user_no=" + userNo
                + "&uniqno=" + unincodingIMEI()
                + "&user_like_category=" + likeCategory
                + "&login_flag=" + loginFlag;

        // Each case either closes the drawer, shows a popup, or starts an activity whose "url"
        // extra the target activity loads.
        switch (view.getId()) {
            case R.id.btn_close:
                closeDrawer();
                break;

            case R.id.categoryChange: {
                // Flag "1" opens the category page; "0" or an empty flag opens the login page with
                // the login and re_login extras set, and any other value makes the tap do nothing.
                if (loginFlag.equals("1")) {
                    Intent intent = new Intent(mContext, GoneWebViewLayout.class);
                    intent.putExtra("footer", false);
                    intent.putExtra("url", "https://www.service-host.example/up_setCategory.acc?" + param);
                    startActivity(intent);
                } else if (loginFlag.equals("0") || "".equals(loginFlag)) {
                    Intent intent = new Intent(mContext, MypageLayoutActivity.class);
                    intent.putExtra("login", true);
                    intent.putExtra("re_login", true);
                    intent.putExtra("url", "https://www.service-host.example/up_login.nw?" + param);
                    startActivity(intent);
                }
            }
            break;

            case R.id.community: {
                Intent intent = new Intent(mContext, SubpageLayoutActivity.class);
                intent.putExtra("url", "https://www.service-host.example/community_Review.comm?" + param);
                mContext.startActivity(intent);
            }
            break;

            case R.id.contact: {
                // Without a network the alert is shown and the break inside the block leaves the
                // switch, so no activity starts.
                if (!ReturnSystemData.getInstance(mContext).checkNetwork()) {
                    showAlertView();
                    break;
                }
                Intent intent = new Intent(mContext, GoneWebViewLayout.class);
                // The page file name embeds the system language code, so each language gets its
                // own contact page.
                String url = "https://www.service-host.example/new_app/etc/app_contact_"
                        + ReturnSystemData.getInstance(mContext).getSystemLanguage() + ".jsp?";
                // Contact parameters always use user_master_no, whatever the login flag, and add
                // the country code and the stored advertising id.
                String contactParam = "user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no")
                        + "&uniqno=" + unincodingIMEI()
                        + "&user_country=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code")
                        + "&os=1&app_gubun=1&lang=" + ReturnSystemData.getInstance(mContext).getSystemLanguage()
                        + "&tpmn_id=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid")
                        + "&version=06.03.36";
                intent.putExtra("url", url + contactParam);
                intent.putExtra("footer", false);
                startActivity(intent);
            }
            break;

            case R.id.dist:
                PrintLog.PrintVerbose("NewMainMenuActivity - DistributionAcitivy");
                startActivity(new Intent(mContext, DistributionActivity.class));
                break;

            case R.id.event: {
                Intent intent = new Intent(mContext, SubpageLayoutActivity.class);
                intent.putExtra("url", "https://www.service-host.example/up_eventList.nw?" + param);
                mContext.startActivity(intent);
            }
            break;

            case R.id.historyPromotion: {
                Intent intent = new Intent(mContext, PushHistoryActivity.class);
                // historytype 1 tells PushHistoryActivity to show the promotion history instead of
                // the default list opened by the push_history entry.
                intent.putExtra("historytype", 1);
                startActivity(intent);
            }
            break;

            case R.id.language: {
                LanguagePopup popup = new LanguagePopup(mContext);
                // Any exception from showing the language popup is logged and the tap otherwise
                // does nothing.
                try {
                    popup.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.myBadgeCon: {
                Intent intent = new Intent(mContext, SubpageLayoutActivity.class);
                // This page gets its own query string with the language fixed to ko and go_url set
                // to the literal null, regardless of the system language.
                intent.putExtra("url", "https://www.service-host.example/userbadge.acc?os=1&uniqno=" + unincodingIMEI()
                        + "&user_like_category=" + likeCategory
                        + "&go_url=null&app_gubun=1&lang=ko&version=06.03.36&login_flag=" + loginFlag
                        + "&user_no=" + userNo);
                mContext.startActivity(intent);
            }
            break;

            case R.id.myInfoActivityCon:
            // The profile container and the logged-out container share this case; the login flag,
            // not the tapped view, decides between the my-page and the login page.
            case R.id.noUserCon: {
                if (loginFlag.equals("1")) {
                    Intent intent = new Intent(mContext, MypageLayoutActivity.class);
                    intent.putExtra("url", "https://www.service-host.example/v2mypagemain.acc?" + param);
                    mContext.startActivity(intent);
                } else if (loginFlag.equals("0") || "".equals(loginFlag)) {
                    Intent intent = new Intent(mContext, MypageLayoutActivity.class);
                    intent.putExtra("login", true);
                    intent.putExtra("re_login", true);
                    intent.putExtra("url", "https://www.service-host.example/up_login.nw?" + param);
                    startActivity(intent);
                }
            }
            break;

            case R.id.myLabel:
                startActivity(new Intent(mContext, HistoryActivity.class));
                break;

            case R.id.notice: {
                // The notice entry is only visible for the ko language, as set in setLayout, but
                // the network check still runs first.
                if (!ReturnSystemData.getInstance(mContext).checkNetwork()) {
                    showAlertView();
                    break;
                }
                String adid = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_adid");
                Intent intent = new Intent(mContext, GoneWebViewLayout.class);
                // Both uniq and uniqno carry the same device id from unincodingIMEI.
                String noticeParam = "lang=" + ReturnSystemData.getInstance(mContext).getSystemLanguage()
                        + "&os=1&version=06.03.36&uniq=" + unincodingIMEI()
                        + "&app_gubun=1&tpmn_id=" + adid
                        + "&user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_master_no")
                        + "&uniqno=" + unincodingIMEI()
                        + "&user_country=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_country_code");
                intent.putExtra("url", "https://www.service-host.example/noticeList4.nw?" + noticeParam);
                intent.putExtra("footer", false);
                startActivity(intent);
            }
            break;

            case R.id.point_shop: {
                Intent intent = new Intent(mContext, MypageLayoutActivity.class);
                intent.putExtra("url", "https://shop-host.example?" + param);
                mContext.startActivity(intent);
            }
            break;

            case R.id.push_history:
                startActivity(new Intent(mContext, PushHistoryActivity.class));
                break;

            case R.id.report:
                // The report entry is made unclickable first to block repeated taps while the flow
                // runs; the network alert, permission denial, timeout alerts and the OPEN_REPORT
                // and ERROR handlers make it clickable again.
                btn_report.setClickable(false);
                if (!ReturnSystemData.getInstance(mContext).checkNetwork()) {
                    showAlertView();
                    break;
                }
                // Resetting the timestamp makes the 12 second polling limit start fresh for this
                // attempt.
                checkloading = 0;
                checkPermission();
                break;

            case R.id.setting_img:
                startActivity(new Intent(mContext, settingActivity.class));
                break;

            case R.id.terms:
                if (!ReturnSystemData.getInstance(mContext).checkNetwork()) {
                    showAlertView();
                    break;
                }
                startActivity(new Intent(mContext, TermsMenuActivity.class));
                break;

            case R.id.trade: {
                Intent intent = new Intent(mContext, SubpageLayoutActivity.class);
                intent.putExtra("url", "https://www.service-host.example/trade.tr?" + param);
                mContext.startActivity(intent);
            }
            break;

            default:
                break;
        }
    };

    /**
     * Must be called by the host once the activity layout exists and before openDrawer or
     * closeDrawer. It resolves the drawer view by id in the activity and installs a drawer toggle
     * whose callbacks drive the host listeners and the language label.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        // When the fragment view sits inside a ScrimInsetsFrameLayout, that frame is the child the
        // DrawerLayout moves, so it is used as the drawer view.
        if(mFragmentContainerView.getParent() instanceof ScrimInsetsFrameLayout){
            mFragmentContainerView = (View) mFragmentContainerView.getParent();
        }
        mDrawerLayout = drawerLayout;

        mActionBarDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // Drawer callbacks can still arrive after the fragment has been detached; the
                // guard skips the host notification in that case.
                if (!isAdded()) {
                    return;
                }

                onStopListener.onStopListener();
                checkClose = true;
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Opening produces slide offsets such as 0.1, 0.4, 1.0: the first one fires
                // onStartListener and clears checkClose. Dragging back until the offset is 0 fires
                // onStopListener and sets checkClose, so the next slide fires start again.
                if (checkClose) {
                    onStartListener.onStartListener();
                    checkClose = false;
                } else if (slideOffset == 0) {
                    onStopListener.onStopListener();
                    checkClose = true;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (!isAdded()) {
                    return;
                }

                // Only the first open writes the preference; later opens skip the write because
                // the field is already true.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;

                    SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(getActivity(), PREF_USER_LEARNED_DRAWER, true);
                }

                onStartListener.onStartListener();

                checkClose = false;

                // Hides a progress bar that may still be showing from an earlier report attempt.
                if(check_progress.isShown())
                    check_progress.setVisibility(View.GONE);

                // The system language code is matched by substring in this order and the first
                // match wins. For example "zh-CN" contains "zh" and gives the Chinese label, and
                // any code matching none of the tests shows English.
                String languageStr = "";
                String lang = ReturnSystemData.getInstance(mContext).getSystemLanguage();
                if(lang.contains("ko")) {
                    languageStr = getString(R.string.txt_korean);
                } else if(lang.contains("zh") || lang.contains("cn")) {
                    languageStr = getString(R.string.txt_chinese);
                } else if(lang.contains("jp") || lang.contains("ja")){
                    languageStr = getString(R.string.txt_japanese);
                } else if(lang.contains("vi")){
                    languageStr = getString(R.string.txt_vietnamese);
                } else if(lang.contains("in")) {
                    languageStr = getString(R.string.txt_indonesia);
                } else if(lang.contains("ru")) {
                    languageStr = getString(R.string.txt_russia);
                } else {
                    languageStr = getString(R.string.txt_english);
                }

                langTextView.setText(languageStr);
            }
        };

        // setDrawerListener replaces whatever listener the DrawerLayout had, so this toggle must
        // be the only drawer listener.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    /**
     * Returns false before setup has run, because mDrawerLayout is still null.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PrintLog.PrintVerbose("Activity : NewMainMenuActivity_onCreateView");

        // Receives fused location updates requested in setGoogleLocationSetting until
        // stopLocationUpdates removes it, which closeDrawer and onPause do.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                for (Location location : locationResult.getLocations()) {
                    // Any location result cancels the 15 second timeout, so the failure alert no
                    // longer appears for this attempt.
                    gpsHandler.removeMessages(LOADING_TIMER);
                    gps_lat = location.getLatitude();
                    gps_long = location.getLongitude();
                    PrintLog.PrintVerbose("location callback lat : " + location.getLatitude());
                    PrintLog.PrintVerbose("location callback lon : " + location.getLongitude());

                    if (m_gpsPopup != null && m_gpsPopup.isShowing()) {
                        m_gpsPopup.dismiss();
                        m_gpsPopup = null;
                    }

                    // The guard keeps later updates in the same attempt from starting another
                    // server check.
                    if (!isGpsOnCheck) {
                        isGpsOn();
                    }
                }
            }
        };

        View v = inflater.inflate(R.layout.new_menu_activity, container, false);
        setLayout(v);

        setGpsHandler();

        m_recylcerView.setOnClickListener(clickListener);
        myInfoActivityCon.setOnClickListener(clickListener);
        noUserCon.setOnClickListener(clickListener);
        myBadgeCon.setOnClickListener(clickListener);
        btn_language.setOnClickListener(clickListener);
        btn_point_shop.setOnClickListener(clickListener);
        dist.setOnClickListener(clickListener);
        btn_setting.setOnClickListener(clickListener);
        btn_pushHistory.setOnClickListener(clickListener);
        btn_community.setOnClickListener(clickListener);
        btn_event.setOnClickListener(clickListener);
        btn_trade.setOnClickListener(clickListener);
        btn_report.setOnClickListener(clickListener);
        btn_categoryChange.setOnClickListener(clickListener);
        btn_myLabel.setOnClickListener(clickListener);
        btn_notice.setOnClickListener(clickListener);
        btn_with.setOnClickListener(clickListener);
        btn_terms.setOnClickListener(clickListener);
        m_btn_close.setOnClickListener(clickListener);
        setting_img.setOnClickListener(clickListener);
        historyPromotion.setOnClickListener(clickListener);

        return v;
    }

    /**
     * Looks up all views and sets the first visibility of the notice entry, the login-dependent
     * containers and the premium badge from preferences. It runs from onCreateView, so mContext
     * must already be set by onCreate.
     */
    private void setLayout(View v) {
        myInfoTextView = (TextView)v.findViewById(R.id.myInfoTextView);
        myUsePointTextView = (TextView)v.findViewById(R.id.myUsePointTextView);

        m_recylcerView = (RecyclerView) v.findViewById(R.id.badgeConRecycler);

        myInfoActivityCon = (RelativeLayout) v.findViewById(R.id.myInfoActivityCon);
        myBadgeCon = (RelativeLayout) v.findViewById(R.id.myBadgeCon);

        userImage = (CircleImageView) v.findViewById(R.id.myInfoPicture);

        noUserCon = (RelativeLayout) v.findViewById(R.id.noUserCon);

        myExp = (ProgressBar)v.findViewById(R.id.myExp);
        myLevel = (TextView)v.findViewById(R.id.myLevel);

        btn_language = (LinearLayout) v.findViewById(R.id.language);
        btn_point_shop = (RelativeLayout) v.findViewById(R.id.point_shop);
        dist = (RelativeLayout) v.findViewById(R.id.dist);
        check_progress = (ProgressBar)v.findViewById(R.id.check_progress);

        btn_setting = (RelativeLayout) v.findViewById(R.id.setting);
        btn_pushHistory = (RelativeLayout) v.findViewById(R.id.push_history);
        btn_community = (RelativeLayout) v.findViewById(R.id.community);
        btn_event = (RelativeLayout) v.findViewById(R.id.event);
        btn_trade = (RelativeLayout) v.findViewById(R.id.trade);
        btn_report = (RelativeLayout) v.findViewById(R.id.report);
        btn_categoryChange = (RelativeLayout) v.findViewById(R.id.categoryChange);
        btn_myLabel = (RelativeLayout) v.findViewById(R.id.myLabel);
        btn_notice = (RelativeLayout) v.findViewById(R.id.notice);
        btn_with = (RelativeLayout) v.findViewById(R.id.contact);
        btn_terms = (RelativeLayout) v.findViewById(R.id.terms);

        badge_premium = (ImageView) v.findViewById(R.id.badge_premium);
        badge_premium_border = (ImageView) v.findViewById(R.id.badge_premium_border);
        setting_img = (ImageView) v.findViewById(R.id.setting_img);

        badgeEmptyText = (FontTextView) v.findViewById(R.id.badgeEmptyText);
        badgeEmptyIv = (ImageView) v.findViewById(R.id.badgeEmptyIv);
        badge_empty_image = (ImageView) v.findViewById(R.id.badge_empty_image);

        langTextView = (TextView) v.findViewById(R.id.langTextView);
        m_btn_close = (LinearLayout) v.findViewById(R.id.btn_close);

        push_badge = (ImageView) v.findViewById(R.id.push_badge);
        push_alert = (ImageView) v.findViewById(R.id.push_alert);
        // bellIcon is the same view as push_alert, so the push image loaded in onResume replaces
        // the alert icon.
        bellIcon = push_alert;

        historyPromotion = (RelativeLayout) v.findViewById(R.id.historyPromotion);
        // The promotion-history entry starts hidden; its click case stays registered for when it
        // is made visible.
        historyPromotion.setVisibility(View.GONE);

        //한국어 일경우에만 Show
        if(ReturnSystemData.getInstance(mContext).getSystemLanguage().equals("ko")) {
            btn_notice.setVisibility(View.VISIBLE);
        } else {
            btn_notice.setVisibility(View.GONE);
        }

        login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "loging_flag");

        // Flag "1" shows the profile and badge containers, and every other value, empty included,
        // shows the logged-out container. openDrawer and onResume only change these for "0" or
        // "1".
        if (login_flag.equals("1")) {
            noUserCon.setVisibility(View.GONE);
            myInfoActivityCon.setVisibility(View.VISIBLE);
            myBadgeCon.setVisibility(View.VISIBLE);
        } else {
            noUserCon.setVisibility(View.VISIBLE);
            myInfoActivityCon.setVisibility(View.GONE);
            myBadgeCon.setVisibility(View.GONE);
        }

        user_badge_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_badge_no");

        PrintLog.PrintVerbose("NewMainMenuActivity user_badge_no : " + user_badge_no);
        // Badge numbers "3" and "4" each show their own premium image with the border, and any
        // other value hides both. The same block is repeated in openDrawer and onResume.
        if (user_badge_no.equals("3")) {
            badge_premium_border.setVisibility(View.VISIBLE);
            badge_premium.setVisibility(View.VISIBLE);
            badge_premium.setImageResource(R.drawable.ic_badge_premium_iv_03);
        } else if (user_badge_no.equals("4")) {
            badge_premium_border.setVisibility(View.VISIBLE);
            badge_premium.setVisibility(View.VISIBLE);
            badge_premium.setImageResource(R.drawable.ic_badge_premium_iv_04);
        } else {
            badge_premium_border.setVisibility(View.GONE);
            badge_premium.setVisibility(View.GONE);
        }

        // Passing the current typeface keeps its font family and only adds bold.
        myInfoTextView.setTypeface(myInfoTextView.getTypeface(), Typeface.BOLD);
    }

    /**
     * Rebuilds the badge grid from two parallel preference arrays, pairing user_badge[i] with
     * user_badge_name[i] by index, so the name array must be at least as long as the image array.
     * The grid has three columns with scrolling turned off, and emptiness is decided by the name
     * of the first entry only.
     */
    private void setBadgeView() {
        m_badgeList = new ArrayList<>();

        ArrayList<String> badgeList = SmartHologramSharedPrefrerence.getSharePrefrerenceStringArray(mContext, "user_badge");
        ArrayList<String> badgeKindList = SmartHologramSharedPrefrerence.getSharePrefrerenceStringArray(mContext, "user_badge_name");

        // When the image array is empty the loop adds nothing, and the get(0) calls below throw
        // IndexOutOfBoundsException; both callers catch it, so the grid keeps its previous state.
        for (int i = 0; i < badgeList.size(); i++) {
            UserBadgeStorage ubs = new UserBadgeStorage();
            ubs.badge_img = badgeList.get(i);
            ubs.badge_name = badgeKindList.get(i);
            m_badgeList.add(i, ubs);
        }
        userBadgeAdapter = new UserBadgeAdapter(this, m_badgeList);
        m_recylcerView.setAdapter(userBadgeAdapter);
        m_recylcerView.setHasFixedSize(true);

        // Both scroll directions are disabled so the grid does not scroll inside the drawer.
        GridLayoutManager llm = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        m_recylcerView.setLayoutManager(llm);
        // An empty name in the first entry means no badges, hiding the grid; any other name shows
        // it.
        m_recylcerView.setVisibility(m_badgeList.get(0).badge_name.equals("") ? View.GONE : View.VISIBLE);
        PrintLog.PrintVerbose("뱃지 리스트 첫번째 : " + m_badgeList.get(0).badge_name + ".");

        // The text and icon are hidden in both branches; only the empty-state image depends on
        // whether badges exist.
        if (!m_badgeList.get(0).badge_name.equals("")) {
            badgeEmptyText.setVisibility(View.GONE);
            badgeEmptyIv.setVisibility(View.GONE);
            badge_empty_image.setVisibility(View.GONE);
        } else {
            badgeEmptyText.setVisibility(View.GONE);
            badgeEmptyIv.setVisibility(View.GONE);
            badge_empty_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the device id from ReturnSystemData unchanged; every query string uses it for the
     * uniqno parameter.
     */
    private String unincodingIMEI() {
        String uniq = ReturnSystemData.getInstance(mContext).getDeviceID();

        return uniq;
    }

    /**
     * Refreshes the push indicator, login containers and premium badge from preferences before
     * opening, since they may have changed while the drawer was closed, and clears the
     * server-check guard for a new attempt.
     */
    public void openDrawer() {
        isGpsOnCheck = false;

        boolean haveBadge = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(mContext, "push_badge");
        push_login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "loging_flag");

        // Logged in: the push_badge preference chooses between the badge image and the alert icon,
        // so exactly one of them is visible. Logged out: both are hidden and the push history
        // entry is disabled.
        if (push_login_flag.equals("1")) {
            btn_pushHistory.setEnabled(true);
            push_badge.setVisibility(haveBadge ? View.VISIBLE : View.INVISIBLE);
            push_alert.setVisibility(haveBadge ? View.INVISIBLE : View.VISIBLE);
        } else {
            btn_pushHistory.setEnabled(false);
            push_badge.setVisibility(View.INVISIBLE);
            push_alert.setVisibility(View.INVISIBLE);
        }

        login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "loging_flag");

        if (login_flag.equals("0")) {
            noUserCon.setVisibility(View.VISIBLE);
            myInfoActivityCon.setVisibility(View.GONE);
            myBadgeCon.setVisibility(View.GONE);
        } else if (login_flag.equals("1")) {
            noUserCon.setVisibility(View.GONE);
            myInfoActivityCon.setVisibility(View.VISIBLE);
            myBadgeCon.setVisibility(View.VISIBLE);
        }

        user_badge_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_badge_no");
        if (user_badge_no.equals("3")) {
            badge_premium_border.setVisibility(View.VISIBLE);
            badge_premium.setVisibility(View.VISIBLE);
            badge_premium.setImageResource(R.drawable.ic_badge_premium_iv_03);
        } else if (user_badge_no.equals("4")) {
            badge_premium_border.setVisibility(View.VISIBLE);
            badge_premium.setVisibility(View.VISIBLE);
            badge_premium.setImageResource(R.drawable.ic_badge_premium_iv_04);
        } else {
            badge_premium_border.setVisibility(View.GONE);
            badge_premium.setVisibility(View.GONE);
        }

        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    /**
     * Stops fused updates before closing so the location callback cannot start a server check
     * after the drawer is gone. Queued gpsHandler messages are left in place.
     */
    public void closeDrawer() {
        isGpsOnCheck = false;
        stopLocationUpdates();
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    /**
     * Public copy of the login flag written by openDrawer each time the drawer is opened.
     */
    public String push_login_flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrintLog.PrintVerbose("Activity : NewMainMenuActivity_onCreate");
        super.onCreate(savedInstanceState);

        mContext =  getActivity();

        gpsUpdate = new GpsUpdate();

        // getSharePrefrerenceBooleanData feeds Boolean.valueOf, and the result is unboxed into the
        // primitive field.
        mUserLearnedDrawer = Boolean.valueOf(SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(getActivity(), PREF_USER_LEARNED_DRAWER));
    }

    @Override
    public void onResume() {
        super.onResume();

        isGpsOnCheck = false;
        login_flag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "loging_flag");

        if (login_flag.equals("0")) {
            noUserCon.setVisibility(View.VISIBLE);
            myInfoActivityCon.setVisibility(View.GONE);
            myBadgeCon.setVisibility(View.GONE);
        } else if (login_flag.equals("1")) {
            noUserCon.setVisibility(View.GONE);
            myInfoActivityCon.setVisibility(View.VISIBLE);
            myBadgeCon.setVisibility(View.VISIBLE);
        }

        user_badge_no = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_badge_no");

        if (user_badge_no.equals("3")) {
            badge_premium_border.setVisibility(View.VISIBLE);
            badge_premium.setVisibility(View.VISIBLE);
            badge_premium.setImageResource(R.drawable.ic_badge_premium_iv_03);
        } else if (user_badge_no.equals("4")) {
            badge_premium_border.setVisibility(View.VISIBLE);
            badge_premium.setVisibility(View.VISIBLE);
            badge_premium.setImageResource(R.drawable.ic_badge_premium_iv_04);
        } else {
            badge_premium_border.setVisibility(View.GONE);
            badge_premium.setVisibility(View.GONE);
        }

        // Everything from here is in one try block, so an exception ends the refresh at that step.
        // For example, an "exp" value of "abc" makes Integer.parseInt throw, and the image, push
        // image and badge grid are not refreshed.
        try {
            String username = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_total_point");
            if (!username.equals("") || username != "") {
                myUsePointTextView.setText(username);
            }

            String userLevel = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_level");
            if(!userLevel.equals("") || userLevel != "") {
                myLevel.setText(userLevel);
            }

            String exp = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "exp");
            if(!exp.equals("") || exp != "") {
                myExp.setProgress(Integer.parseInt(exp));
            }

            String user_image = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_image");
            if (!user_image.equals("") || user_image != "") {
                // A stored image location is loaded through Glide into a SimpleTarget that sets
                // the drawable on the circle view; otherwise a stored string is converted to a
                // bitmap by ConvertData.
                Glide.with(mContext).load(user_image).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        userImage.setImageDrawable(resource);
                    }
                });
            } else {
                String user_image_bytearray = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_image_bytearray");
                if (!user_image_bytearray.equals("") || user_image_bytearray != "") {
                    Bitmap bitmap = ConvertData.stringToBitMap(user_image_bytearray);
                    userImage.setImageBitmap(bitmap);
                }
            }

            String push_image_path = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "push_image_path");
            if (!push_image_path.equals("") || push_image_path != "") {
                // The bell drawable is used as both placeholder and error image, so a failed load
                // still shows the bell.
                Glide.with(mContext)
                        .load(push_image_path)
                        .apply(RequestOptions.placeholderOf(R.drawable.main_menu_bell).error(R.drawable.main_menu_bell))
                        .into(bellIcon);
            }

            // 뱃지 세팅
            setBadgeView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Stopping fused updates here means the location callback does not run while the fragment
        // is paused.
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pollPending) {
            pollPending = false;
            checkloading = 0;
            gps = new GpsManager(mContext);
            gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The pending flag has to be read before the queued step is removed, otherwise onStart
        // would never resume the loop.
        pollPending = gpsHandler.hasMessages(LOCATION_INFO_CHECK);
        gpsHandler.removeMessages(LOCATION_INFO_CHECK);
        // This releases the GpsManager used by the polling loop. onDestroy does the same, and the
        // null check makes the second release a no-op.
        if (gps != null) {
            gps.stopUsingGPS();
            gps = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gps != null) {
            gps.stopUsingGPS();
            gps = null;
        }
    }

    /**
     * Non-cancelable network alert used by several entries and by the ERROR message; its OK button
     * re-enables the report entry blocked by the report tap. API 23 and above use a light dialog
     * theme, older versions a dark one.
     */
    private void showAlertView() {
        AlertDialog.Builder alert;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alert = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }
        else {
            alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        alert.setMessage(R.string.please_chek_network);
        alert.setTitle(R.string.network_connect_check);
        alert.setCancelable(false);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setPositiveButton(R.string.ok,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btn_report.setClickable(true);
                dialog.dismiss();
            }
        });

        try {
            // A failure to show the dialog is only logged; the report entry then stays
            // unclickable.
            alert.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url   이동할 페이지 URL
     */
    private void sendServer(String servergubun, String url) {
        String g = "";
        String uniq  = ReturnSystemData.getInstance(mContext).getUniq();
        // Coordinates come from a new GpsManager here, replacing any fix stored by the fused path.
        GpsManager gps1 = new GpsManager(mContext);
        gps_lat = gps1.getLatitude();
        gps_long = gps1.getLongitude();

        EncPostData op = new EncPostData();
        String next64_Lat  = op.gpsEncoding(String.valueOf(gps_lat));
        String next64_Long = op.gpsEncoding(String.valueOf(gps_long));
        // Latitude and longitude are encoded separately and joined with a comma; if both encodings
        // come back empty, leaving only the comma, the fixed placeholder below is sent instead.
        g = next64_Lat + "," + next64_Long;
        if(g.equals(",")) {
            g = "9@9,9@9";
        }

        // GpsUpdate receives the plain coordinate strings, not the encoded ones.
        gpsUpdate.getGpsUpdate(String.valueOf(gps_lat), String.valueOf(gps_long), mContext);

        String message = "";
        // The address and gps_update_flag values are read from static fields of MainActivity at
        // this moment, so they carry whatever MainActivity last stored.
        message = "os=1"
                + "&g=" + g
                + "&uniq=" + uniq
                + "&app_gubun=1"
                + "&lang=" +  ReturnSystemData.getInstance(mContext).getSystemLanguage()
                + "&server_gubun="+ servergubun
                + "&reg_gubun=" + 1
                + "&user_no=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"user_master_no")
                + "&uniqno=" + unincodingIMEI()
                + "&user_country=" +  SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"user_country_code")
                + "&tpmn_id=" + SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext,"user_adid")
                + "&version=06.03.36"
                + "&gps_update_flag=" + MainActivity.gps_update_flag
                + "&address_n=" + MainActivity.address_n
                + "&address_a=" + MainActivity.address_a
                + "&address=" + MainActivity.address;

        // The whole parameter string passes through EncPostData.getEncParam, and the result is
        // appended directly to the url without a separator.
        String sendMessage = EncPostData.getEncParam(mContext, message);

        Intent intent = new Intent(mContext, AdvertisePageActivity.class);
        intent.putExtra("url", (url + sendMessage));
        intent.putExtra("reg_gubun", "reg_gubun");
        startActivity(intent);
    }

    /**
     * Creates the handler that runs the polling loop, the fused-path timeout and the report result
     * messages. The no-argument Handler constructor binds to the calling thread's Looper, which is
     * the main thread because onCreateView calls this.
     */
    private void setGpsHandler() {
        gpsHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // This is the polling step of the GpsManager path. It reposts itself while no fix
                    // is available: every 500 ms while both providers are on, every 2000 ms while
                    // the network provider is off. gps must be assigned before this message is
                    // posted; checkPermission and onRequestPermissionsResult assign it right
                    // before sending.
                    case LOCATION_INFO_CHECK: {
                        // A null location is read as no position yet. With the GPS provider on,
                        // the outcome then depends on the network provider; with it off, on
                        // whether coordinates were stored earlier.
                        if (gps.getLocation() == null) {
                            if(gps.isGpsEnabled()) {
                                if (gps.isGpsNetworkEnabled()) {
                                    long curTime = System.currentTimeMillis();

                                    // The first pass of an attempt stores its start time; later
                                    // passes measure the wait against it.
                                    if (checkloading == 0) {
                                        checkloading = curTime;
                                    }

                                    // Past 12 seconds of waiting the loop gives up: the waiting
                                    // popup is dismissed and a failure alert is shown, with no
                                    // repost. For example, a first poll at 0 ms followed by polls
                                    // every 500 ms exceeds the limit at about 12500 ms.
                                    if ( (curTime - checkloading) > 12000) {
                                        if (m_gpsPopup != null && m_gpsPopup.isShowing()) {
                                            m_gpsPopup.dismiss();
                                        }

                                        AlertDialog.Builder alert;

                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                            alert = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                                        else
                                            alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

                                        alert.setCancelable(false);
                                        alert.setIcon(android.R.drawable.ic_dialog_alert);
                                        alert.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                closeDrawer();
                                                btn_report.setClickable(true);
                                            }
                                        });
                                        alert.setMessage(mContext.getString(R.string.gps_failed));
                                        alert.show();
                                    } else { // GPS 좌표 상태값 체크
                                        // A new waiting popup is created whenever none is showing;
                                        // if showing it throws, the field is cleared so the next
                                        // pass tries again.
                                        if(m_gpsPopup != null) {
                                            if (!m_gpsPopup.isShowing()) {
                                                m_gpsPopup = new SetGpsPopup(mContext,3);

                                                try{
                                                    m_gpsPopup.show();
                                                } catch (Exception e){
                                                    m_gpsPopup = null;
                                                    e.printStackTrace();
                                                }

                                            }
                                        } else {
                                            m_gpsPopup = new SetGpsPopup(mContext,3);

                                            try{
                                                m_gpsPopup.show();
                                            } catch (Exception e){
                                                m_gpsPopup = null;
                                                e.printStackTrace();
                                            }
                                        }

                                        gpsHandler.sendEmptyMessageDelayed(LOCATION_INFO_CHECK, LOCATION_VALUE_CHECK_TIME);
                                    }
                                } else {
                                    // With the network provider off, the settings alert is offered
                                    // unless the waiting popup is showing, and polling goes on
                                    // every 2 seconds so the loop continues once settings change.
                                    // showAlertViewGpsSetting does nothing while its alert is
                                    // already up.
                                    if (m_gpsPopup != null) {
                                        if (!m_gpsPopup.isShowing()) {
                                            showAlertViewGpsSetting();
                                        }
                                    } else {
                                        showAlertViewGpsSetting();
                                    }

                                    gpsHandler.sendEmptyMessageDelayed(LOCATION_INFO_CHECK, LOCATION_CHECK_TIME);
                                }
                            } else {
                                // With the GPS provider off and no stored latitude, the popup is
                                // dropped and the settings alert shown without a repost, so the
                                // loop stops until the user starts again. Stored coordinates
                                // instead start the server check, which also ends the loop.
                                if (gps_lat == 0) {
                                    if(m_gpsPopup != null) {
                                        if (m_gpsPopup.isShowing()) {
                                            m_gpsPopup.dismiss();
                                        }

                                        m_gpsPopup = null;
                                    }

                                    showAlertViewGpsSetting();
                                } else {
                                    if (!isGpsOnCheck) {
                                        isGpsOn();
                                    }

                                    PrintLog.PrintVerbose("lat : " + gps_lat + " lon : " + gps_long);
                                }
                            }
                        } else if (!gps.isGpsEnabled()) {
                            // The provider is disabled but a location object exists; this follows
                            // the same rule as the branch above, based on stored coordinates.
                            if (gps_lat == 0) {
                                if(m_gpsPopup != null) {
                                    if (m_gpsPopup.isShowing()) {
                                        m_gpsPopup.dismiss();
                                    }

                                    m_gpsPopup = null;
                                }

                                showAlertViewGpsSetting();
                            } else {
                                if (!isGpsOnCheck) {
                                    isGpsOn();
                                }

                                PrintLog.PrintVerbose("lat : " + gps_lat + " lon : " + gps_long);
                            }
                        } else {
                            // Location available with GPS on: the popup is closed, the coordinates
                            // are read from getGPSLocation, and the server check starts, ending
                            // the loop.
                            if(m_gpsPopup != null) {
                                if (m_gpsPopup.isShowing()) {
                                    m_gpsPopup.dismiss();
                                }

                                m_gpsPopup = null;
                            }

                            Location location =  gps.getGPSLocation();
                            gps_lat = location.getLatitude();
                            gps_long = location.getLongitude();

                            PrintLog.PrintVerbose("lat : " + gps_lat + " lon : " + gps_long);

                            if (!isGpsOnCheck) {
                                isGpsOn();
                            }
                        }

                    }
                    break;

                    // Posted 15 seconds after the fused-path waiting popup appears and removed by
                    // any location result, so it only fires when no position arrived in time. Its
                    // OK button closes the drawer, which also stops fused updates, and re-enables
                    // the report entry.
                    case LOADING_TIMER: {
                        gpsHandler.removeMessages(LOADING_TIMER);

                        if (m_gpsPopup != null && m_gpsPopup.isShowing()) {
                            m_gpsPopup.dismiss();
                            m_gpsPopup = null;
                        }

                        AlertDialog.Builder alert;

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            alert = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                        } else {
                            alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                        }

                        alert.setCancelable(false);
                        alert.setIcon(android.R.drawable.ic_dialog_alert);
                        alert.setPositiveButton(mContext.getString(R.string.ok),  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                closeDrawer();
                                btn_report.setClickable(true);
                            }
                        });

                        alert.setMessage(mContext.getString(R.string.gps_failed));
                        alert.show();
                    }
                    break;

                    // The payload must be a String of two parts split on "&&": the server type,
                    // then the page url. For example "A&&B" calls sendServer("A", "B"); a payload
                    // without "&&" throws ArrayIndexOutOfBoundsException, which is caught and
                    // turned into an ERROR message.
                    case OPEN_REPORT: {
                        try{
                            check_progress.setVisibility(View.GONE);
                            btn_report.setClickable(true);

                            // 화면 이동 채크..................
                            String temp = (String)msg.obj;
                            String sendMessage[];

                            sendMessage = temp.split("&&");

                            sendServer(sendMessage[0], sendMessage[1]);
                        }catch(Exception e){
                            e.printStackTrace();
                            gpsHandler.sendEmptyMessage(ERROR);
                        }
                    }
                    break;

                    // Resets the progress bar and report entry, then shows the network alert; a
                    // failure while resetting the views is logged and the alert still shows.
                    case ERROR: {
                        try{
                            check_progress.setVisibility(View.GONE);
                            btn_report.setClickable(true);

                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        showAlertView();
                    }
                    break;
                }
            }
        };
    }

    /**
     * Sets the guard before the request so location results or polling steps arriving meanwhile do
     * not start a second check. HttpConnection is given gpsHandler, the handler that processes
     * OPEN_REPORT and ERROR.
     */
    public void isGpsOn() {
        isGpsOnCheck = true;

        HttpConnection httpConnect = new HttpConnection(mContext, gpsHandler);
        httpConnect.checkReportServer();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            onStartListener = (OnStartListener) activity;
            onStopListener = (OnStopListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the entry point of the report flow after the network check. On API 23+ a missing
     * fine location permission is requested first. With it granted, Play Services availability
     * decides between the fused settings check and the GpsManager polling loop. Below API 23 the
     * permission comes with install, so polling starts directly.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Missing fine location permission: the system dialog is requested and the flow
            // continues in onRequestPermissionsResult with the same request code.
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION}, APP_PERMISSION_CAMERA_LOCATION);
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                createPermissionPopup();
            } else {
                if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // This branch re-enables the report entry and offers the app's details
                    // settings page; both dialog buttons close the drawer, which ends the attempt.
                    btn_report.setClickable(true);
                    AlertDialog.Builder builder;

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                    else
                        builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

                    builder.setTitle(" " +  getString(R.string.please_allow_permission));
                    builder.setMessage( getString(R.string.location_permission_setting) + ", " +
                            getString(R.string.phone_permission_setting));
                    builder.setCancelable(false);
                    builder.setPositiveButton( getString(R.string.ok), (di, i) -> {
                        di.dismiss();
                        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        settingsIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        mContext.startActivity(settingsIntent);
                        closeDrawer();

                    });
                    builder.setNegativeButton(getString(R.string.scan_activity_cancel), (di, i) -> {
                        di.dismiss();
                        closeDrawer();
                    });
                    builder.show();
                } else {
                    // With Play Services the fused path is used; otherwise a new GpsManager is
                    // created and the first polling step is posted right away.
                    if(ReturnSystemData.getInstance(mContext).checkPlayServices()) {
                        setGoogleLocationSetting();
                    } else {
                        gps = new GpsManager(mContext);
                        gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
                    }
                }
            }
        } else {
            // Below API 23 location permission is granted at install time, so polling starts
            // without any check.
            gps = new GpsManager(mContext);
            gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
        }
    }

    /**
     * Shows the non-cancelable explanation dialog; its button asks for the permission again.
     */
    private void createPermissionPopup() {
        new PermissionDialog(this.mContext).show();
    }

    /**
     * Custom permission explanation dialog. It calls the enclosing fragment's getActivity,
     * requestPermissions and getString, so it is only usable while the fragment is attached. Its
     * own mContext field hides the fragment's field of the same name.
     */
    class PermissionDialog extends Dialog {

        Context mContext;
        TextView txtTitle;
        TextView txtContent;
        Button btnOK;

        String title = "";
        String content = "";

        /**
         * Views are set up in the constructor so the content exists before show, and
         * setCancelable(false) means only the OK button closes it.
         */
        protected PermissionDialog(Context context) {
            super(context);
            mContext = context;
            setViews();

            setCancelable(false);
        }

        void setViews() {
            // The Android window rules require requestWindowFeature to run before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.permission_popup);
            txtTitle = (TextView) findViewById(R.id.perm_popup_title);
            txtContent = (TextView) findViewById(R.id.perm_popup_content);
            btnOK = (Button) findViewById(R.id.btn_hiddentag_perm_check);
            btnOK.setOnClickListener(view -> {

                // The permission is requested again only when still missing, and the dialog is
                // dismissed in every case.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION}, APP_PERMISSION_CAMERA_LOCATION);
                    }
                }

                dismiss();
            });

            setTextString();

            txtTitle.setText(title);
            txtContent.setText(content);
        }

        /**
         * Fills the title and content fields that setViews copies into the text views.
         */
        void setTextString() {
            title = getString(R.string.permission);
            content = getString(R.string.please_allow_permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == APP_PERMISSION_CAMERA_LOCATION) {
            if (grantResults.length > 0) {
                // On grant the same choice as checkPermission is made between the fused path and
                // GpsManager polling.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(ReturnSystemData.getInstance(mContext).checkPlayServices()) {
                        setGoogleLocationSetting();
                    } else {
                        gps = new GpsManager(mContext);
                        gpsHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
                    }
                } else {
                    // On denial a toast is shown, the drawer closes and the report entry is made
                    // clickable again.
                    Toast.makeText(getActivity(), R.string.denied, Toast.LENGTH_SHORT).show();
                    closeDrawer();
                    btn_report.setClickable(true);
                }
            }
        }
    }

    /**
     * Shared by both buttons of the location settings alert. Either button re-enables the report
     * entry and cancels the queued polling step; positive also opens the system location settings
     * and hides the progress bar, and negative closes the drawer.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            btn_report.setClickable(true);

            if(dialog != null) dialog.dismiss();

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                    try{
                        check_progress.setVisibility(View.GONE);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    gpsHandler.removeMessages(LOCATION_INFO_CHECK);

                }
                break;

                case DialogInterface.BUTTON_NEGATIVE: {
                    gpsHandler.removeMessages(LOCATION_INFO_CHECK);
                    closeDrawer();
                }
                break;
            }
        }
    };

    /**
     * The early return keeps repeated polling steps from stacking settings alerts. The shown
     * dialog is kept in m_gpsSettingAlert so the next call can see whether it is still up.
     */
    private void showAlertViewGpsSetting() {
        if (m_gpsSettingAlert != null && m_gpsSettingAlert.isShowing()) {
            return;
        }
        AlertDialog.Builder alert;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alert = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }

        alert.setTitle(getString(R.string.title_dis_gps))
                .setMessage(getString(R.string.con_dis_gps))
                .setPositiveButton(getString(R.string.set_txt), onClickListener)
                .setNegativeButton(getString(R.string.close), onClickListener);

        try {
            m_gpsSettingAlert = alert.show();
        } catch (Exception e) {
            // If the alert cannot be shown, only the report entry is re-enabled, so the user can
            // retry.
            btn_report.setClickable(true);
        }
    }

    /**
     * Public refresh of nickname, level, points, experience, profile image and badge grid from
     * preferences, for use after profile data changes. As in onResume, one try block means an
     * exception skips the remaining steps.
     */
    public void setChangeInfo() {
        try {
            String nickname = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_nickname");
            if (!nickname.equals("") || nickname != "") {
                myInfoTextView.setText(nickname);
            }

            String userLeverl = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_level");
            if (!userLeverl.equals("") || userLeverl != "") {
                myLevel.setText(userLeverl);
            }

            String usePoint = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_total_point");
            if (!usePoint.equals("") || usePoint != "") {
                myUsePointTextView.setText(usePoint);
            }

            String exp = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "exp");
            if (!exp.equals("") || exp != "") {
                myExp.setProgress(Integer.parseInt(exp));
            }

            String imageUrl = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_image");
            // Here only an empty image location falls through to the stored string image.
            if (!imageUrl.equals("")) {
                Glide.with(mContext).load(imageUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        userImage.setImageDrawable(resource);
                    }
                });
            } else {
                String user_image_bytearray = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "user_image_bytearray");
                if (!user_image_bytearray.equals("") || user_image_bytearray != "") {
                    Bitmap bitmap = ConvertData.stringToBitMap(user_image_bytearray);
                    userImage.setImageBitmap(bitmap);
                }
            }

            setBadgeView();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fused-path start: the client is created once and reused, and a high-accuracy request with a
     * 5000 ms interval and 2500 ms fastest interval is checked against the device location
     * settings. Success starts updates and a last-location lookup; a resolvable failure shows the
     * system dialog that offers to change the settings.
     */
    public void setGoogleLocationSetting() {
        if(mFusedLocationClient == null)
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(2500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(mContext)
                .checkLocationSettings(builder.build());

        // Listeners registered with an activity are removed when that activity stops, so a result
        // arriving later is dropped.
        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // The popup and the 15 second timeout are started only when no popup object
                // exists; if one is left from a previous attempt, no timeout is posted for this
                // one.
                if(m_gpsPopup == null) {
                    m_gpsPopup = new SetGpsPopup(mContext,3);

                    try{
                        if(!m_gpsPopup.isShowing()) {
                            m_gpsPopup.show();
                            gpsHandler.sendEmptyMessageDelayed(LOADING_TIMER, 15000L);
                        }
                    } catch (Exception e){
                        m_gpsPopup = null;
                        e.printStackTrace();
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // A null Looper makes Play Services deliver updates on the calling
                        // thread's Looper, here the main thread, so the callback can touch views
                        // and gpsHandler.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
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

        task.addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failures that are not resolvable are ignored, and the attempt ends here.
                if (e instanceof ResolvableApiException) {

                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    PrintLog.PrintVerbose("onFailed");
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // The settings dialog result comes back with REQUEST_CHECK_SETTINGS.
                        resolvable.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    /**
     * Asks for the cached last position in parallel with the updates, so a stored position can
     * start the server check without waiting for a new reading. It returns early when neither fine
     * nor coarse location permission is held.
     */
    private void getFusedLastLocation() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return ;
        }

        mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // A null result, meaning no cached position, is ignored; the updates or the 15
                // second timeout decide the attempt instead.
                if (location != null) {
                    gpsHandler.removeMessages(LOADING_TIMER);
                    gps_lat = location.getLatitude();
                    gps_long = location.getLongitude();
                    PrintLog.PrintVerbose("onSuccess lat : " + location.getLatitude());
                    PrintLog.PrintVerbose("onSuccess lon : " + location.getLongitude());

                    if (m_gpsPopup != null && m_gpsPopup.isShowing()) {
                        m_gpsPopup.dismiss();
                        m_gpsPopup = null;
                    }

                    if (!isGpsOnCheck) {
                        isGpsOn();
                    }
                }
            }
        });
    }

    /**
     * Does nothing until the first fused attempt has created the client, so closeDrawer and
     * onPause can always call it.
     */
    private void stopLocationUpdates() {
        if (mFusedLocationClient != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Implemented by the host activity; called when the drawer opens or starts sliding open.
     */
    public interface OnStartListener {
        void onStartListener();
    }

    /**
     * Implemented by the host activity; called when the drawer closes or its slide offset returns
     * to 0.
     */
    public interface OnStopListener {
        void onStopListener();
    }
}

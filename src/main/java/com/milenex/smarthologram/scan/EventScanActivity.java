/*
 * Runs a portrait camera scanner that starts decoding only after camera, location and phone-state
 * permissions, a stored location-service agreement and a location reading are in place. Location
 * comes from Google Play services' fused provider when available, otherwise from GpsManager polled
 * through LOCATION_INFO_CHECK messages; each route ends in decodestart. The preview callback then
 * feeds frames one at a time to a native decoder thread, whose hit is posted as THREAD_STOP so
 * moveResult can open ResultWebChromActivity. It also feeds focused frames to SmActivity, whose
 * replies come back as IMAGE_HANDLER. Lifecycle methods clear queued uiHandler messages and
 * release the camera and location updates.
 */
package com.milenex.smarthologram.scan;

import ScanTag.ndk.det.DetNDK;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.milenex.smarthologram.intro.IntroActivity;
import com.milenex.smarthologram.R;
import com.milenex.smarthologram.history.HistoryActivity;
import com.milenex.smarthologram.popup.ServicePopup;
import com.milenex.smarthologram.popup.SetGpsPopup;
import com.milenex.smarthologram.popup.infoPopup;
import com.milenex.smarthologram.result.ResultWebChromActivity;
import com.milenex.smarthologram.result.StaticData;
import com.milenex.locationmanager.GpsManager;
import com.milenex.smarthologram.utills.CommonData;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.ReturnSystemData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.pelrazo.distributionaar.Util.QRSoundManager;
import com.example.smlib.SmActivity;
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

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Implements Camera.AutoFocusCallback so that each finished focus pass queues the next one through
 * mFocusHandler, and a successful pass sets m_smfocus, which lets the next preview frame go to
 * SmActivity.
 */
@SuppressLint("HandlerLeak")
public class EventScanActivity extends Activity implements Camera.AutoFocusCallback {
    /**
     * Full physical display size in pixels, read with getRealMetrics in onCreate on API 17 and
     * later; setDisplaySize copies it into CommonData, which checkArea uses as the screen
     * reference for mapping the target box into preview coordinates.
     */
    private int realWidth;
    private int realHeight;
    /**
     * Toggled at the start of every getRTADecResult call, so consecutive decode attempts pass
     * alternating true and false to joyNdkMat.
     */
    private boolean isWarpchange = false;
    private String start_flag;

    /**
     * Request code for the location-settings resolution dialog started in
     * setGoogleLocationSetting; onActivityResult finishes the activity when that dialog comes back
     * cancelled.
     */
    private final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Set only by the GpsManager branches of LOCATION_INFO_CHECK once a usable location state is
     * seen; checkArea starts decoding only when it is true.
     */
    private boolean gpscheck = false;
    /**
     * Lets decodeImageQR arm the 20 s SHOW_POPUP and the button-tip timers once per visit:
     * onResume sets it, the first decode attempt clears it, and onPause clears it as well.
     */
    private boolean timer = true;

    /**
     * Result of the Play services check in onCreate. True selects the fused-provider location path
     * and makes moveResult send gps_lat/gps_long; false selects GpsManager polling and blocks the
     * checkArea start path.
     */
    public static boolean checkPlayService;
    public final int APP_PERMISSION_CAMERA_LOCATION = 123456;
    /**
     * Delay in milliseconds before the next scan tip is shown, used by showTip and after each tip
     * fades out.
     */
    private final int SCAN_SHOW_TIME = 500;

    /**
     * Scan-frame image; its background holds the running AnimationDrawable, and its screen
     * position and size define the crop area computed in checkArea.
     */
    private ImageView m_img_amin = null;
    private EventScanSurfaceView m_surfaceView = null;


    /**
     * Preview frame size in pixels, read from the camera parameters in checkArea; getRTADecResult
     * copies width times height bytes from each frame.
     */
    private int m_previewWidth = 0;
    private int m_previewHeight = 0;
    /**
     * Crop rectangle in preview-frame pixels, derived from m_img_amin in checkArea; passed to
     * joyNdkMat and used by cropQRBitmap. All four stay 0 until checkArea runs.
     */
    private int m_previewNDKImageWidth = 0;
    private int m_previewNDKImageHeight = 0;
    private int m_previewNDKImageX = 0;
    private int m_previewNDKImageY = 0;

    /**
     * Frame most recently taken by the decode pipeline; the decode thread reads it, and setdbImg
     * compresses it into the result thumbnail.
     */
    private byte[] m_cameraCaptureByteArray = null;
    private Bitmap m_qrBitmap = null;
    private SetGpsPopup m_gpsPopup = null;
    public static ServicePopup m_servicePopup;
    private Bitmap pictureBitmap = null;
    /**
     * JPEG thumbnail bytes built by setdbImg and published as StaticData.scanimg; moveResult sets
     * it back to null in its finally block.
     */
    byte[] dbimg = null;
    private ImageButton btnFalsh, btnRing, btnVib;
    private ImageButton btnNormal, btnWide;
    /**
     * Scan mode, 0 for normal and 1 for wide. It picks the scan animation and button state, is
     * passed to the native matcher, and in wide mode getRTADecResult remaps the decode type to the
     * wide constants.
     */
    private int mIqrMode = 0;

    private LinearLayout popupBtn;
    private LinearLayout infopopup_btn;
    private LinearLayout m_historyButton;
    private LinearLayout m_backButton;


    /**
     * Tip strings shown in turn under the scan frame; tipCnt indexes this array and is wrapped
     * back to 0 when it reaches the array length.
     */
    private int[] tipRes = {R.string.txt_scan_tip1, R.string.txt_scan_tip2, R.string.txt_scan_tip3, R.string.txt_scan_tip4};
    /**
     * Single colour entry, indexed with TIP_BOX_COLOR_WHITE in scanTipShow.
     */
    private int[] tipTxtColor = {Color.WHITE};

    private TextView txtScanTip;
    private TextView buttonTip1, buttonTip2;
    /**
     * Message codes handled by uiHandler. THREAD_STOP carries the decoded text in obj,
     * IMAGE_HANDLER carries the SmActivity reply string in obj, and SCAN_TIP_CHANGE_COLOR carries
     * a value in arg1.
     */
    public final int SCAN_TIP_SHOW = 7;
    public final int SCAN_TIP_CHANGE_COLOR = 8;
    public final int LOCATION_INFO_CHECK = 10;
    private final int THREAD_STOP = 13;
    public final int SHOW_POPUP = 15;
    public final int SHOW_BUTTONTIP1 = 16;
    public final int SHOW_BUTTONTIP2 = 17;
    public final int LOADING_TIMER = 18;
    public final int IMAGE_HANDLER = 19;

    public final int TIP_BOX_COLOR_WHITE = 0;
    public final int TIP_BOX_COLOR_RED = 1;

    /**
     * Re-poll delay in milliseconds for LOCATION_INFO_CHECK while the network provider is off.
     */
    private final int LOCATION_CHECK_TIME = 2000;

    /**
     * Faster re-poll delay in milliseconds for LOCATION_INFO_CHECK while waiting for a GpsManager
     * reading with the network provider on.
     */
    private final int LOCATION_VALUE_CHECK_TIME = 500;
    private final int DECODE_DELAY_TIME = 100;
    /**
     * Gap in milliseconds between autofocus passes, used both by startAutoFocus and by onAutoFocus
     * when it queues the next pass.
     */
    private final int FOCUS_DELAY_TIME = 1800;
    /**
     * Runs the autofocus loop on the main thread; only the AUTO_FOCUS message code is used with
     * it.
     */
    Handler mFocusHandler = null;
    private final int AUTO_FOCUS = 1;
    private Location location = null;
    /**
     * The isFirst flags mirror the stored "first_vib" preference, which decides whether the ring
     * and vibration toggles are forced on; the isSet flags are the toggles that moveResult acts
     * on.
     */
    private boolean isFirstVib;
    private boolean isFirstRing;
    private boolean isSetVib = false;
    private boolean isSetRing = false;
    /**
     * Plays the result sound in moveResult when the ring toggle is on.
     */
    private QRSoundManager mSoundManager;
    /**
     * Created lazily by LOCATION_INFO_CHECK or onRequestPermissionsResult, so it is null until one
     * of them runs; used only on the route without Play services, and stopped through stopgpsinfo.
     */
    private GpsManager gps = null;
    /**
     * True when the decode pipeline may take the next preview frame. The preview callback clears
     * it before starting a decode thread, and that thread sets it again only when nothing was
     * found, so a hit stops further decode attempts.
     */
    private boolean m_camerach = true;
    /**
     * Index into tipRes of the tip to show next.
     */
    private int tipCnt = 0;
    /**
     * Time of the first LOCATION_INFO_CHECK poll that found no GpsManager reading with the network
     * provider on; 0 means not started, and onResume resets it.
     */
    private long checkloading = 0;
    Context mContext;
    /**
     * Gate for the SmActivity pipeline: a frame is sent only when this flag is true and the last
     * autofocus succeeded. Both flags are cleared on hand-off and set again by scanImageHandle or
     * by the end of the blink animation.
     */
    private boolean m_smch = true;
    /**
     * Set by a successful onAutoFocus and cleared on hand-off, so each frame sent to SmActivity
     * follows a successful focus pass.
     */
    private boolean m_smfocus = false;
    /**
     * Set by decodestart so that whichever location source arrives first starts decoding and the
     * others skip it; onResume clears it for the next visit.
     */
    private boolean decodestart;
    /**
     * Set once a location route has been started so checkPermission does not start it again;
     * onResume clears it.
     */
    private boolean locationstart;
    /**
     * Last known coordinates, 0 until a reading arrives. With GPS disabled, LOCATION_INFO_CHECK
     * treats a latitude of exactly 0 as no reading yet.
     */
    private double gps_lat;
    private double gps_long;
    /**
     * Current scan-frame animation; it must be read again from the view background after every
     * setBackgroundResource call, because that call installs a new drawable.
     */
    private AnimationDrawable scanAnimation;

    /**
     * Views for the SmActivity preview: the searching indicator and PointView are hidden while the
     * category text and the two loaded images blink, then shown again.
     */
    private RelativeLayout searching;
    private PointView random_view;
    private ImageView imgpath, markpath;
    private TextView categorytxt;
    private TextView txt_wide_type;
    private TextView txt_ganeral_type;

    /**
     * JPEG stream written by setdbImg; it stays null until a thumbnail is built, and onDestroy
     * closes it.
     */
    ByteArrayOutputStream out;
    /**
     * Main-thread message loop for tips, decode results, location polling, failure alerts and
     * SmActivity replies; it is created in onCreate and passed to SmActivity in smlib.
     */
    private Handler uiHandler;

    /**
     * A new decode thread is created for every frame the decode pipeline takes.
     */
    private Thread decodethread;
    /**
     * Camera and frame captured by the preview callback for the SmActivity pipeline and read by
     * smlib.
     */
    private Camera smcamera;
    private byte[] smdata;
    private SmActivity smActivity;

    /**
     * Created in setGoogleLocationSetting and set to null in stopLocationUpdates, so each new
     * request builds a fresh client; mLocationCallback is built once in onCreate and reused.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;

    /**
     * Codes stored in g_DecodeType and passed on as StaticData.scanindex to describe which matcher
     * produced the result; CHECKAREA is a uiHandler message code that runs checkArea.
     */
    public static final String DECODE_TYPE = "decode_type";
    public static final int DECODE_TYPE_QR = 1;
    public static final int DECODE_TYPE_IMAGE_QR = 2;
    public static final int DECODE_TYPE_MICRO = 3;
    public static final int DECODE_TYPE_WM_NDK = 4;
    public static final int DECODE_TYPE_CKNB_QR = 5;
    public static final int DECODE_TYPE_WIDE_QR = 6;
    public static final int DECODE_TYPE_MICRO_WIDE = 7;
    public static final int CHECKAREA = 14;

    /**
     * Filled from the matcher's www output on a successful decode: www[0] becomes the URL after
     * the http/https rewriting, and www[1] is stored in aes.
     */
    public static String IMAGE_QR_OLD_SUB_URL;
    public static String IMAGE_QR_OLD_URL;
    public static String IMAGE_QR_OLD_URL_CN;
    public static String IMAGE_QR_OLD_URL_HTTP;
    public static String aes;
    /**
     * Starts at -1, is set by getRTADecResult, is copied to StaticData.scanindex, and is reset to
     * 0 after moveResult.
     */
    public static int g_DecodeType = -1;

    /**
     * Binds views and listeners after setlayout has installed the layouts, so it must run before
     * anything touches m_surfaceView, m_img_amin or the buttons; it finishes by applying the scan
     * mode and the stored sound and vibration toggles.
     */
    private void setItem() {
        m_surfaceView = (EventScanSurfaceView) findViewById(R.id.surfaceview1);

        buttonTip1 = (TextView) findViewById(R.id.buttonTip1);
        buttonTip2 = (TextView) findViewById(R.id.buttonTip2);

        // The normal-mode animation is installed here so that mainThreadSetFocus always finds a
        // drawable to stop or restart.
        m_img_amin = (ImageView) findViewById(R.id.img_amin);
        m_img_amin.setBackgroundResource(R.drawable.event_scan_normal_ani);
        scanAnimation = (AnimationDrawable) m_img_amin.getBackground();


        infopopup_btn = (LinearLayout) findViewById(R.id.qr_btn);
        infopopup_btn.setOnClickListener(clickListener);

        popupBtn = (LinearLayout) findViewById(R.id.btn_popup);
        popupBtn.setOnClickListener(clickListener);

        m_historyButton = (LinearLayout) findViewById(R.id.history_btn);
        m_backButton = (LinearLayout) findViewById(R.id.back_btn);

        txtScanTip = (TextView) findViewById(R.id.txt_scan_tip);

        mSoundManager = new QRSoundManager(mContext);
        QRSoundManager.Companion.getInstance(getBaseContext());

        btnFalsh = (ImageButton) findViewById(R.id.btn_flash);
        btnRing = (ImageButton) findViewById(R.id.btn_ring);
        btnVib = (ImageButton) findViewById(R.id.btn_vib);

        btnNormal = (ImageButton) findViewById(R.id.btn_normal);
        btnWide = (ImageButton) findViewById(R.id.btn_wide);


        m_historyButton.setOnClickListener(clickListener);
        m_backButton.setOnClickListener(clickListener);

        btnNormal.setOnClickListener(clickListener);
        btnWide.setOnClickListener(clickListener);

        // Flash, ring and vibration go through funcBtnClickListener; navigation and mode buttons
        // go through clickListener.
        btnFalsh.setOnClickListener(funcBtnClickListener);
        btnRing.setOnClickListener(funcBtnClickListener);
        btnVib.setOnClickListener(funcBtnClickListener);


        searching = (RelativeLayout) findViewById(R.id.searching);
        random_view = (PointView) findViewById(R.id.random_view);
        imgpath = (ImageView) findViewById(R.id.imgpath);
        markpath = (ImageView) findViewById(R.id.markpath);
        categorytxt = (TextView) findViewById(R.id.txt_category_tip);

        txt_wide_type = (TextView) findViewById(R.id.txt_wide_type);
        txt_ganeral_type = (TextView) findViewById(R.id.txt_ganeral_type);

        setQRTypeBeforeCheck();
    }

    /**
     * Maps the on-screen box of m_img_amin into preview-frame pixels for the native matcher. The
     * preview is landscape while the screen is portrait, so screen y maps to preview x and screen
     * x to preview y. Example: display 1080x1920, box at (140, 560) sized 800x800, preview
     * 1920x1080 gives X = 1920*560/1920 = 560, Y = 1080*140/1080 = 140, and width and height of
     * 800 each.
     */
    public void checkArea() {
        int layout_width = CommonData.DISPLAY_WIDTH;
        int layout_height = CommonData.DISPLAY_HEIGHT;

        int img_x = m_img_amin.getMeasuredWidth();
        int img_y = m_img_amin.getMeasuredHeight();

        int[] img_location = new int[2];
        m_img_amin.getLocationOnScreen(img_location);

        int x = img_location[0];
        int y = img_location[1];

        // A camera whose parameters cannot be read ends the activity, because no crop can be
        // computed without the preview size.
        try {
            Camera.Size size = m_surfaceView.m_camera.getParameters().getPreviewSize();
            this.m_previewWidth = size.width;
            this.m_previewHeight = size.height;
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        float qrImgHalfY = (float) y / (float) layout_height;
        m_previewNDKImageX = (int) (m_previewWidth * qrImgHalfY);
        float qrImgHalfX = (float) x / (float) layout_width;
        m_previewNDKImageY = (int) (m_previewHeight * qrImgHalfX);

        // Width takes its scale from the box height and height from the box width, for the same
        // portrait-to-landscape swap as the origin.
        m_previewNDKImageWidth = (int) (m_previewWidth * ((float) img_y / (float) layout_height));
        m_previewNDKImageHeight = (int) (m_previewHeight * ((float) img_x / (float) layout_width));

        // Adds 4 minus the remainder: 801 becomes 804, and a value already divisible by 4 still
        // gains 4, so 800 becomes 804.
        m_previewNDKImageWidth += (4 - (m_previewNDKImageWidth % 4));
        m_previewNDKImageHeight += (4 - (m_previewNDKImageHeight % 4));
        m_previewNDKImageX = (int) ((float) m_previewWidth * qrImgHalfY);
        m_previewNDKImageY = (int) ((float) m_previewHeight * qrImgHalfX);
        // Negative origins are clamped to 0 before the square adjustment below.
        if (m_previewNDKImageX < 0)
            m_previewNDKImageX = 0;

        if (m_previewNDKImageY < 0)
            m_previewNDKImageY = 0;

        // Makes the crop square by growing the shorter side to the longer one and moving its
        // origin back by half the difference. Example: width 804, height 700 gives diffHalfSize
        // 52, height becomes 804 and Y moves 52 lower.
        if (m_previewNDKImageWidth != m_previewNDKImageHeight) {
            if (m_previewNDKImageWidth > m_previewNDKImageHeight) {
                int diffHalfSize = (int) (m_previewNDKImageWidth - m_previewNDKImageHeight) / 2;
                m_previewNDKImageHeight = m_previewNDKImageWidth;
                m_previewNDKImageY = m_previewNDKImageY - diffHalfSize;
            } else {
                int diffHalfSize = (int) (m_previewNDKImageHeight - m_previewNDKImageWidth) / 2;
                m_previewNDKImageWidth = m_previewNDKImageHeight;
                m_previewNDKImageX = m_previewNDKImageX - diffHalfSize;
            }
        }
        // Starts decoding only with the agreement stored, after LOCATION_INFO_CHECK has set
        // gpscheck, when decoding is not yet running, and only on the route without Play services.
        if (SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "gps_service_agreement").equals("true")) {
            if (gpscheck) {
                if (!decodestart) {
                    if (!checkPlayService) {
                        decodestart();
                        return;
                    }
                }
            }
        }

    }

    /**
     * Restarts the scan animation with the drawable for mIqrMode; the running one is stopped
     * first. For a mode other than 0 or 1 the animation stays stopped.
     */
    private void mainThreadSetFocus() {
        if (scanAnimation.isRunning())
            scanAnimation.stop();

        if (mIqrMode == 0) {
            m_img_amin.setBackgroundResource(R.drawable.event_scan_normal_ani);

            scanAnimation = (AnimationDrawable) m_img_amin.getBackground();
            scanAnimation.start();
        } else if (mIqrMode == 1) {
            m_img_amin.setBackgroundResource(R.drawable.event_scan_wide_ani);

            scanAnimation = (AnimationDrawable) m_img_amin.getBackground();
            scanAnimation.start();
        }
    }

    /**
     * Runs on the main thread from THREAD_STOP. Gives feedback according to the toggles, builds
     * the thumbnail, publishes the result through StaticData and replaces this screen with
     * ResultWebChromActivity. The finally block resets g_DecodeType and dbimg even when launching
     * fails.
     */
    private void moveResult(String scanresult) {
        // 바이브레이터 진동 설정
        isFirstVib = true;
        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "first_vib", isFirstVib);

        // 벨소리 재생 설정
        isFirstRing = true;
        SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "first_vib", isFirstRing);

        // Vibration for 500 ms and the sound depend on the toggles loaded in setQRTypeBeforeCheck
        // or changed by funcBtnClickListener.
        if (isSetVib) {
            Vibrator g_vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            g_vibrator.vibrate(500);
        }
        if (isSetRing) {
            mSoundManager.playSound();
        }

        // THREAD_STOP removed the preview callback before calling this method, so
        // m_cameraCaptureByteArray still holds the decoded frame when the thumbnail is built.
        setdbImg();

        try {
            // StaticData carries the text, decode type and thumbnail to the result screen; only
            // the coordinates and scan_type travel as intent extras.
            StaticData.scanresult = scanresult;
            StaticData.scanindex = g_DecodeType;
            StaticData.scanimg = dbimg;

            Intent intent = new Intent(EventScanActivity.this, ResultWebChromActivity.class);
            // Without Play services, the live GpsManager fix is preferred and the last stored
            // coordinates are the fallback. With Play services, the coordinates from the fused
            // callbacks are always sent.
            if (!checkPlayService) {
                if (gps.getGPSLocation() == null) {
                    intent.putExtra("LAT", gps_lat);
                    intent.putExtra("LON", gps_long);
                } else {
                    intent.putExtra("LAT", gps.getLatitude());
                    intent.putExtra("LON", gps.getLongitude());
                }
            } else {
                intent.putExtra("LAT", gps_lat);
                intent.putExtra("LON", gps_long);
            }
            intent.putExtra("scan_type", "1");
            startActivity(intent);
            overridePendingTransition(0, 0);
            // Finishing here means a return from the result screen does not come back to this
            // scanner.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            g_DecodeType = 0;
            dbimg = null;
            System.gc();
        }
    }

    /**
     * Stops the focus loop and camera preview before opening history, but only when the surface
     * reports the camera usable. On return, onResume runs checkPermission again, which rebuilds
     * the layout and restarts location and decoding.
     */
    private void moveHistory() {
        if (m_surfaceView.g_cameraAble) {
            mFocusHandler.removeMessages(AUTO_FOCUS);
            m_surfaceView.m_camera.cancelAutoFocus();
            m_surfaceView.m_camera.setPreviewCallback(null);
            m_surfaceView.m_camera.stopPreview();
        }
        Intent intent = new Intent(EventScanActivity.this, HistoryActivity.class);
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Called by decodestart to start the scan animation and the first scan tip.
     */
    private void focusStart() {
        mainThreadSetFocus();
        showTip();
    }

    /**
     * On the first call of a visit it shows the first button tip and queues SHOW_BUTTONTIP2 after
     * 2 s and SHOW_POPUP after 20 s; THREAD_STOP removes both if a result arrives first. Each call
     * then starts a thread that runs the native decode on the current frame.
     */
    private void decodeImageQR() {
        if (timer) {
            timer = false;
            uiHandler.sendEmptyMessageDelayed(SHOW_POPUP, 20000);
            buttonTip1.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(SHOW_BUTTONTIP2, 2000);
        }
        // A hit is handed to the main thread as THREAD_STOP with the trimmed text; a miss sets
        // m_camerach so the preview callback hands over the next frame.
        decodethread = new Thread(new Runnable() {
            @Override
            public void run() {
                String scanresult = getRTADecResult(mIqrMode);
                if (scanresult != null) {
                    scanresult = scanresult.trim();
                    Message message = new Message();
                    message.what = THREAD_STOP;
                    message.obj = scanresult;
                    uiHandler.sendMessage(message);

                } else {
                    m_camerach = true;
                }
            }
        });
        decodethread.start();
    }

    /**
     * Passes the captured frame, its preview size, the live camera parameters and uiHandler to
     * SmActivity. On an exception both SmActivity flags stay cleared, so no further frame goes
     * there until onResume, scanImageHandle or the blink animation sets m_smch again.
     */
    private void smlib() {
        try {
            int object = 1;
            smActivity.viewtosm(smdata, smcamera.getParameters().getPreviewSize(), m_surfaceView.m_camera.getParameters(), uiHandler, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a decode thread. Copies the first width times height bytes of the frame, lets
     * joyNdkMat classify the crop area, then runs the matching detector: results 1 and 2 use
     * joyNdkDet and joyNdkDet2 and give DECODE_TYPE_IMAGE_QR, while 3 and 4 use the micro
     * detectors and give DECODE_TYPE_MICRO. Any other result returns null without touching
     * g_DecodeType.
     */
    private String getRTADecResult(int m_iqrMode) {
        if (isWarpchange) {
            isWarpchange = false;
        } else {
            isWarpchange = true;
        }
        String ocrResult = null;
        byte pBuffer[] = null;
        // Copying into a private buffer means the native code works on its own array rather than
        // the one the preview callback holds.
        byte[] wmkBuffer = new byte[(m_previewWidth * m_previewHeight)];

        // With no frame yet, arraycopy throws NullPointerException, which is treated as no result.
        try {
            System.arraycopy(m_cameraCaptureByteArray, 0, wmkBuffer, 0, (m_previewWidth * m_previewHeight));
        } catch (NullPointerException e) {
            return null;
        }

        DetNDK wmdet = new DetNDK();

        int retval = 0;
        try {
            retval = wmdet.joyNdkMat(mContext, wmkBuffer, m_previewWidth, m_previewHeight, m_previewNDKImageX, m_previewNDKImageY, m_previewNDKImageWidth, m_previewNDKImageHeight, m_iqrMode, isWarpchange);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The detectors write the decoded text into pBuffer, return a positive count on success,
        // and fill www with the URL and key strings.
        int det_qr = 0;
        // The text is built from all 128 bytes, so it carries trailing zero bytes; the caller's
        // trim() removes them, since trim drops characters up to and including space.
        pBuffer = new byte[128];
        Arrays.fill(pBuffer, (byte) 0);
        String[] www = {"", "", ""};

        // The checks run in the order 1, 3, 2, 4, but each result value reaches exactly one
        // detector.
        if (retval == 1 || retval == 2 || retval == 3 || retval == 4) {

            try {

                if (retval == 1) {
                    Log.e("매칭1: normal matching 1","?");
                    det_qr = wmdet.joyNdkDet(mContext, pBuffer, m_iqrMode, www);
                    Log.e("매칭1: normal matching 1","?"+det_qr);
                    if (det_qr > 0) {
                        g_DecodeType = DECODE_TYPE_IMAGE_QR;
                    }
                } 
                else if (retval == 3) {
                    Log.e("매칭3: micro matching 1","?");
                    det_qr = wmdet.microNdkDet(mContext, pBuffer, m_iqrMode, www);
                    Log.e("매칭3: micro matching 1","?"+det_qr);
                    if (det_qr > 0) {
                        g_DecodeType = DECODE_TYPE_MICRO;
                    }
                } 
                 else if (retval == 2){
                    Log.e("매칭2:newnormal matching1","?");
                    det_qr = wmdet.joyNdkDet2(mContext, pBuffer, m_iqrMode, www);
                    Log.e("매칭2:newnormal matching1","?"+det_qr);
                    if (det_qr > 0) {
                        g_DecodeType = DECODE_TYPE_IMAGE_QR;
                    }
                }
                else if (retval == 4){
                    Log.e("매칭4:newmicro matching1","?");
                    det_qr = wmdet.microNdkDet2(mContext, pBuffer, m_iqrMode, www);
                    Log.e("매칭4:newmicro matching1","?"+det_qr);
                    if (det_qr > 0) {
                        g_DecodeType = DECODE_TYPE_MICRO;
                    }
                }

            } catch (Exception e) {
                // A detector exception counts as no match: the type is reset and det_qr set to 0,
                // so the method returns null.
                g_DecodeType = 0;
                e.printStackTrace();

                pBuffer = null;
                det_qr = 0;
            }

            // Only a positive detector count is a hit. The URL is rewritten by replacing every
            // "http" with "https", and if the result does not contain the fixed secure host prefix
            // the replacement is turned back into plain "http".
            if (det_qr > 0) {
                try {
                    ocrResult = new String(pBuffer, "UTF-8");

                    IMAGE_QR_OLD_URL_HTTP = www[0];
                    IMAGE_QR_OLD_URL = IMAGE_QR_OLD_URL_HTTP.replaceAll("http", "https");

                    if (!IMAGE_QR_OLD_URL.contains("https://www.qr-vendor.example")) {
                        IMAGE_QR_OLD_URL_HTTP = IMAGE_QR_OLD_URL.replaceAll("https", "http");
                        IMAGE_QR_OLD_URL = IMAGE_QR_OLD_URL_HTTP;
                    }
                    if (IntroActivity.langAddr.contains("China")) {
                        IMAGE_QR_OLD_URL_CN = IMAGE_QR_OLD_URL.replaceFirst("com", "com");
                        IMAGE_QR_OLD_URL = IMAGE_QR_OLD_URL_CN;
                    }

                    aes = www[1];

                    // IMAGE_QR_OLD_SUB_URL holds the final URL, taking the CN copy when
                    // IntroActivity.langAddr contains "China".
                    if (IntroActivity.langAddr.contains("China")) {
                        IMAGE_QR_OLD_SUB_URL = IMAGE_QR_OLD_URL_CN;
                    } else {
                        IMAGE_QR_OLD_SUB_URL = IMAGE_QR_OLD_URL;
                    }

                    // Micro results are comma-separated and the second field is kept, so "a,b,c"
                    // becomes "b"; text without a comma is returned whole.
                    if (g_DecodeType == DECODE_TYPE_MICRO) {
                        String imgArr[] = ocrResult.split(",");
                        if (imgArr.length >= 2)
                            ocrResult = imgArr[1];

                    }

                    // Wide mode maps IMAGE_QR to WIDE_QR and MICRO to MICRO_WIDE, so the result
                    // screen sees which mode was active.
                    if (m_iqrMode == 1) { // wide mode
                        if (g_DecodeType == DECODE_TYPE_IMAGE_QR) {
                            g_DecodeType = DECODE_TYPE_WIDE_QR;
                        } else if (g_DecodeType == DECODE_TYPE_MICRO) {
                            g_DecodeType = DECODE_TYPE_MICRO_WIDE;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else {
                g_DecodeType = 0;
            }
        }
        return ocrResult;
    }

    /**
     * QR 영역 잘라내기
     */
    private Bitmap cropQRBitmap(Bitmap t_bitmap) {
        // Cuts the checkArea rectangle out of a full-frame bitmap and rotates it upright; if the
        // rectangle lies outside the bitmap, createBitmap throws and the method returns null.
        try {

            Bitmap cropImg = null;

            try {
                cropImg = Bitmap.createBitmap(t_bitmap, m_previewNDKImageX, m_previewNDKImageY, m_previewNDKImageWidth, m_previewNDKImageHeight);
                cropImg = rotation90(cropImg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return cropImg;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * 후면카메라 회전 보정
     */
    private Bitmap rotation90(Bitmap origin) {
        // Uses the sensor orientation of the first back-facing camera as the rotation angle;
        // without a back camera the angle stays 0. Returns null when the rotated bitmap cannot be
        // allocated.
        int cameraID = -1;
        int degrees = 0;
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraID = i;
                break;
            }
        }

        if (cameraID >= 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraID, info);
            degrees = info.orientation;
        }


        try {
            Bitmap returnBitmap = null;
            try {
                Matrix rotation90 = new Matrix();
                rotation90.setRotate(degrees, origin.getWidth(), origin.getHeight());
                returnBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), rotation90, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            return returnBitmap;

        } catch (Throwable t) {
            throw t;
        }
    }

    public byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 30 keeps the stored thumbnail small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
        byte[] data = stream.toByteArray();
        return data;
    }

    /**
     * Builds the result thumbnail from the decoded frame: YUV to JPEG at quality 100, decode to a
     * Bitmap, rotate upright, scale and centre-crop to 400x400 with ThumbnailUtils, then
     * recompress at quality 30. Any failure finishes the activity and leaves dbimg null.
     */
    private void setdbImg() {
        try {
            Camera.Parameters parameters = m_surfaceView.m_camera.getParameters();
            int w = parameters.getPreviewSize().width;
            int h = parameters.getPreviewSize().height;
            int format = parameters.getPreviewFormat();

            YuvImage image = new YuvImage(m_cameraCaptureByteArray, format, w, h, null);
            out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, w, h), 100, out);

            pictureBitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());

            pictureBitmap = rotation90(pictureBitmap);

            pictureBitmap = ThumbnailUtils.extractThumbnail(pictureBitmap, 400, 400);

            dbimg = bitmapToByteArray(pictureBitmap);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }


    }

    /**
     * Publishes the display size to CommonData for checkArea: the real size read in onCreate on
     * API 17 and later, otherwise the root layout's current size, which is 0 before the first
     * layout pass.
     */
    public void setDisplaySize() {

        if (Build.VERSION.SDK_INT >= 17) {
            CommonData.DISPLAY_HEIGHT = realHeight;
            CommonData.DISPLAY_WIDTH = realWidth;
        }else{
            RelativeLayout root = (RelativeLayout) findViewById(R.id.test);
            CommonData.DISPLAY_HEIGHT = root.getHeight();
            CommonData.DISPLAY_WIDTH = root.getWidth();
        }
    }

    /**
     * Only sets up state and handlers; the layout, camera and location work start in onResume
     * through checkPermission. Both Handlers are created on the main thread, so all their messages
     * run there.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);

            realWidth = dm.widthPixels;
            realHeight = dm.heightPixels;
        }

        // Coordinates start at 0, meaning no reading; LOCATION_INFO_CHECK relies on that when GPS
        // is disabled.
        gps_lat = 0;
        gps_long = 0;

        mContext = this;
        smActivity = new SmActivity();

        // Each fused update cancels the 20 s LOADING_TIMER failure alert, stores the coordinates,
        // closes any visible waiting popup, and starts decoding once when the agreement is stored
        // and the camera is open.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                for (Location location : locationResult.getLocations()) { // 갱신 된 location
                    uiHandler.removeMessages(LOADING_TIMER);
                    gps_lat = location.getLatitude();
                    gps_long = location.getLongitude();
                    if (m_gpsPopup != null) {
                        if (m_gpsPopup.isShowing()) {
                            m_gpsPopup.dismiss();
                            m_gpsPopup = null;

                        }
                    }



                    if (SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "gps_service_agreement").equals("true")) {
                        if (!decodestart) {
                            if (m_surfaceView.m_camera != null) {
                                decodestart();
                            }
                        }
                    }

                }
            }
        };

        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SCAN_TIP_SHOW: {
                        // Removing queued copies first keeps one tip cycle from stacking on
                        // another.
                        uiHandler.removeMessages(SCAN_TIP_SHOW);
                        scanTipShow();
                    }
                    break;
                    case SCAN_TIP_CHANGE_COLOR:
                        scanTipColorChange(msg.arg1);
                        break;

                    case CHECKAREA: {
                        checkArea();
                    }
                    break;

                    case IMAGE_HANDLER: {
                        uiHandler.removeMessages(IMAGE_HANDLER);
                        String url = (String) msg.obj;
                        scanImageHandle(url);
                    }
                    break;

                    // Shuts down everything that could act after a hit: the focus loop, the popup
                    // and tip timers, location polling, and further preview frames. An exception
                    // here shows the retry alert, whose OK closes the screen.
                    case THREAD_STOP: {
                        mFocusHandler.removeMessages(AUTO_FOCUS);
                        uiHandler.removeMessages(SHOW_POPUP);
                        uiHandler.removeMessages(SHOW_BUTTONTIP1);
                        uiHandler.removeMessages(SHOW_BUTTONTIP2);
                        uiHandler.removeMessages(LOCATION_INFO_CHECK);
                        try {
                            m_surfaceView.m_camera.setPreviewCallback(null);
                            String scanresult = (String) msg.obj;
                            moveResult(scanresult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showAlertView();
                        }
                    }
                    break;
                    // Fires 20 s after the first decode attempt if no result has arrived, and
                    // opens the info popup over the scanner.
                    case SHOW_POPUP: {
                        uiHandler.removeMessages(SHOW_POPUP);
                        try {
                            Intent i = new Intent(EventScanActivity.this, infoPopup.class);
                            i.putExtra("gps_lat", gps_lat);
                            i.putExtra("gps_lat", gps_long);
                            overridePendingTransition(0, 0);
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    // Queued for 20 s when the fused route starts waiting and removed by any
                    // location that arrives. Reaching it means no location came, so a
                    // non-cancelable alert offers only OK, which finishes the activity.
                    case LOADING_TIMER: {
                        try {
                            uiHandler.removeMessages(LOADING_TIMER);
                            if (m_gpsPopup != null) {
                                if (m_gpsPopup.isShowing()) {
                                    m_gpsPopup.dismiss();
                                    m_gpsPopup = null;
                                }
                            }
                            AlertDialog.Builder alertDialog;
                            if (android.os.Build.VERSION.SDK_INT >= 23) {
                                alertDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                            } else {
                                alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                            }

                            alertDialog.setCancelable(false);
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            
                            alertDialog.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });

                            alertDialog.setMessage(mContext.getString(R.string.gps_failed));
                            alertDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    // Polling state machine for the GpsManager route. With GPS enabled but no
                    // reading: if the network provider is on, show the waiting popup and poll
                    // every 500 ms, giving up after 15 s; if it is off, show the settings popup
                    // and poll every 2 s. With GPS disabled, use a stored latitude or else show
                    // the enable-GPS popup. With a reading, store it and start decoding.
                    case LOCATION_INFO_CHECK:
                        try {
                            locationstart = true;
                            // Marking locationstart here stops checkPermission from starting
                            // polling a second time during this visit.
                            if (gps == null) {
                                gps = new GpsManager(EventScanActivity.this);

                            }
                            if(gps.getLocation() == null && gps.isGpsEnabled()){
                                if(gps.isGpsNetworkEnabled()){
                                    long checkcurrent = System.currentTimeMillis();
                                    // checkloading is stamped on the first poll and cleared in
                                    // onResume. The 15 s budget therefore counts from the first
                                    // poll of each visit.
                                    if(checkloading==0){
                                        checkloading = checkcurrent;
                                    }
                                    // With polls every 500 ms the alert appears at the first poll
                                    // more than 15000 ms after checkloading, about the 32nd poll.
                                    // No new LOCATION_INFO_CHECK is queued on this branch, so
                                    // polling stops there.
                                    if(checkcurrent - checkloading > 15000){
                                        if (m_gpsPopup != null) {
                                            if (m_gpsPopup.isShowing()) {
                                                m_gpsPopup.dismiss();
                                            }
                                        }
                                        AlertDialog.Builder alertDialog;
                                        if (  android.os.Build.VERSION.SDK_INT  >= 23 ) {
                                            alertDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                                        }else{
                                            alertDialog = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                                        }

                                        alertDialog.setCancelable(false);
                                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

                                        alertDialog.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });

                                        alertDialog.setMessage(mContext.getString(R.string.gps_failed));
                                        alertDialog.show();
                                        
                                    }else{
                                        // A visible popup is kept; a hidden or missing one is
                                        // replaced with a new type-3 popup.
                                        if (m_gpsPopup != null) {
                                            if (!m_gpsPopup.isShowing()) {
                                                m_gpsPopup = new SetGpsPopup(EventScanActivity.this, 3);
                                                // 메세지 출력
                                                try {
                                                    m_gpsPopup.show();
                                                } catch (Exception e) {
                                                    m_gpsPopup = null;
                                                    e.printStackTrace();
                                                }
                                            }

                                        } else {
                                            m_gpsPopup = new SetGpsPopup(EventScanActivity.this, 3);
                                            // 메세지 출력
                                            try {
                                                m_gpsPopup.show();
                                            } catch (Exception e) {
                                                m_gpsPopup = null;
                                                e.printStackTrace();
                                            }
                                        }

                                        // Re-queues itself every 500 ms so the 15 s limit above is
                                        // checked while the popup waits.
                                        uiHandler.sendEmptyMessageDelayed(LOCATION_INFO_CHECK, LOCATION_VALUE_CHECK_TIME);
                                    }
                                }else{
                                    // The network provider is off: a type-2 popup with
                                    // setLoationInfoListner offers the location settings or
                                    // closing the screen.
                                    if (m_gpsPopup != null) {
                                        if (!m_gpsPopup.isShowing()) {
                                            m_gpsPopup = new SetGpsPopup(EventScanActivity.this, setLoationInfoListner, 2);
                                            // 메세지 출력
                                            try {
                                                m_gpsPopup.show();
                                            } catch (Exception e) {
                                                m_gpsPopup = null;
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        m_gpsPopup = new SetGpsPopup(EventScanActivity.this, setLoationInfoListner, 2);
                                        // 메세지 출력
                                        try {
                                            m_gpsPopup.show();
                                        } catch (Exception e) {
                                            m_gpsPopup = null;
                                            e.printStackTrace();
                                        }
                                    }
                                    // Polls every 2 s until the provider comes on or the settings
                                    // button removes the pending poll.
                                    uiHandler.sendEmptyMessageDelayed(LOCATION_INFO_CHECK, LOCATION_CHECK_TIME);
                                }
                            } else if(!gps.isGpsEnabled()){
                                // A latitude of exactly 0 counts as no reading. This branch queues
                                // no further poll, so the popup buttons or a later onResume decide
                                // what happens next.
                                if(gps_lat==0){
                                    if (m_gpsPopup != null) {
                                        if (m_gpsPopup.isShowing()) {
                                            m_gpsPopup.dismiss();
                                        }
                                        m_gpsPopup = null;
                                    }
                                    m_gpsPopup = new SetGpsPopup(EventScanActivity.this, popupListner, 1);
                                    if (!gps.isGpsEnabled()) {
                                        try {
                                            m_gpsPopup.show();
                                        } catch (Exception e) {
                                            m_gpsPopup = null;
                                            e.printStackTrace();
                                        }
                                    }
                                }else{
                                    // A stored reading from earlier is accepted even though GPS is
                                    // now disabled.
                                    gpscheck = true;
                                    if (SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "gps_service_agreement").equals("true")) {
                                        if (!decodestart) {
                                            if (m_surfaceView.m_camera != null) {
                                                decodestart();
                                            }
                                        }
                                    }
                                }
                            } else{
                                gpscheck = true;
                                // 메세지 팝업 활성화 상태 일 경우 비활성화
                                if (m_gpsPopup != null) {
                                    if (m_gpsPopup.isShowing()) {
                                        m_gpsPopup.dismiss();
                                    }
                                    m_gpsPopup = null;
                                }
                                // The position from gps.getGPSLocation() becomes the coordinates
                                // sent with the result if a live reading is not available later.
                                location = gps.getGPSLocation();
                                gps_lat = location.getLatitude();
                                gps_long = location.getLongitude();
                                if (SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "gps_service_agreement").equals("true")) {
                                    if (!decodestart) {
                                        if (m_surfaceView.m_camera != null) {
                                            decodestart();
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };

        // Autofocus loop: each AUTO_FOCUS message starts a focus pass, and onAutoFocus queues the
        // next one after FOCUS_DELAY_TIME, so the loop runs until AUTO_FOCUS is removed by
        // THREAD_STOP, moveHistory, onPause or back.
        mFocusHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == AUTO_FOCUS) {
                    // decodestart queues one AUTO_FOCUS in addition to the pass it starts
                    // directly, so duplicates are removed before a new pass begins.
                    mFocusHandler.removeMessages(AUTO_FOCUS);
                    try {
                        if (null != m_surfaceView && null != m_surfaceView.m_camera) {
                            m_surfaceView.m_camera.autoFocus(EventScanActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Checked once per creation; later routing in checkPermission, onRequestPermissionsResult
        // and popupListner reads this static value.
        checkPlayService = ReturnSystemData.getInstance(mContext).checkPlayServices();
    }
    /**
     * Stops GpsManager updates when it was created; on the fused route gps stays null and nothing
     * happens.
     */
    protected void stopgpsinfo() {
        if (gps != null)
            gps.stopUsingGPS();
    }

    /**
     * Resets the per-visit flags so location and decoding can start again, then checkPermission
     * rebuilds the layout and restarts a location route.
     */
    @Override
    protected void onResume() {
        super.onResume();

        decodestart = false;
        locationstart = false;
        m_smch = true;
        timer = true;
        checkloading = 0;

        checkPermission();
    }

    /**
     * Leaving the screen stops both frame pipelines and all timers, closes both popups, releases
     * the camera through the surface, and stops GpsManager and fused updates. onResume rebuilds
     * the state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopgpsinfo();
        mFocusHandler.removeMessages(AUTO_FOCUS);
        m_smch = false;
        m_smfocus = false;
        timer = false;
        uiHandler.removeMessages(SHOW_POPUP);
        uiHandler.removeMessages(SHOW_BUTTONTIP1);
        uiHandler.removeMessages(SHOW_BUTTONTIP2);
        uiHandler.removeMessages(LOCATION_INFO_CHECK);
        uiHandler.removeMessages(LOADING_TIMER);
        if (m_gpsPopup != null) {
            if (m_gpsPopup.isShowing()) {
                m_gpsPopup.dismiss();
            }
            m_gpsPopup = null;
        }

        if (m_servicePopup != null) {
            if (m_servicePopup.isShowing()) {
                m_servicePopup.dismiss();
            }
            m_servicePopup = null;
        }
        if(m_surfaceView!=null){
            if (m_surfaceView.m_camera != null) {
                if (m_surfaceView.g_cameraAble) {
                    m_surfaceView.m_camera.setPreviewCallback(null);
                    m_surfaceView.surfaceDestroyed(m_surfaceView.getHolder());
                }
            }
        }
        stopLocationUpdates();
    }

    /**
     * out is set only after a thumbnail has been built; before that close() throws
     * NullPointerException, which the catch absorbs. The remaining teardown repeats onPause for
     * the case where the activity is destroyed directly.
     */
    @Override
    protected void onDestroy() {

        pictureBitmap = null;
        super.onDestroy();

        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopgpsinfo();
        mFocusHandler.removeMessages(AUTO_FOCUS);
        uiHandler.removeMessages(LOCATION_INFO_CHECK);
        if (m_gpsPopup != null) {
            if (m_gpsPopup.isShowing()) {
                m_gpsPopup.dismiss();
            }
            m_gpsPopup = null;
        }

        if (m_servicePopup != null) {
            if (m_servicePopup.isShowing()) {
                m_servicePopup.dismiss();
            }
            m_servicePopup = null;
        }
        if(m_surfaceView!=null){
            if (m_surfaceView.m_camera != null) {
                if (m_surfaceView.g_cameraAble) {
                    m_surfaceView.m_camera.setPreviewCallback(null);
                    m_surfaceView.surfaceDestroyed(m_surfaceView.getHolder());
                }
            }
        }

        stopLocationUpdates();
    }

    /**
     * Removes the focus, location-poll and SmActivity-reply messages so none of them runs against
     * a finishing activity.
     */
    @Override
    public void onBackPressed() {
        mFocusHandler.removeMessages(AUTO_FOCUS);
        uiHandler.removeMessages(LOCATION_INFO_CHECK);
        uiHandler.removeMessages(IMAGE_HANDLER);
        finish();
    }

    /**
     * BACK does the same clean-up as onBackPressed and is consumed here; all other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mFocusHandler.removeMessages(AUTO_FOCUS);
                uiHandler.removeMessages(LOCATION_INFO_CHECK);
                uiHandler.removeMessages(IMAGE_HANDLER);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Always queues the next focus pass after 1800 ms; only a successful pass lets the next
     * preview frame go to SmActivity.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        try {
            mFocusHandler.sendEmptyMessageDelayed(AUTO_FOCUS, FOCUS_DELAY_TIME);
            if (success) {
                m_smfocus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }





    /**
     * On API 23 and later, with all three permissions granted, it builds the layout, asks for the
     * service agreement if it is not stored, and starts one location route unless one is already
     * running. When any permission is missing it requests all three, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkPermission() {
        //액세스 위치 권한 체크
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // When the platform wants a rationale shown for any of the permissions, this call
                // does nothing further.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE) || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                } else {
                    //권한이 있는 경우
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // setlayout runs on every successful check, so the views and listeners are
                        // bound again on each resume.
                        setlayout();
                        if (!SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "gps_service_agreement").equals("true")) {
                            if (m_servicePopup == null) {
                                m_servicePopup = new ServicePopup(this, popupListner);
                                m_servicePopup.show();
                            } else {
                                if (!m_servicePopup.isShowing()) {
                                    m_servicePopup.show();
                                }
                            }
                        }
                        if (checkPlayService) {
                            if (!locationstart) {
                                setGoogleLocationSetting();
                            }
                        }else{
                            if (!locationstart) {
                                // 위치 모니터 시작
                                uiHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
                            }
                        }
                    } else {
                        AlertDialog.Builder alertDialog;
                        if (  android.os.Build.VERSION.SDK_INT  >= 23 ) {
                            alertDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                        }else{
                            alertDialog = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                        }
                        alertDialog.setTitle(" " + getString(R.string.please_allow_permission));
                        alertDialog.setMessage(getString(R.string.txt_permission) + " " + getString(R.string.important_permission));
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent appDetailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                appDetailIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                mContext.startActivity(appDetailIntent);
                                finish();
                            }
                        });
                        alertDialog.setNegativeButton(getString(R.string.scan_activity_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                }
            } else {
                //권한이 없는 경우
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, APP_PERMISSION_CAMERA_LOCATION);
            }
        } else {
            // Below API 23 permissions are granted at install. The agreement is stored without
            // asking, and the service popup is shown and cancelled straight away.
            setlayout();
            if (!SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "gps_service_agreement").equals("true")) {
                SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "gps_service_agreement", "true");
                if (checkPlayService) {
                    setGoogleLocationSetting();
                }
                if (m_servicePopup == null) {
                    m_servicePopup = new ServicePopup(this, popupListner);
                    m_servicePopup.show();
                    m_servicePopup.cancel();
                } else {
                    if (!m_servicePopup.isShowing()) {
                        m_servicePopup.show();
                        m_servicePopup.cancel();
                    }
                }
            } 
            if (checkPlayService) {
                if(!locationstart) {
                    setGoogleLocationSetting();
                }
            } else{
                if(!locationstart){
                    // 위치 모니터 시작
                    uiHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
                }
            }

        }
    }

    /**
     * Reads grantResults by index in the order requested: camera, fine location, phone state. An
     * empty array, which the platform returns when the request is interrupted, does nothing; any
     * denial finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case APP_PERMISSION_CAMERA_LOCATION: {
                if (grantResults.length > 0) {
                    if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                        // On the fused route the agreement is stored and updates begin through
                        // setGoogleLocationSetting; on the GpsManager route polling is queued, the
                        // layout is built, and the agreement is stored if it was not yet.
                        if (checkPlayService) {
                            setGoogleLocationSetting();
                            SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "gps_service_agreement", "true");

                            Toast.makeText(EventScanActivity.this, R.string.agree, Toast.LENGTH_SHORT).show();
                        } else {
                            uiHandler.sendEmptyMessage(LOCATION_INFO_CHECK);

                            if (gps == null)
                                gps = new GpsManager(EventScanActivity.this);

                            setlayout();

                            Toast.makeText(EventScanActivity.this, R.string.agree, Toast.LENGTH_SHORT).show();

                            if (!SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "gps_service_agreement").equals("true")) {
                                SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "gps_service_agreement", "true");
                            }
                        }
                    } else {
                        Toast.makeText(EventScanActivity.this, R.string.denied, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                break;
            }
        }
    }

    /**
     * Only a cancelled location-settings resolution is handled: without the required settings the
     * scanner closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Installs event_camera as the content view and lays activity_event_scan over it at full size,
     * keeps the screen on while scanning, then binds the views.
     */
    private void setlayout() {
        Window mWindow = getWindow();
        mWindow.setContentView(R.layout.event_camera);
        LayoutInflater mInflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mWindow.addContentView((RelativeLayout) mInflate.inflate(R.layout.activity_event_scan, null), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setItem();
    }


    /**
     * Applies the current mode, then loads the ring and vibration toggles. Until "first_vib" has
     * been stored as true, which moveResult does after the first result, both toggles are forced
     * on and saved; after that the saved choices are used.
     */
    private void setQRTypeBeforeCheck() {
        buttonselect();

        isFirstRing = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(mContext, "first_vib");
        if (!isFirstRing) {
            isSetRing = true;
            btnRing.setSelected(isSetRing);
            SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "set_ring", isSetRing);
        } else {
            isSetRing = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(mContext, "set_ring");
            btnRing.setSelected(isSetRing);
        }

        isFirstVib = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(mContext, "first_vib");
        if (!isFirstVib) {
            isSetVib = true;
            btnVib.setSelected(isSetVib);
            SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "set_vib", isSetVib);
        } else {
            isSetVib = SmartHologramSharedPrefrerence.getSharePrefrerenceBooleanData(mContext, "set_vib");
            btnVib.setSelected(isSetVib);
        }
    }

    /**
     * Attaching previewCallbackListener starts frame delivery into both pipelines; the PointView
     * indicator is shown at the same time.
     */
    private void previewStart() {
        if (null != m_surfaceView) {
            if (null != m_surfaceView.m_camera) {
                try {
                    m_surfaceView.m_camera.setPreviewCallback(previewCallbackListener);
                    random_view.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets decodestart first so the other location sources skip it, then attaches the preview
     * callback, runs an immediate focus pass, queues the focus loop and starts the animation and
     * tips. Without an open camera only the flags change.
     */
    private void decodestart() {
        decodestart = true;
        m_camerach = true;
        if(m_surfaceView.m_camera != null) {
            previewStart();
            try {
                m_surfaceView.m_camera.autoFocus(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startAutoFocus();
            focusStart();
        }
    }
    /**
     * The button for the active mode is selected and disabled so it cannot be pressed again; the
     * other one is enabled.
     */
    private void buttonselect() {
        if (mIqrMode == 0) {
            mainThreadSetFocus();
            btnNormal.setSelected(true);
            btnNormal.setEnabled(false);
            btnWide.setSelected(false);
            btnWide.setEnabled(true);

        } else if (mIqrMode == 1) {
            mainThreadSetFocus();
            btnWide.setSelected(true);
            btnWide.setEnabled(false);
            btnNormal.setSelected(false);
            btnNormal.setEnabled(true);

        }
    }

    /**
     * The first queued pass begins the loop that onAutoFocus keeps going.
     */
    private void startAutoFocus() {
        mFocusHandler.sendEmptyMessageDelayed(AUTO_FOCUS, FOCUS_DELAY_TIME);
    }

    private void showTip() {
        uiHandler.sendEmptyMessageDelayed(SCAN_TIP_SHOW, SCAN_SHOW_TIME);
    }

    /**
     * Converts density-independent pixels with the display metrics; on a display with density 3.0,
     * dpToPx(8) returns 24.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
        return px;
    }

    /**
     * Shows tipRes[tipCnt] and fades it in. When the fade-in ends it posts SCAN_TIP_CHANGE_COLOR,
     * which fades the tip out and queues the next SCAN_TIP_SHOW, so tips cycle for as long as
     * those messages flow.
     */
    private void scanTipShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtScanTip.setPadding(dpToPx(8), dpToPx(5), dpToPx(8), dpToPx(5));
                txtScanTip.setTextColor(tipTxtColor[TIP_BOX_COLOR_WHITE]);
                txtScanTip.setText(getString(tipRes[tipCnt]));
                txtScanTip.setVisibility(View.VISIBLE);

            }
        });

        Animation animation = AnimationUtils.loadAnimation(EventScanActivity.this, R.anim.fadein);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message message = new Message();
                message.what = SCAN_TIP_CHANGE_COLOR;
                message.arg1 = 1;
                uiHandler.sendMessage(message);
            }
        });

        txtScanTip.startAnimation(animation);
    }

    /**
     * 안내 문구를 페이드아웃하고 다음 문구로 넘김
     */
    void scanTipColorChange(int colorNum) {
        // The fade-out starts 1 s later. When it ends the tip is hidden and the next SCAN_TIP_SHOW
        // is queued 500 ms later; tipCnt wraps to 0 whenever it reaches the length of tipRes.
        try {
            final Animation animation = AnimationUtils.loadAnimation(EventScanActivity.this, R.anim.fadeout);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    txtScanTip.setVisibility(View.INVISIBLE);

                    tipCnt++;
                    if (tipCnt >= tipRes.length)
                        tipCnt = 0;

                    uiHandler.sendEmptyMessageDelayed(SCAN_TIP_SHOW, SCAN_SHOW_TIME);
                }
            });
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    txtScanTip.startAnimation(animation);
                    tipCnt++;
                    if (tipCnt >= tipRes.length)
                        tipCnt = 0;

                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-cancelable retry alert shown when handing a result to the result screen throws; its only
     * button finishes the activity.
     */
    private void showAlertView() {
        AlertDialog.Builder build;
        if (  android.os.Build.VERSION.SDK_INT  >= 23 ) {
            build = new AlertDialog.Builder(EventScanActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }else{
            build = new AlertDialog.Builder(EventScanActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        build.setCancelable(false);
        build.setIcon(android.R.drawable.ic_dialog_alert);
        build.setTitle(getString(R.string.content_description));
        build.setMessage(getString(R.string.retry));
        build.setCancelable(false);
        build.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        try {
            build.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns silently when neither location permission is granted. A cached last location is
     * applied with the same steps as a live update, so decoding can start before the first fused
     * callback; a null result leaves LOADING_TIMER running.
     */
    private void getFusedLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // GPS location information  
                if (location != null) {
                    uiHandler.removeMessages(LOADING_TIMER);
                    gps_lat = location.getLatitude();
                    gps_long = location.getLongitude();
                    if (m_gpsPopup != null) {
                        if (m_gpsPopup.isShowing()) {
                            m_gpsPopup.dismiss();
                            m_gpsPopup = null;
                        }
                    }

                    if (SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "gps_service_agreement").equals("true")) {
                        if (!decodestart) {
                            if (m_surfaceView.m_camera != null) {
                                decodestart();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests high-accuracy updates every 5 s, no faster than every 2.5 s, after asking the
     * settings client whether the device settings satisfy the request. A resolvable failure opens
     * the system dialog, whose answer returns to onActivityResult under REQUEST_CHECK_SETTINGS.
     */
    public void setGoogleLocationSetting() {
        locationstart = true;
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        }
        LocationRequest mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(5000);

        mLocationRequest.setFastestInterval(2500);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(mLocationRequest);

        SettingsClient mSettingsClient = LocationServices.getSettingsClient(this);

        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                // The popup is created but not shown, so the isShowing check passes and the 20 s
                // LOADING_TIMER is queued; because m_gpsPopup is then non-null, a repeat call does
                // not queue it again.
                if (m_gpsPopup == null) {
                    m_gpsPopup = new SetGpsPopup(EventScanActivity.this, 3);
                    try {
                        if (!m_gpsPopup.isShowing()) {
                            uiHandler.sendEmptyMessageDelayed(LOADING_TIMER, 20000);
                        }
                    } catch (Exception e) {
                        m_gpsPopup = null;
                        e.printStackTrace();
                    }
                }

                if (Build.VERSION.SDK_INT >= 23) {

                    if (ContextCompat.checkSelfPermission(EventScanActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        // Updates are delivered to mLocationCallback on the main looper, since no
                        // looper is passed; the last location is read straight afterwards so a
                        // cached position can start decoding at once.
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

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    try {
                        resolvable.startResolutionForResult(EventScanActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                    }
                }
            }
        });
    }
    /**
     * Setting the client to null makes the next setGoogleLocationSetting build a new one.
     */
    private void stopLocationUpdates() {
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        mFusedLocationClient = null;
    }

    /**
     * Shared by ServicePopup and the type-1 enable-GPS popup. Close and cancel finish the
     * activity, agree stores the agreement and starts the location route for this device, and
     * settings opens the system location settings without queuing another poll.
     */
    private View.OnClickListener popupListner = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close_popup:

                    // 1. provider 체크팝업 시 종료
                    if (m_gpsPopup != null) {
                        if (m_gpsPopup.isShowing()) {
                            m_gpsPopup.dismiss();
                        }
                    }

                    //액티비티종료
                    finish();
                    break;
                case R.id.btn_cancel:
                    //액티비티종료
                    finish();
                    break;

                // Storing the agreement here is what lets the location callbacks and polling start
                // decoding.
                case R.id.btn_agree:
                    // 동의함
                    SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(mContext, "gps_service_agreement", "true");
                    if (m_servicePopup != null) {
                        if (m_servicePopup.isShowing()) {
                            m_servicePopup.dismiss();
                            m_servicePopup = null;
                        }
                    }
                        if(checkPlayService){
                            // 위치 모니터 시작
                            setGoogleLocationSetting();
                        }else{
                            uiHandler.sendEmptyMessage(LOCATION_INFO_CHECK);
                        }
                    
                    break;
                case R.id.btn_setting:
                    Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    EventScanActivity.this.mContext.startActivity(callGPSSettingIntent);

                    // 1. provider 체크팝업 시 종료
                    if (m_gpsPopup != null) {
                        if (m_gpsPopup.isShowing()) {
                            m_gpsPopup.dismiss();
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Used by the type-2 popup. Opening settings removes the pending poll, so polling resumes on
     * return when onResume clears locationstart and checkPermission queues LOCATION_INFO_CHECK
     * again.
     */
    private View.OnClickListener setLoationInfoListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close_popup:
                    // 1. provider 체크팝업 시 종료
                    if (m_gpsPopup != null) {
                        if (m_gpsPopup.isShowing()) {
                            m_gpsPopup.dismiss();
                        }
                    }
                    //액티비티종료
                    finish();
                    break;
                case R.id.btn_setting:
                    Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    EventScanActivity.this.mContext.startActivity(callGPSSettingIntent);

                    if (m_gpsPopup != null) {
                        if (m_gpsPopup.isShowing()) {
                            m_gpsPopup.dismiss();
                        }
                    }
                    uiHandler.removeMessages(LOCATION_INFO_CHECK);
                    break;
            }
        }
    };

    // 화면 클릭시 이벤트 등록
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Changing mode only sets mIqrMode and the highlighted label; each decode thread reads
            // mIqrMode when it starts, so the change takes effect from the next frame.
            if (v.getId() == R.id.btn_normal) {
                mIqrMode = 0;
                buttonselect();
                txt_ganeral_type.setTextColor(Color.parseColor("#f5a318"));
                txt_wide_type.setTextColor(Color.parseColor("#000000"));
            } else if (v.getId() == R.id.btn_wide) {
                mIqrMode = 1;
                buttonselect();
                txt_wide_type.setTextColor(Color.parseColor("#f5a318"));
                txt_ganeral_type.setTextColor(Color.parseColor("#000000"));

            } else if (v.getId() == R.id.qr_btn) {
                try {
                    Intent i = new Intent(EventScanActivity.this, infoPopup.class);
                    i.putExtra("gps_lat", gps_lat);
                    i.putExtra("gps_lat", gps_long);
                    overridePendingTransition(0, 0);
                    startActivity(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.btn_popup) {
                try {
                    Intent i = new Intent(EventScanActivity.this, infoPopup.class);
                    overridePendingTransition(0, 0);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.history_btn) {
                moveHistory();
            } else if (v.getId() == R.id.back_btn) {
                finish();
            }

        }
    };

    /**
     * Flash, ring and vibration buttons toggle their selected state; ring and vibration persist
     * the new value so setQRTypeBeforeCheck restores it on the next visit.
     */
    private View.OnClickListener funcBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_flash:
                    btnFalsh.setSelected(!btnFalsh.isSelected());

                    try {

                        if (m_surfaceView.m_camera != null) {
                            Camera.Parameters p = m_surfaceView.m_camera.getParameters();

                            // The selected state was flipped just above and is read here, so the
                            // button state decides between torch and off.
                            if (btnFalsh.isSelected()) {
                                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            } else {
                                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            }

                            m_surfaceView.m_camera.setParameters(p);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.btn_ring:
                    btnRing.setSelected(!btnRing.isSelected());
                    if (btnRing.isSelected()) {
                        isSetRing = true;
                    } else {
                        isSetRing = false;
                    }
                    SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "set_ring", isSetRing);
                    break;
                case R.id.btn_vib:
                    btnVib.setSelected(!btnVib.isSelected());
                    if (btnVib.isSelected()) {
                        isSetVib = true;
                    } else {
                        isSetVib = false;
                    }
                    SmartHologramSharedPrefrerence.putSharePrefrerenceBooleanData(mContext, "set_vib", isSetVib);
                    break;
            }

        }
    };

    /**
     * Receives every preview frame. The decode pipeline takes a frame only while m_camerach is
     * set, and the SmActivity pipeline only while m_smch and m_smfocus are both set; each flag is
     * cleared before hand-off, so frames are dropped until that consumer sets it again.
     */
    private Camera.PreviewCallback previewCallbackListener = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (m_camerach) {
                m_camerach = false;
                m_cameraCaptureByteArray = data;
                decodeImageQR();
            }

            if (m_smch) {
                if (m_smfocus) {
                    m_smch = false;
                    m_smfocus = false;
                    smdata = data;
                    smcamera = camera;
                    smlib();
                }

            }
        }
    };
    /**
     * Replaces the searching indicator with the category text and the two loaded images, blinks
     * the text, then restores the search view and sets m_smch again so a new frame can go to
     * SmActivity.
     */
    public void startBlinkingAnimation(){
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blinkanim);

        searching.setVisibility(View.GONE);
        random_view.setVisibility(View.GONE);
        categorytxt.setVisibility(View.VISIBLE);
        imgpath.setVisibility(View.VISIBLE);
        markpath.setVisibility(View.VISIBLE);

        animation.setAnimationListener( new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation){

            }
            @Override
            public void onAnimationRepeat(Animation animation){

            }
            @Override
            public void onAnimationEnd(Animation animation){
                categorytxt.setText(R.string.txt_category_tip);
                imgpath.setVisibility(View.GONE);
                markpath.setVisibility(View.GONE);

                random_view.setVisibility(View.VISIBLE);
                searching.setVisibility(View.VISIBLE);
                m_smch = true;
                m_smfocus = false;
            }

        });
        categorytxt.startAnimation(animation);
    }

    /**
     * Handles an SmActivity reply. An empty reply, a status string, or one containing NOCATEGORY,
     * NOIMAGE or NOMARK just re-arms the pipeline. Otherwise the reply is read as title, image
     * path and mark path: the title is worded for the system language, both paths are loaded with
     * Glide and the blink shows them. Fewer than three fields throws inside the try, leaving the
     * pipeline unarmed.
     */
    private void scanImageHandle(String scanurl){
        if(scanurl.equals("") ||scanurl.contains("NOCATEGORY") || scanurl.contains("NOIMAGE") || scanurl.contains("NOMARK") || scanurl.equals("CONNECTION FAILED") ||scanurl.equals("FAILED")|| scanurl.equals("ready")){
            m_smch = true;
            m_smfocus = false;
        } else {
            try{
                String splitstr[] = scanurl.split(",");
				
                String systemLang = ReturnSystemData.getInstance(mContext).getSystemLanguage();
				String title = splitstr[0];
				
                // Language codes are tested in order with contains: Korean, Chinese, Japanese,
                // Thai, Vietnamese, then English for everything else.
                if(systemLang.contains("ko")) {
                    title=title+" 을(를) 찍고 계시네요?";
                } else if(systemLang.contains("zh")||systemLang.contains("cn")) {
                    title="您在驗證 "+title+" 呀?";
                } else if(systemLang.contains("jp")||systemLang.contains("ja")) {
                    title=title+" を撮っていらっしゃいますね?";
                } else if(systemLang.contains("th")) {
					title="กำลังมองหา "+title+" อยู่สินะ?";
				} else if(systemLang.contains("vi")) {
                    title="Bạn đang tìm "+title+"?";
                } else{
                    title="You are scanning "+title+"?";
				}
				
                String imgUrl="http://media-host.example"+splitstr[1];
                String markUrl="http://media-host.example"+splitstr[2];

                // Each image shows a 10 percent thumbnail first and falls back to the noimage
                // drawable on a load error.
                Glide.with(mContext).load(imgUrl).thumbnail(0.1f).error(R.drawable.noimage).into(imgpath);
                Glide.with(mContext).load(markUrl).thumbnail(0.1f).error(R.drawable.noimage).into(markpath);
                categorytxt.setText(title);

                startBlinkingAnimation();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


}

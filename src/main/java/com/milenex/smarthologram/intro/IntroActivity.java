/*
 * Runs the splash screen: it walks a chain of runtime permission checks and then starts
 * MainActivity after a short delay. On API 23 and up the chain goes phone state, then camera, then
 * fine location, then the main start. Each step is driven either by a message to the handler or by
 * the system's permission result, and both use the same codes (200 phone, 100 camera, 300
 * location). A denied permission does not stop the chain; only reading device info depends on the
 * phone grant. Back closes the activity and ends the process.
 */
package com.milenex.smarthologram.intro;

import ScanTag.ndk.det.R;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.utills.PermissionHelper;
import com.milenex.smarthologram.utills.SystemSetup;

import java.util.Timer;
import java.util.TimerTask;

public class IntroActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    Context context;
    /**
     * Screen size in pixels, filled in by scheduleMainStart from the default display; both stay 0
     * until then.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /** The user's region text; the SNS logins check it for China. */
    public static String langAddr = "";
    /** Set once the intro has handed over to main; the launch record is sent only after that. */
    public static boolean introCheck = false;
    Handler handler;

    /**
     * Milliseconds between scheduling the main start and launching MainActivity.
     */
    private final int splashDelay = 1000;
    /**
     * Kept so onDestroy can cancel a main start that is still pending.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Forwarded to MainActivity as a string extra, so it is always "N" or "Y".
     */
    private String adNotification = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_activity);

        context = this;

        if (getIntent().getExtras() != null) {
            // Only an extra that is exactly "Y" switches the flag; a missing key or any other
            // value leaves "N".
            if (getIntent().getExtras().containsKey("isAdNotification")) {
                if (getIntent().getExtras().getString("isAdNotification").equals("Y")) {
                    adNotification = "Y";
                }
            }
        }

        // Created on the UI thread in onCreate, so its messages are handled there. A what of 1
        // carries a finished step code in arg1 and moves on to the next check; a what of 2 carries
        // a permission in obj and a request code in arg1.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (msg.arg1 == 100) {
                            // Fine Location
                            PermissionHelper.checkPermission(IntroActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, handler);

                        } else if (msg.arg1 == 200) {
                            // Code 200 ends the phone-state step, so device info is read before
                            // the camera check starts.
                            SystemSetup.initDeviceInfo(getApplicationContext());
                            PermissionHelper.checkPermission(IntroActivity.this, Manifest.permission.CAMERA, handler);

                        } else if (msg.arg1 == 300) {
                            // start main
                            scheduleMainStart();
                        }
                        break;
                    case 2:
                        // The dialog explains the permission and then makes the system request
                        // with the same code, which comes back through onRequestPermissionsResult.
                        PermissionDialog permissionDialog = new PermissionDialog(IntroActivity.this, (String)msg.obj, msg.arg1);
                        permissionDialog.show();
                        break;
                }
            }
        };

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // At API 22 and below, permissions are granted at install time, so the chain is skipped
        // and device info is read at once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SystemSetup.initDeviceInfo(getApplicationContext());
            scheduleMainStart();
        } else {
            // First link of the chain; the later steps follow from handler messages or permission
            // results.
            PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE, handler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Without this, the pending task could still start MainActivity after this activity is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }

        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Handled here as well as in onBackPressed; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            System.exit(0);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Records the screen size, marks the intro as finished and launches MainActivity after
     * splashDelay. The task runs on the Timer's own thread, not the UI thread.
     */
    private void scheduleMainStart() {
        // Get the screen width and height
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        introCheck = true;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Intent i = new Intent(IntroActivity.this, MainActivity.class);
                i.putExtra("isAdNotification", adNotification);
                startActivity(i);
                // Zero resources turn off the activity transition animation.
                overridePendingTransition(0, 0);
                // Finishing keeps the splash screen out of the back stack.
                finish();
            }
        };

        timer.schedule(timerTask, splashDelay);
    }

    /**
     * Explanation popup shown before a system permission request. It can't be cancelled, so the
     * only way out is its button, which then makes the request.
     */
    class PermissionDialog extends Dialog {
        Context context;
        int requestCode;
        String permission;
        String title = "";
        String content = "";

        TextView titleView;
        TextView contentView;
        Button checkButton;

        protected PermissionDialog(Context context, String p, int requestCode) {
            super(context);
            this.context = context;
            this.permission = p;
            this.requestCode = requestCode;

            setUpViews();
            setCancelable(false);
        }

        void setUpViews() {
            // Must come before setContentView, or Android throws when the window feature is
            // requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.permission_popup);

            titleView = (TextView)findViewById(R.id.perm_popup_title);
            contentView = (TextView)findViewById(R.id.perm_popup_content);
            checkButton = (Button)findViewById(R.id.btn_hiddentag_perm_check);

            setPermissionText();

            titleView.setText(title);
            contentView.setText(content);
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    ActivityCompat.requestPermissions((Activity)context, new String[] {permission}, requestCode);
                }
            });
        }

        // custom title, content text
        void setPermissionText() {
            // Picks the text by request code; any other code leaves the title and content empty.
            switch(requestCode) {
                case 100:   // camera
                    title = getString(R.string.camera_permission);
                    content = getString(R.string.please_allow_camera) + " " + getString(R.string.important_permission);
                    break;
                case 200:   // phone
                    title = getString(R.string.phone_permission);
                    content = getString(R.string.please_allow_phone) + " " + getString(R.string.important_permission);
                    break;
                case 300:   // location
                    title = getString(R.string.location_permission);
                    content = getString(R.string.please_allow_location) + " " + getString(R.string.important_permission);
                    break;
            }
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every code moves the chain forward whether or not the permission was granted, so a
        // denial never blocks the main start.
        switch (requestCode) {
            case 100:   // camera permission
                PermissionHelper.checkPermission(IntroActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, handler);
                break;
            case 200:   // phone permission
                // An interrupted request can return an empty array, hence the length check before
                // reading the result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SystemSetup.initDeviceInfo(getApplicationContext());
                }
                PermissionHelper.checkPermission(IntroActivity.this, Manifest.permission.CAMERA, handler);
                break;
            case 300:   // location permission
                // Location is the last step, so the main start follows.
                scheduleMainStart();
                break;
        }
    }
}

/*
 * Checks one runtime permission and reports the outcome asynchronously, posting a message to the
 * caller's Handler instead of returning a value.
 */
package com.milenex.smarthologram.utills;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

/**
 * One step of the intro's permission chain. The request codes are the intro's: camera 100, phone
 * 200, location 300. A granted permission sends what 1 with the code in arg1, so the chain goes
 * on; a missing one sends what 2 with the permission in obj and the code in arg1, so the intro
 * explains it before asking.
 */
public class PermissionHelper {
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_PHONE = 200;
    public static final int REQUEST_LOCATION = 300;

    public static void checkPermission(Activity activity, String permission, Handler handler) {
        // Any permission other than the three known ones maps to 0, so the receiver gets arg1 0.
        int requestCode = requestCodeOf(permission);
        // obtainMessage takes a pooled Message already targeted at this handler, so sendMessage
        // delivers it to the handler's looper after this method returns.
        Message msg = handler.obtainMessage();
        msg.arg1 = requestCode;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            msg.what = 1;
        } else {
            msg.what = 2;
            // Only the denied case carries the permission name, for the receiver's rationale and
            // request. Example: a denied CAMERA sends what 2, arg1 100 and obj CAMERA.
            msg.obj = permission;
        }
        handler.sendMessage(msg);
    }

    private static int requestCodeOf(String permission) {
        // A switch on a String compares with equals, so a null permission throws
        // NullPointerException here.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return REQUEST_CAMERA;
            case Manifest.permission.READ_PHONE_STATE:
                return REQUEST_PHONE;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return REQUEST_LOCATION;
            default:
                return 0;
        }
    }
}

/*
 * Checks one runtime permission and reports the outcome either through the caller's Handler or by
 * starting the system prompt. checkPermission first maps the permission to a request code. If the
 * permission is granted, it sends PERMISSION_GET_SUCCESS. If a rationale should be shown, it sends
 * PERMISSION_REQUEST; otherwise it calls requestPermissions, and the answer then arrives at the
 * Activity's permission result callback, not at the Handler. getIsAllowdPermission only reports
 * whether the permission is granted.
 */
package com.milenex.smarthologram.utills;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class RuntimePermissionCheck {

    /**
     * context must be an Activity whenever the permission is not yet granted, because that path
     * casts it.
     */
    public static void checkPermission(Context context, String permission, Handler permHandler) {
        Message msg;
        int req_code;

        if (permission.equals(PermConstant.PERMISSION_CAMERA)) {
            req_code = PermConstant.REQ_PERMISSION_CAMERA;
        } else if (permission.equals(PermConstant.PERMISSION_PHONE_STATE)) {
            req_code = PermConstant.REQ_PERMISSION_PHONE_STATE;
        } else if (permission.equals(PermConstant.PERMISSION_LOCATION)) {
            req_code = PermConstant.REQ_PERMISSION_LOCATION;
        } else {
            // Any permission not listed gets the camera code, e.g. a storage permission is
            // reported with arg1 100.
            req_code = PermConstant.REQ_PERMISSION_CAMERA;
        }

        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {

            // 권한 요청
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    permission)) {
                msg = new Message();
                msg.what = PermConstant.PERMISSION_REQUEST;
                msg.arg1 = req_code;
                // The permission string travels in obj so the handler can explain and then request
                // it; the success message leaves obj null.
                msg.obj = permission;
                permHandler.sendMessage(msg);
            } else {
                // 최초로 권한을 요청하는 상태
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{permission},
                        req_code);
            }
        } else {
            msg = new Message();
            msg.what = PermConstant.PERMISSION_GET_SUCCESS;
            msg.arg1 = req_code;
            permHandler.sendMessage(msg);
        }
    }


    public static boolean getIsAllowdPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }
}

/*
 * Tells whether the app still lacks any permission in a fixed group, for an API level that the
 * caller passes in. Each check method picks its permission set by level: 33 and above use
 * READ_MEDIA_IMAGES in place of the external storage permissions, 23 up to 32 use the storage
 * permissions, and below 23 every check method returns true. A method returns true as soon as one
 * permission in its set is not granted, and false only when all of them are. Each lookup is made
 * against the context given at construction.
 */
package com.milenex.smarthologram.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;

public class CheckPermission {

    /**
     * Context against which every permission is checked.
     */
    private Context context;
    private SmartHologramSharedPrefrerence smartHologramSharedPrefrerence;

    public final int APP_PERMISSION_CAMERA_LOCATION = 123456;
    public final int WRITE_EXTERNAL_STORAGE = 12345;
    private final int APP_PERMISSION = 0;

    public CheckPermission(Context context) {
        this.context = context;
    }


    /**
     * 동적 권한 체크 - 저장소, 카메라
     * @return 권한이 하나라도 없으면 true, 모두 있으면 false (SDK 23 미만은 true)
     */
    public boolean checkPerRC(int getVersion) {


        // getVersion comes from the caller rather than from Build, so passing 33 selects the
        // media-permission branch whatever the device runs. Because || short-circuits, CAMERA is
        // only queried when READ_MEDIA_IMAGES is granted.
        if (getVersion >= 33) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        } else if (getVersion >= Build.VERSION_CODES.M) {
            // On levels 23 to 32 only read storage and camera are needed; write storage is not
            // part of this set.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        }


        // Levels below 23 fall through to true, the same answer as a missing permission.
        return true;
    }

    public void requestPerRC(int getVersion) {
    }


    /**
     * 동적 권한 체크 - 저장소(읽기/쓰기), 카메라
     * @return 권한이 하나라도 없으면 true, 모두 있으면 false (SDK 23 미만은 true)
     */
    public boolean checkPerWRC(int getVersion) {

        // At 33 and above this set is the same as checkPerRC's; write storage is added only on
        // levels 23 to 32.
        if (getVersion >= 33) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        } else if (getVersion >= Build.VERSION_CODES.M) {
            // Three permissions are checked here; e.g. with read storage and camera granted but
            // write denied, the result is true.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        }


        return true;
    }


    /**
     * 동적 권한 체크 - 저장소(읽기/쓰기), 카메라, 전화 상태
     * @return 권한이 하나라도 없으면 true, 모두 있으면 false (SDK 23 미만은 true)
     */
    public boolean checkPerWRCP(int getVersion) {

        // Adds READ_PHONE_STATE to the checkPerWRC set, on both branches.
        if (getVersion >= 33) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED|| PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        } else if (getVersion >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED|| PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        }


        return true;
    }


    /**
     * 동적 권한 체크 - 카메라, 위치
     * @return 권한이 하나라도 없으면 true, 모두 있으면 false (SDK 23 미만은 true)
     */
    public boolean checkPerCL(int getVersion) {

        // At 33 and above only fine location is required alongside camera, while levels 23 to 32
        // also require coarse location.
        if (getVersion >= 33) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                return true;

            } else {
                return false;
            }

        } else if (getVersion >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        }


        return true;
    }


    /**
     * 동적 권한 체크 - 전화 상태
     * @return 권한이 없으면 true, 있으면 false (SDK 23 미만은 true)
     */
    public boolean checkPerP(int getVersion) {

        // Both branches check the same single permission, so for any level from 23 up the result
        // depends only on READ_PHONE_STATE.
        if (getVersion >= 33) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        } else if (getVersion >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        }


        return true;
    }

    /**
     * 동적 권한 체크 - 저장소, 카메라, 전화 상태, 위치
     *
     * @return 권한이 하나라도 없으면 true, 모두 있으면 false (SDK 23 미만은 true)
     */
    public boolean checkPerAll(int getVersion) {

        // Combines media or storage, camera, phone state and fine location; unlike checkPerCL,
        // coarse location is not checked.
        if (getVersion >= 33) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }

        }else if (getVersion >= Build.VERSION_CODES.M) {
            // On levels 23 to 32 all five permissions must be granted for the result to be false.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return true;

            } else {
                return false;
            }
        }

        return true;

    }

}

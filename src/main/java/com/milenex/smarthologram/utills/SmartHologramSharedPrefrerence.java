/*
 * Holds the app's preference key names plus static helpers that read and write typed values. The
 * string, boolean, int and string-list helpers all use the app's default shared preferences, so a
 * key must be read back with the type it was written with or SharedPreferences throws
 * ClassCastException. The two Gson pairs store whole objects as JSON in a separate private file.
 * Getters return fixed defaults when a key is absent ("", false, 0, an empty list or null), so
 * absence and a stored default look alike.
 */
package com.milenex.smarthologram.utills;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.milenex.smarthologram.db.fcm.FcmListDB;
import com.milenex.data.request.EventScanResModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SmartHologramSharedPrefrerence {

    /**
     * These strings are the stored keys themselves. Changing a value orphans any data already
     * saved under the old string.
     */
    public static final String UUID = "uuid";
    public static final String AD_PUSH = "ad_push";
    public static final String NIGHT_PUSH = "night_push";
    public static final String LOGIN_PUSH = "login_push";
    public static final String INFO_PUSH = "info_push";
    public static final String PUSH_STATE = "push_state";

    public static final String HIDDEN_PICK = "hidden_pick";

    public static final String SETTING_LANGUAGE = "setting_language";

    public static final String USER_PASSWORD = "point_code";
    public static final String USER_ID = "";
    public static final String FCM_PUSH_INFO = "push_info";

    public static final String SET_VIB = "set_vib";
    public static final String SET_RING = "set_ring";
    public static final String FIRST_VIB = "first_vib";
    public static final String FIRST_RING = "first_vib";

    public static final String AD_LIST = "ad_list";
    public static final String BELL_BADGE_COUNT = "bell_badge";
    public static final String FULL_BADGE_COUNT = "full_badge";
    public static final String COUNTER = "counter";
    public static final String SAVE_PUSH_FCM = "save_push_fcm";
    public static final String SAVE_PUSH_DB = "save_push_db";
    public static final String PUSH_BADGE = "push_badge";
    public static final String SAVE_DB = "save_db";
    public static final String PROMOTION_LOAD = "promotion_load";
    public static final String ALERT_BADGE_COUNT = "alert_badge";
    public static final String STATUS_INFO = "status_info";
    public static final String SAVE_PUSH_FCM_VISIBLE = "save_push_fcm_visible";
    public static final String PUSH_BODY_TEXT = "body_text";
    public static final String PUSH_TITLE_TEXT = "push_title_text";



    public static final String SAVE_Lang = "save_lang";


    public static final String HIDDEN_NEW = "scan_new";
    public static final String MICRO_NEW = "micro_new";
    public static final String POPULAR_NEW = "popular_new";
    public static final String QR_BARCODE_NEW = "qr_bar_new";
    public static final String NOTICE_NEW = "notice_new";


    public static final String TODAY = "TODAY";

    public static final String EXP = "exp";
    public static final String QR_POPUP_VISIBLE = "qr_popup_visible";

    public static final String PUSH_POPUP_VISIBLE = "push_popup_visible";
    public static final String POP_PERMISSION_STATE = "pop_permission_state";


    public static final String USER_LOGIN_YN = "user_login_yn";
    public static final String USER_ACCOUNT_CHECK = "user_account_check";
    public static final String USER_BIRTHDAY_CHECK_YN = "user_birthday_check_yn";
    public static final String USER_GENDER_CHECK_YN = "user_gender_check_yn";
    public static final String USER_IMAGE_CHECK_YN = "user_image_check_yn";
    public static final String USER_NICKNAME_CHECK = "user_nickname_check";
    public static final String USER_COUNTRY_CHECK_YN = "user_country_check_yn";
    public static final String USER_NICKNAME = "user_nickname";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String USER_GENDER_CHECK = "user_gender_check";
    public static final String USER_IMAGE = "user_image";
    public static final String USER_ADID = "user_adid";
    public static final String USER_NO = "user_number";
    public static final String USER_MY_RANK = "user_my_rank";
    public static final String USER_G_RANK = "user_g_rank";
    public static final String USER_TOTAL_POINT = "user_total_point";
    public static final String USER_USE_POINT = "user_use_point";
    public static final String USER_SCHEDULED_POINT = "user_schduled_point";
    public static final String USER_SNS_LOGIN_ACCOUNT = "user_sns_login_account";
    public static final String USER_DAILY_YN = "user_daily_yn";
    public static final String USER_COUNTRY_CODE = "user_country_code";
    public static final String USER_BADGE = "user_badge";
    public static final String USER_BADGE_NAME = "user_badge_name";
    public static final String USER_LEVEL = "user_level";
    public static final String CURRENT_VERSION = "current_version";
    public static final String USER_MASTER_NO = "user_master_no";
    public static final String USER_BADBE_NO = "user_badge_no";
    public static final String USER_IMAGE_BYTEARRAY = "user_image_bytearray";
    public static final String FILE_PATH = "file_path";
    public static final String PUSH_IMAGE_PATH = "push_image_path";
    public static final String USER_ACCOUNING_POINT = "user_accounting_point";
    public static final String LIKE_CATEGORY = "like_category";


    /**
     * These short keys share the default preferences namespace with every key above, so each must
     * stay distinct from the others.
     */
    public static final String PUSH_POPUP_ID = "id";
    public static final String PUSH_POPUP_GUBUN = "gubun";
    public static final String PUSH_POPUP_URL = "url";
    public static final String PUSH_POPUP_IMAGE_PATH = "img_path";
    public static final String PUSH_POPUP_BODY = "body";
    public static final String PUSH_POPUP_TERM = "term";

    public static final String AuthToken = "authToken";
    public static final String LOGIN_FLAG = "loging_flag";
    public static final String GPS_SERVICE_AGREEMENT = "gps_service_agreement";
    public static final String WATER_MARK_POPUP_VISIBLE = "water_mark_popup_visible";
    public static final String IMAGE_QR_POPUP_VISIBLE = "image_qr_popup_visible";



    // put to String data
    public static void putSharePrefrerenceStringData(Context mContext, String key, String value){
        // commit writes to disk synchronously on the calling thread, and its success flag is
        // ignored here. The list and Gson helpers use apply, which writes in the background.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    // get to String data
    public static String getSharePrefrerenceStringData(Context mContext, String key){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key yields "" rather than null.
        return pref.getString(key, "");
    }

    // put to boolean data
    public static void putSharePrefrerenceBooleanData(Context mContext, String key, boolean value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    // get to boolean data
    public static boolean getSharePrefrerenceBooleanData(Context mContext, String key){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key reads as false, the same as a stored false.
        return pref.getBoolean(key, false);
    }



    // put to int data
    public static void putSharePrefrerenceIntData(Context mContext, String key, int value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    // get to int data
    public static int getSharePrefrerenceIntData(Context mContext, String key){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key reads as 0, the same as a stored 0.
        return pref.getInt(key, 0);
    }



    // put to int data
    public static void putSharePrefrerenceArrayData(Context mContext, String key, int value){
        // Stores a single int exactly like putSharePrefrerenceIntData, and its getter reads it
        // back with a 0 default; no array is involved.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    // get to int data
    public static int getSharePrefrerenceArrayData(Context mContext, String key){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getInt(key, 0);
    }


    public static void putSharePrefrerenceStringArray(Context context, String key, ArrayList<String> stringList) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();

        // The list is encoded as one JSON array string, so the items a and b become ["a","b"].
        JSONArray arr = new JSONArray();

        for (int i = 0; i < stringList.size(); ++i) {
            arr.put(stringList.get(i));
        }
        // Storing null makes SharedPreferences remove the key. The getter then returns an empty
        // list, so an empty list round-trips the same way.
        if (!stringList.isEmpty()) {
            edit.putString(key, arr.toString());
        } else {
            edit.putString(key, null);
        }
        edit.apply();
    }

    public static ArrayList<String> getSharePrefrerenceStringArray(Context context, String key) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The null default separates a missing key from stored JSON.
        String json = pref.getString(key, null);

        ArrayList<String> result = new ArrayList<>();

        if (json != null) {
            try {
                JSONArray myJsonArray = new JSONArray(json);
                for (int i = 0; i < myJsonArray.length(); i++) {
                    result.add(myJsonArray.optString(i));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A private file kept apart from the default preferences, used here for Gson-serialized
     * objects.
     */
    private static final String PREF_NAME = "EventScanResModelPrefs";

    public static void saveEventScanResModel(Context context, EventScanResModel eventScanResModel) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // The whole model becomes one JSON string under a fixed key, so each save replaces the
        // previous model and only one is kept.
        String json = gson.toJson(eventScanResModel);
        editor.putString("eventScanResModel", json);
        editor.apply();
    }

    public static EventScanResModel getEventScanResModel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("eventScanResModel", null);
        // With nothing saved, json is null and Gson returns null, so callers must check for null.
        return gson.fromJson(json, EventScanResModel.class);
    }

    // fcm
    private static final String PREF_FCMNAME = "FCMPushModelPrefs";

    public static void saveFCMPushModel(Context context, FcmListDB eventScanResModel) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(eventScanResModel);
        // Saved in the same file as the event model but under its own key, so the two objects do
        // not overwrite each other.
        editor.putString("FCMPushModel", json);
        editor.apply();
    }

    public static FcmListDB getFCMPushModel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("FCMPushModel", null);
        // Returns null when no model has been saved.
        return gson.fromJson(json, FcmListDB.class);
    }

}

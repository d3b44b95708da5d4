/*
 * Stores and reads single values in the app's default SharedPreferences file, keyed by the string
 * constants in the companion object. Each put function opens a fresh editor, writes one key and
 * commits it synchronously. Each get function reads one key and substitutes a fixed default when
 * the key is absent. The class holds no state of its own, so calls can come in any order, and a
 * committed value is visible to the next get of the same type and key.
 */
package com.pelrazo.distributionaar.Util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Holds no instance state; every member lives in the companion object, which needs only a Context
 * to reach the shared file.
 */
class SmartHologramSharedPrefrerence {
    //get -> 데이터 불러 오기
    //put -> 데이터 넣기


    companion object {
        /**
         * The string value, not the constant's name, is what is stored on disk, so renaming a
         * constant keeps existing data while changing its string orphans it.
         */
        val QR_POPUP_VISIBLE = "qr_popup_visible"
        val IMAGE_QR_POPUP_VISIBLE = "image_qr_popup_visible"
        val WATER_MARK_POPUP_VISIBLE = "water_mark_popup_visible"
        val GPS_SERVICE_AGREEMENT = "gps_service_agreement"
        val HIDDEN_NEW = "scan_new"
        val NOTICE_NEW = "notice_new"
        val POPULAR_NEW = "popular_new"
        val QR_BARCODE_NEW = "qr_bar_new"
        val MICRO_NEW = "micro_new"
        /**
         * These push popup keys are short generic words that share one flat namespace with every
         * other key in the default file.
         */
        val PUSH_POPUP_ID = "id"
        val PUSH_POPUP_TERM = "term"
        val PUSH_POPUP_BODY = "body"
        val PUSH_POPUP_URL = "url"
        val PUSH_POPUP_GUBUN = "gubun"
        val PUSH_POPUP_VISIBLE = "push_popup_visible"
        val PUSH_POPUP_IMAGE_PATH = "img_path"

        val AD_LIST = "ad_list"
        val SET_VIB = "set_vib"
        val FIRST_VIB = "first_vib"
        val SET_RING = "set_ring"
        val FIRST_RING = "first_vib"
        val SAVE_DB = "save_db"

        val SAVE_Lang = "save_lang"
        val PUSH_INFO = "push_info"
        val STATUS_INFO = "status_info"
        val HIDDEN_PICK = "hidden_pick"
        val FILE_PATH = "file_path"
        val PUSH_IMAGE_PATH = "push_image_path"
        val FULL_BADGE_COUNT = "full_badge"
        val BELL_BADGE_COUNT = "bell_badge"
        val ALERT_BADGE_COUNT = "alert_badge"
        val PUSH_BODY_TEXT = "body_text"
        val PUSH_TITLE_TEXT = "push_title_text"
        val USER_BIRTHDAY = "user_birthday"
        val USER_PASSWORD = "point_code"
        val SETTING_LANGUAGE = "setting_language"
        val USER_LOGIN_YN = "user_login_yn"
        val USER_ACCOUNING_POINT = "user_accounting_point"
        val USER_IMAGE_BYTEARRAY = "user_image_bytearray"
        val USER_IMAGE = "user_image"
        val USER_IMAGE_CHECK_YN = "user_image_check_yn"
        val USER_BIRTHDAY_CHECK_YN = "user_birthday_check_yn"
        val USER_GENDER_CHECK = "user_gender_check"
        val USER_GENDER_CHECK_YN = "user_gender_check_yn"
        val USER_NICKNAME_CHECK = "user_nickname_check"
        val USER_NICKNAME = "user_nickname"
        val USER_TOTAL_POINT = "user_total_point"
        val USER_USE_POINT = "user_use_point"
        val USER_SCHEDULED_POINT = "user_schduled_point"
        val USER_DAILY_YN = "user_daily_yn"


        val USER_NO = "user_number"
        val USER_COUNTRY_CHECK_YN = "user_country_check_yn"
        val USER_COUNTRY_CODE = "user_country_code"
        val USER_ACCOUNT_CHECK = "user_account_check"
        val USER_ADID = "user_adid"
        val USER_MASTER_NO = "user_master_no"
        val USER_ID = ""
        val TODAY = "TODAY"
        val USER_SNS_LOGIN_ACCOUNT = "user_sns_login_account"
        val USER_MY_RANK = "user_my_rank"
        val USER_G_RANK = "user_g_rank"
        val COUNTER = "counter"
        val DIALOG_V = "dialog_v"



        fun putSharePrefrerenceStringData(
            p_context: Context,
            p_keyName: String,
            p_strValue: String
        ) {
            // getDefaultSharedPreferences resolves the same package-wide file for any Context of
            // the app, so callers need not share a Context instance.
            val editor: SharedPreferences.Editor =
                PreferenceManager.getDefaultSharedPreferences(p_context).edit()
            editor.putString(p_keyName, p_strValue)
            // commit writes to disk on the calling thread before returning, and its success flag
            // is ignored, so a failed write goes unnoticed here.
            editor.commit()
        }

        /**
         * Reading a key that holds a non-String value makes SharedPreferences throw
         * ClassCastException.
         */
        fun getSharePrefrerenceStringData(p_context: Context, p_keyName: String): String {
            val returnDataStr =
                PreferenceManager.getDefaultSharedPreferences(p_context).getString(p_keyName, "")
            // This null check only settles Kotlin's nullable platform type, because a missing key
            // already yields the default empty string.
            return returnDataStr ?: ""
        }

        fun putSharePrefrerenceBooleanData(
            p_context: Context,
            p_keyName: String,
            p_strValue: Boolean
        ) {
            val editor: SharedPreferences.Editor =
                PreferenceManager.getDefaultSharedPreferences(p_context).edit()
            editor.putBoolean(p_keyName, p_strValue)
            editor.commit()
        }

        /**
         * A missing key reads as false, so a flag that was never set and one set to false look the
         * same; a key stored with another type throws ClassCastException.
         */
        fun getSharePrefrerenceBooleanData(p_context: Context, p_keyName: String): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(p_context).getBoolean(
                p_keyName, false
            )
        }


        fun putSharePrefrerenceIntData(
            p_context: Context,
            p_keyName: String,
            p_strValue: Int
        ) {
            val editor: SharedPreferences.Editor =
                PreferenceManager.getDefaultSharedPreferences(p_context).edit()
            editor.putInt(p_keyName, p_strValue)
            editor.commit()
        }

        /**
         * A missing key reads as 0, so a count that was never written and one written as 0 both
         * return 0.
         */
        fun getSharePrefrerenceIntData(p_context: Context, p_keyName: String): Int  {
            // Int
            return PreferenceManager.getDefaultSharedPreferences(p_context).getInt(p_keyName, 0)
        }


        /**
         * Writes one Int exactly as putSharePrefrerenceIntData does, so a key written here can be
         * read back with either Int getter.
         */
        fun putSharePrefrerenceArrayData(
            p_context: Context,
            p_keyName: String,
            p_strValue: Int
        ) {
            val editor: SharedPreferences.Editor =
                PreferenceManager.getDefaultSharedPreferences(p_context).edit()
            editor.putInt(p_keyName, p_strValue)
            editor.commit()
        }

        /**
         * Uses the same lookup and the same default of 0 as getSharePrefrerenceIntData.
         */
        fun getSharePrefrerenceArrayData(p_context: Context, p_keyName: String): Int  {
            // Int
            return PreferenceManager.getDefaultSharedPreferences(p_context).getInt(p_keyName, 0)
        }

    }

}

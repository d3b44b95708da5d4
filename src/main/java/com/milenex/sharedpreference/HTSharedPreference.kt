/*
 * Wraps the default SharedPreferences with typed read and write helpers, and groups the keys that
 * are written together for login, logout, alarms and fake-report data. Each group is written in
 * one edit block, so its keys change together. The full user info JSON is kept in a separate
 * preference file, which the logout group leaves untouched.
 */
package com.milenex.sharedpreference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager

/**
 * The app's settings and login state, in the default SharedPreferences (the same namespace the
 * distribution module's SmartHologramSharedPrefrerence uses). The full user info JSON lives in
 * "user_info_pref", where com.milenex.data.UserInfo reads it.
 */
object HTSharedPreference {
    private const val USER_INFO_PREF = "user_info_pref"
    private const val FULL_USER_INFO = "full_user_info"

    private fun prefs(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /** Reads [key] with the type of [defaultValue]; a missing key gives [defaultValue]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getSharedPreference(context: Context, key: String, defaultValue: T): T {
        val p = prefs(context)
        // The branch is picked by the default's runtime type: getSharedPreference(context,
        // "login_flag", false) reads with getBoolean, and a null or String default reads with
        // getString. A default of any other type reaches the String cast and throws
        // ClassCastException.
        return when (defaultValue) {
            is Boolean -> p.getBoolean(key, defaultValue)
            is Int -> p.getInt(key, defaultValue)
            is Long -> p.getLong(key, defaultValue)
            is Float -> p.getFloat(key, defaultValue)
            else -> p.getString(key, defaultValue as String?)
        } as T
    }

    /** Stores [value] by its type; null removes the key. */
    fun putSharedPreference(context: Context, key: String, value: Any?) {
        // edit from core-ktx applies the changes, so they are visible in memory at once and saved
        // to disk in the background.
        prefs(context).edit {
            when (value) {
                null -> remove(key)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value.toString())
            }
        }
    }

    fun putLoginSharedPreference(context: Context, userNo: String, accessToken: String, loginType: Int) {
        prefs(context).edit {
            putBoolean("login_flag", true)
            putString("user_master_no", userNo)
            putString("accessToken", accessToken)
            putInt("login_type", loginType)
        }
    }

    fun putLogoutSharedPreference(context: Context) {
        prefs(context).edit {
            // login_flag is set to false rather than removed; getLoginState reads false either
            // way.
            putBoolean("login_flag", false)
            remove("user_master_no")
            remove("accessToken")
            remove("login_type")
        }
    }

    fun getLoginState(context: Context): Boolean = getSharedPreference(context, "login_flag", false)

    /** The device user's number that createAppUserDevice gave; 0 before there is one. */
    fun getUserNo(context: Context): Long = getSharedPreference(context, "user_number", 0L)

    fun saveUserInfo(context: Context, userInfo: String) {
        // Kept in its own file, so the logout keys above never touch it; only clearUserInfo
        // removes it.
        context.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE).edit { putString(FULL_USER_INFO, userInfo) }
    }

    fun getUserInfo(context: Context): String? =
        context.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE).getString(FULL_USER_INFO, null)

    fun clearUserInfo(context: Context) {
        context.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE).edit { remove(FULL_USER_INFO) }
    }

    fun putSettingAlarms(context: Context, pushInfo: Boolean, infoPush: Boolean, adPush: Boolean, nightPush: Boolean) {
        prefs(context).edit {
            putBoolean("push_info", pushInfo)
            putBoolean("infopush_switch", infoPush)
            putBoolean("adpush_switch", adPush)
            putBoolean("nightpush_switch", nightPush)
        }
    }

    fun putScanAlarms(context: Context, vibration: Boolean, sound: Boolean) {
        prefs(context).edit {
            putBoolean("set_vib", vibration)
            putBoolean("set_ring", sound)
        }
    }

    /** The serial and the Base64 image of a scanned label, for the fake report it may lead to. */
    fun saveFakeReportData(context: Context, uniqTime: String, bitmapURL: String) {
        prefs(context).edit {
            // Each call overwrites the pair saved for the previous label.
            putString("fake_report_uniq_time", uniqTime)
            putString("fake_report_bitmap", bitmapURL)
        }
    }
}

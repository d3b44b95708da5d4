/*
 * Keeps the signed-in user's record in memory as a StateFlow and loads it from the
 * "user_info_pref" shared preferences, where it is stored as a JSON string under "full_user_info".
 * Call init with a Context to fill the flow from disk; after that, the user-record getters read
 * only the flow, never the preferences. setFullUserInfo and clearFullUserInfo change only memory,
 * while clear removes only the stored string. The same preferences also hold a separate id under
 * "naver_uniq_id".
 */
package com.milenex.data

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

object UserInfo {

    /**
     * Starts as null, so the user-record getters return null until init or setFullUserInfo fills
     * it.
     */
    private val _fullUserInfo: MutableStateFlow<FullUserInfoEntity?> = MutableStateFlow(null)
    val fullUserInfo: StateFlow<FullUserInfoEntity?>
        @JvmName("fullUserInfoValue") get() = _fullUserInfo

    fun getFullUserInfo(): StateFlow<FullUserInfoEntity?> = _fullUserInfo

    /**
     * With explicitNulls off, decoding treats a missing key for a nullable property as null, and
     * encoding leaves null values out.
     */
    val json = Json {
        explicitNulls = false
    }

    fun init(context: Context) {
        // Reads the preferences on the calling thread; a stored string that fails to decode throws
        // here, since getFullUserInfoEntity does not catch it.
        _fullUserInfo.value = getFullUserInfoEntity(context)
    }

    fun setFullUserInfo(userInfo: FullUserInfoEntity) {
        _fullUserInfo.value = userInfo
    }

    fun clearFullUserInfo() {
        _fullUserInfo.value = null
    }

    fun clear(context: Context) {
        context.getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).edit {
            remove("full_user_info")
        }
    }

    fun getFullUserInfoEntity(context: Context): FullUserInfoEntity? {
        val userInfoEntity = getJsonUserInfoString(context)?.let {
            val result = json.decodeFromString<FullUserInfoEntity>(it)
            result
        }

        return userInfoEntity
    }

    fun getJsonUserInfoString(context: Context): String? {
        val sharedPreferences = context.getSharedPreferences(
            "user_info_pref",
            Context.MODE_PRIVATE,
        )

        return sharedPreferences.getString("full_user_info", null)
    }

    fun getAppUserInfo(): UserInfoEntity? {
        return fullUserInfo.value?.appUserInfo
    }

    fun getUserMasterNo(): String {
        // With no user, calling toString on the null Long gives the text "null", not an empty
        // string; getLongUserMasterNo keeps the real null instead.
        return getAppUserInfo()?.no.toString()
    }

    fun getNaverUniqId(context: Context): String? {
        return context.getSharedPreferences("user_info_pref", Context.MODE_PRIVATE)
            .getString("naver_uniq_id", null)
    }

    fun saveNaverUniqId(context: Context, id: String) {
        context.getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).edit {
            putString("naver_uniq_id", id)
        }
    }

    fun clearNaverUniqId(context: Context) {
        context.getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).edit {
            remove("naver_uniq_id")
        }
    }

    fun getLongUserMasterNo(): Long? {
        return getAppUserInfo()?.no
    }

    fun getLoginType() = getAppUserInfo()?.type

    // Property forms of the getters above; the JVM names differ so they do not clash with them.
    val appUserInfo: UserInfoEntity?
        @JvmName("appUserInfoValue") get() = getAppUserInfo()

    val userMasterNo: String
        @JvmName("userMasterNoValue") get() = getUserMasterNo()

    val longUserMasterNo: Long?
        @JvmName("longUserMasterNoValue") get() = getLongUserMasterNo()
}

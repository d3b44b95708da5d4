/*
 * Collects the device and app facts that outgoing requests carry. getIMEI starts from getDeviceId
 * and falls back to getUuid, which creates a random id once and stores it under "uuid", so later
 * calls encrypt the same value; getUniqueId wraps getIMEI. getLanguage and getSystemLanguage both
 * prefer the "setting_language" preference over the device locale. Only getSystemLanguage turns
 * the result into a server code, and through applyLocale it switches the app resources to that
 * language on every call.
 */
package com.milenex.data

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.provider.Settings
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.utills.CommonData
import com.pelrazo.distributionaar.Util.AES256Cipher
import java.util.Locale
import java.util.UUID

/**
 * Device and app facts the requests carry: app version, device ids and the language.
 */
object SystemCommonData {
    /**
     * Preference key read by both language functions; an empty stored value means the user made no
     * choice in the app.
     */
    private const val SETTING_LANGUAGE = "setting_language"
    private const val UUID_KEY = "uuid"

    /** Language codes the servers know; anything else is sent as "en". */
    private val SERVER_LANGUAGES = listOf("ko", "en", "jp", "cn", "tw", "vi", "in", "ru", "th")

    /** versionName of this app, "" if it cannot be read. */
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** Settings.Secure.ANDROID_ID, "" when the system gives none. */
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * The device identifier sent as "imei": ANDROID_ID (or, when that is empty or all zeros, a
     * random UUID kept in preferences), AES-encrypted with the app key. "NULL" if encryption fails.
     */
    fun getIMEI(context: Context): String {
        var id = getDeviceId(context)
        if (id.isEmpty() || id.startsWith("0000000000000")) {
            id = getUuid(context)
        }
        return try {
            // A null result from the cipher and any thrown exception both give "NULL", so callers
            // never receive null. trim strips whitespace around the encoded text.
            AES256Cipher.AES_Encode(id, context.getString(R.string.aes256key))?.trim() ?: "NULL"
        } catch (e: Exception) {
            "NULL"
        }
    }

    /** "<os>_<encrypted device id>_NULL" (app kind, getIMEI, no MAC address). */
    fun getUniqueId(context: Context): String = "${CommonData.OS}_${getIMEI(context)}_NULL"

    /** The language chosen in the app ("setting_language"), else the device's language code. */
    fun getLanguage(context: Context): String {
        val stored = HTSharedPreference.getSharedPreference(context, SETTING_LANGUAGE, "")
        return stored.ifEmpty { Locale.getDefault().language }
    }

    /**
     * The language code for the servers: the app setting, else the device locale, with "ja" as
     * "jp" and Chinese as "cn" ("tw" for traditional); unsupported codes become "en". The app's
     * resources are switched to that language as a side effect.
     */
    fun getSystemLanguage(context: Context): String {
        val stored = HTSharedPreference.getSharedPreference(context, SETTING_LANGUAGE, "")
        // Lowercasing with Locale.US keeps the checks below the same on every device locale; for
        // example "zh-Hant-TW" becomes "zh-hant-tw".
        val raw = stored.ifEmpty { context.resources.configuration.locales[0].toLanguageTag() }
            .lowercase(Locale.US)
        // The ja/jp and zh/cn prefix checks run before the generic cut at the first '-' or '_'.
        // Examples: "zh-hant-tw" gives "tw", "zh-cn" gives "cn", "id-id" gives "in" and "ko-kr"
        // gives "ko". "pt-br" gives "pt", which the list check below turns into "en".
        val code = when {
            raw.startsWith("ja") || raw.startsWith("jp") -> "jp"
            raw.startsWith("zh") || raw.startsWith("cn") ->
                if (raw.contains("hant") || raw.contains("tw")) "tw" else "cn"
            // Only "id" alone, or "id" followed by a separator, maps to "in".
            raw == "id" || raw.startsWith("id-") || raw.startsWith("id_") -> "in"
            else -> raw.substringBefore('-').substringBefore('_')
        }
        val language = if (code in SERVER_LANGUAGES) code else "en"
        applyLocale(context, language)
        return language
    }

    private fun applyLocale(context: Context, language: String) {
        // "jp", "cn" and "tw" are server codes rather than ISO language codes, so they are mapped
        // back to real locales here; every other code goes straight to Locale.
        val locale = when (language) {
            "jp" -> Locale.JAPANESE
            "cn" -> Locale.SIMPLIFIED_CHINESE
            "tw" -> Locale.TRADITIONAL_CHINESE
            else -> Locale(language)
        }
        // The change is made on a copy, so the resources' live configuration is only replaced
        // through updateConfiguration.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    private fun getUuid(context: Context): String {
        val stored = HTSharedPreference.getSharedPreference(context, UUID_KEY, "")
        // Once a UUID is stored, every later call returns it, so the encrypted id stays the same
        // across launches.
        if (stored.isNotEmpty()) return stored
        val uuid = UUID.randomUUID().toString()
        HTSharedPreference.putSharedPreference(context, UUID_KEY, uuid)
        return uuid
    }
}

/*
 * Builds the query string a promotion web page receives, from GpsManager's location, the logged-in
 * user and device data. pageFinishedWork only logs that a page has loaded.
 */
package com.milenex.promotionwebview

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.locationmanager.GpsManager
import com.milenex.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject

/**
 * The query a promotion page gets from the app: who and where the user is and which app asks.
 */
@HiltViewModel
class PromotionWebViewViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gpsManager: GpsManager,
) : ViewModel() {

    /**
     * The text to append to [url]: "?" or "&" then the parameters. userNo is added only when the
     * url carries none (a scan result path already has it); it is 0 without a login.
     */
    fun getUrlParam(url: String): String {
        // Seven decimals under Locale.KOREA, whose decimal separator is a dot: latitude 37.5 and
        // longitude 127 give 37.5000000;127.0000000.
        val gps = String.format(Locale.KOREA, "%.7f", gpsManager.latitude) + ";" +
            String.format(Locale.KOREA, "%.7f", gpsManager.longitude)
        val params = buildList {
            add("serverGubun=2")
            // A plain substring test, so "userNo=" anywhere in the url suppresses the parameter.
            if (!url.contains("userNo=")) add("userNo=${UserInfo.longUserMasterNo ?: 0}")
            add("uniqTime=${System.currentTimeMillis()}")
            add("appGubun=1")
            // Only imei is URL-encoded; every other value goes in as produced.
            add("imei=${Uri.encode(SystemCommonData.getIMEI(context))}")
            add("lang=${SystemCommonData.getSystemLanguage(context)}")
            add("gps=$gps")
            add("os=1")
        }
        // A url without "?" gets "?serverGubun=2&userNo=…", and a url that already has a query
        // gets the same text starting with "&".
        return (if (url.contains("?")) "&" else "?") + params.joinToString("&")
    }
}

/**
 * Runs when a promotion page has finished loading.
 */
internal fun pageFinishedWork() {
    Logger.info("프로모션 페이지 로딩 완료")
}

package com.milenex.chatdetail.helper

import android.content.Context
import android.webkit.WebView
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.sharedpreference.HTSharedPreference
import org.json.JSONObject

class WebViewHelper(val context: Context) {

    // Collects the current user's info as key/value pairs for the web view's local storage
    fun getUserInfoForWebView(): Map<String, String>? {
        // Null when no user is signed in. Empty values are dropped afterwards, so those keys are
        // never written rather than set to an empty string.
        return UserInfo.appUserInfo?.let { userInfo ->
            hashMapOf(
                "token" to HTSharedPreference.getSharedPreference(context, "accessToken", ""),
                "userNo" to (userInfo.no?.toString() ?: ""),
                "userNickName" to (userInfo.userNickname ?: ""),
                "userImg" to (userInfo.userImg ?: ""),
                "totalPoint" to (userInfo.totalPoint?.toString() ?: ""),
                "OS" to "1",
                "Lang" to (SystemCommonData.getLanguage(context) ?: ""),
                "DeviceImei" to (SystemCommonData.getDeviceId(context) ?: "")
            )
        }?.filterValues { it.isNotEmpty() } // Filter out entries with empty values
    }

    // Function to set local storage in WebView
    fun setLocalStorageInWebView(webView: WebView) {
        val userInfoMap = getUserInfoForWebView()
        val js = StringBuilder("javascript:(function() {")
        // With no user, the script is only an empty function call, so local storage stays
        // unchanged.
        userInfoMap?.forEach { (key, value) ->
            // Keys and values are quoted as JS string literals so they cannot break out of the script
            js.append("javascript:window.localStorage.setItem(${JSONObject.quote(key)}, ${JSONObject.quote(value)});")
        }
        js.append("})()")

        // The script's return value is discarded.
        webView.evaluateJavascript(js.toString()) { }
    }
}

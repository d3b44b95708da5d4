/*
 * Keeps one process-wide registry of WebViews keyed by a string, and pushes the app's language,
 * country, device id and login data into each page's localStorage by running JavaScript.
 * getOrCreateWebView returns a registered WebView or builds a new one. A new one gets default
 * settings, localStorage seeding, a login-state comparison and cookie setup before its URL loads.
 * The country field is read from shared preferences once in the constructor and later changed by
 * updateUserCountry. updateLanguage, updateUserCountry, login and logOut run their scripts on
 * every WebView in the map, so only views stored there receive them.
 */
package com.milenex.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.sharedpreference.HTSharedPreference
import kotlinx.serialization.json.Json

class HTWebViewManager(private val context: Context) {
    private val TAG = "HTWebViewManager"
    
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: HTWebViewManager? = null
        
        fun getInstance(context: Context): HTWebViewManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: HTWebViewManager(context).also { 
                    INSTANCE = it 
                }
            }
        }
    }
    
    /**
     * Both fields are seeded in init from preferences, defaulting to "ko" and "KR".
     */
    private var currentLanguage: String
    private var userCountry: String
    
    private val json = Json {
        ignoreUnknownKeys = true
    }
    
    /**
     * Keys are the resolved ids from getOrCreateWebView, or an id with the "notCached" suffix from
     * registerWebView(id, webView).
     */
    private val registeredWebViews = mutableMapOf<String, WebView>()
    
    init {
        currentLanguage = HTSharedPreference.getSharedPreference(context, "setting_language", "ko")
        userCountry = HTSharedPreference.getSharedPreference(context, "user_country_code", "KR")
    }
    
    /**
     * backStackEntryId, webId and groupKey are other spellings of id; tag of screenName (the id
     * when neither is given); url and baseUrl of initialUrl.
     */
    fun getOrCreateWebView(
        id: String? = null,
        screenName: String? = null,
        initialUrl: String? = null,
        backStackEntryId: String? = null,
        tag: String? = null,
        url: String? = null,
        groupKey: String? = null,
        webId: String? = null,
        baseUrl: String? = null,
    ): WebView {
        // Example: getOrCreateWebView(webId = "a", groupKey = "b") uses "a", because webId is
        // checked before groupKey; calls that pass no id at all share the empty-string key.
        val key = id ?: backStackEntryId ?: webId ?: groupKey ?: ""
        val webview = registeredWebViews[key]
        return if (webview == null) {
            // With no screen name or tag given, the key itself is passed as the screen name.
            createWebView(key, screenName ?: tag ?: key, initialUrl ?: url ?: baseUrl)
        } else {
            webview
        }
    }
        
    private fun createWebView(
        id: String,
        screenName: String,
        initialUrl: String?
    ): WebView {
        // 새로운 WebView 생성
        val newWebView = WebView(context)
        newWebView.initWithDefaultSettings(screenName)
        setupInitialLocalStorage(newWebView)
        checkLoginStatusByUserNum(newWebView)
        setupCookie(newWebView)
        
        // 초기 URL 로드
        initialUrl?.let {
            newWebView.loadUrl(it)
        }
        
        registeredWebViews[id]?.let { oldWebView ->
            oldWebView.parent?.let { parent ->
                (parent as? ViewGroup)?.removeView(parent as View)
            }
        }
        
        // Replaces any entry under the same key, so later broadcasts reach only this new view.
        registeredWebViews[id] = newWebView
        
        return newWebView
    }
    
    /**
     * CookieManager is process-wide, so accepting cookies applies to every WebView, while the
     * third-party setting is made per WebView.
     */
    fun setupCookie(webView: WebView) {
        val cookieInstance = CookieManager.getInstance()
        cookieInstance.setAcceptCookie(true)
        cookieInstance.setAcceptThirdPartyCookies(webView, true)
    }
    
    /**
     * evaluateJavascript hands back the result JSON-encoded: a stored value arrives quoted and a
     * missing key arrives as the text "null", which is why both emptiness and "null" are checked.
     */
    fun checkLoginStatusByUserNum(webView: WebView) {
        val userInfo = UserInfo.appUserInfo
        
        webView.evaluateJavascript("javascript:window.localStorage.getItem('userNo');") { webViewUserNum ->
            // userNum 여부로 로그인 상태 확인
            val isWebViewLoggedIn = webViewUserNum != null && webViewUserNum.length > 0 && webViewUserNum != "null"
            val isAppLoggedIn = userInfo != null
            
            when {
                // 앱: 로그인 상태, 웹뷰: 로그아웃 상태 -> 웹뷰에서도 로그인 처리
                isAppLoggedIn && !isWebViewLoggedIn -> {
                    // login() writes to every registered WebView, not only the one checked here.
                    login()
                }
                // 앱: 로그아웃 상태, 웹뷰: 로그인 상태 -> 웹뷰에서도 로그아웃 처리
                !isAppLoggedIn && isWebViewLoggedIn -> {
                    logOut()
                }
                // 상태가 일치하면 아무 작업도 안 함
                else -> {
                    Log.d(TAG, "Login status matches between native and WebView. No action required.")
                }
            }
        }
    }
    
    fun registerWebView(webView: WebView) {
    }
    
    fun registerWebView(id: String, webView: WebView) {
        // Example: id "home" is stored as "homenotCached", so getOrCreateWebView(id = "home")
        // won't find it, but broadcasts still reach it.
        registeredWebViews["$id" + "notCached"] = webView
    }

    fun unregisterWebView(webView: WebView) {

    }
    
    /**
     * remove returns null for an unknown id, in which case nothing is destroyed.
     */
    fun removeWebViewFromCache(id: String) {
        // 캐시에서 제거 및 완전히 해제
        val webView = registeredWebViews.remove(id)
        webView?.destroy()
    }
    
    /**
     * After each view reports its result, localStorage is reseeded on that same view, so every
     * broadcast also rewrites OS, Lang, UserCountry and DeviceUUID.
     */
    private fun executeJavaScriptOnAllWebViews(script: String) {
        registeredWebViews.forEach { (_, webView) ->
            webView.evaluateJavascript(script) { result ->
                Log.d(TAG, "JavaScript executed with result: $result")
                setupInitialLocalStorage(webView)
            }
        }
    }
    
    /**
     * Lang and changeLocale take the system language, not currentLanguage, which is only logged
     * here; UserCountry takes the field as last set.
     */
    fun setupInitialLocalStorage(webView: WebView) {
        Log.d("TAG", "[HTWebViewManager] currentLanguage : ${currentLanguage}")
        val deviceId = SystemCommonData.getDeviceId(context)
        val script = """
            changeLocale('${SystemCommonData.getSystemLanguage(context)}');
            javascript:window.localStorage.setItem('OS', '1');
            javascript:window.localStorage.setItem('Lang', '${SystemCommonData.getSystemLanguage(context)}');
            javascript:window.localStorage.setItem('UserCountry', '$userCountry');
            javascript:window.localStorage.setItem('DeviceUUID', '$deviceId');
        """.trimIndent()
        webView.evaluateJavascript(script) {
            Log.d(TAG, "Initial local storage setup complete for WebView")
        }
    }

    fun updateLanguage(language: String) {
        Log.d("TAG", "[HTWebViewManager] updateLanguage : ${language}")
        currentLanguage = language
        // Example: updateLanguage("en") runs changeLocale('en'); on each registered view, after
        // which the reseed resets Lang to the system language.
        executeJavaScriptOnAllWebViews("changeLocale('${language.escapeForJs()}');")
    }
    
    fun updateUserCountry(country: String) {
        userCountry = country
        updateLocalStorageItem("UserCountry", country)
    }
    
    /**
     * Each view reloads right after the item is stored, so the page restarts with the new value.
     */
    private fun updateLocalStorageItem(key: String, value: String) {
        "localStorage.setItem('${key.escapeForJs()}', '${value.escapeForJs()}'); window.location.reload(true);".also {
            executeJavaScriptOnAllWebViews(it)
        }
    }
    
    /**
     * Calls the page's own MobileBridge.navigateToLogOut and then reloads each registered view.
     */
    fun logOut() {
        val script = """
            MobileBridge.navigateToLogOut();
            javascript:window.location.reload();
        """.trimIndent()
        
        executeJavaScriptOnAllWebViews(script)
    }
    
    /**
     * A result of "null" means the page has no token; the stored accessToken is copied in only
     * when it is non-blank.
     */
    fun checkLoginStatus(webView: WebView) {
        webView.evaluateJavascript("javascript:window.localStorage.getItem('token')") { token ->
            if (token == "null") {
                val accessToken = HTSharedPreference.getSharedPreference(webView.context, "accessToken", "")
                if (accessToken.isNotBlank()) {
                    webView.evaluateJavascript("javascript:window.localStorage.setItem('token', '${accessToken.escapeForJs()}');") {
                        Log.d(TAG, "User token set in WebView local storage")
                    }
                }
            }
        }
    }
    
    /**
     * Builds the page login state from preferences and UserInfo.userMasterNo, and needs a token,
     * user number and nickname before anything is written.
     */
    fun login() {
        val token = HTSharedPreference.getSharedPreference(context, "accessToken", "")
        val userNum = UserInfo.userMasterNo
        val userNick = HTSharedPreference.getSharedPreference(context, "user_nickname", "")
        // This local value shadows the userCountry field and is read fresh from preferences.
        val userCountry = HTSharedPreference.getSharedPreference(context, "user_country_code", "KR")
        val userImg = HTSharedPreference.getSharedPreference(context, "user_image", "")
        // totalPoint is a Long, so it is inserted as plain digits without escaping.
        val totalPoint = HTSharedPreference.getSharedPreference(context, "user_total_point", 0L)
        
        if (token.isNotEmpty() && userNum != "" && userNick.isNotEmpty()) {
            val script = """
                javascript:window.localStorage.setItem('token', '${token.escapeForJs()}');
                javascript:window.localStorage.setItem('userNo', '${userNum.escapeForJs()}');
                javascript:window.localStorage.setItem('userNickName', '${userNick.escapeForJs()}');
                javascript:window.localStorage.setItem('UserCountry', '${userCountry.escapeForJs()}');
                javascript:window.localStorage.setItem('userImg', '${userImg.escapeForJs()}');
                javascript:window.localStorage.setItem('totalPoint', '$totalPoint');
            """.trimIndent()
            
            registeredWebViews.forEach { (webViewId, webView) ->
                webView.evaluateJavascript(script) { result ->
                    if (result == null || result == "null") {
                        webView.evaluateJavascript("javascript:window.location.reload();") {
                            Log.d(TAG, "WebView local storage updated and page reloaded")
                        }
                    } else {
                        Log.d(TAG, "Error setting user login data: $result")
                    }
                }
            }
        } else {
            Log.d(TAG, "User login data is incomplete or missing.")
        }
    }

    // 작은따옴표 JS 문자열 리터럴 안에 넣을 값 이스케이프
    private fun String.escapeForJs(): String =
        replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    
}

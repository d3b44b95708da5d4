/*
 * Checks under Robolectric that a WebView from HTWebViewManager.getOrCreateWebView first asks its
 * page for userNo in localStorage. When the page has none, it must evaluate a script that stores
 * the app's token, user number and nickname there. The login comes from HTSharedPreference and
 * UserInfo, so both are set before the view is made.
 */
package com.milenex.webview

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.sharedpreference.HTSharedPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HTWebViewManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * UserInfo is reached statically, so without clearing it after every test the login set here
     * would carry over into the next test.
     */
    @After
    fun logOutOfTheApp() = UserInfo.clearFullUserInfo()

    @Test
    fun aLoggedOutPageGetsTheAppsTokenAndUserInLocalStorage() {
        // The app is logged in as user 42.
        HTSharedPreference.putSharedPreference(context, "accessToken", "tok-1")
        HTSharedPreference.putSharedPreference(context, "user_nickname", "Mina")
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 42)))

        val webView = HTWebViewManager(context).getOrCreateWebView("community", "CommunityListScreen")

        // The new page is asked for its user number; it has none.
        val page = shadowOf(webView)
        assertEquals("javascript:window.localStorage.getItem('userNo');", page.lastEvaluatedJavascript)
        // evaluateJavascript hands results over as JSON text, so "null" is the answer for a
        // missing item.
        page.lastEvaluatedJavascriptCallback.onReceiveValue("null")

        val login = page.lastEvaluatedJavascript
        assertTrue(login, login.contains("window.localStorage.setItem('token', 'tok-1');"))
        assertTrue(login, login.contains("window.localStorage.setItem('userNo', '42');"))
        assertTrue(login, login.contains("window.localStorage.setItem('userNickName', 'Mina');"))
    }
}

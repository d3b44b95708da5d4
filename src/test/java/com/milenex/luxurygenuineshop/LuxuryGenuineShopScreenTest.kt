package com.milenex.luxurygenuineshop

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.bridge
import com.milenex.testing.finish
import com.milenex.testing.hiltHost
import com.milenex.testing.page
import com.milenex.testing.webView
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.Store

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class LuxuryGenuineShopScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    private val store get() = StandInBackend.server.store
    private val shop = "https://www.shop.example/hiddenpick/main"
    private val moves = mutableListOf<String>()

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    /** A user of the backend, logged in on the app; returns the app's access token. */
    private fun loggedIn(nickname: String): Pair<Store.User, String> {
        val user = synchronized(store) {
            store.addUser(
                Store.User(
                    no = store.nextNo(), type = 1, id = "$nickname@example.org", password = "pw-1234", snsuuid = null,
                    email = "$nickname@example.org", appGubun = 1, deviceImei = "device-1", deviceOs = 1, lang = "en",
                    nickname = nickname, birthyear = "1991", gender = "F", country = "KR",
                ),
            )
        }
        val token = synchronized(store) { store.login(user) }
        HTSharedPreference.putLoginSharedPreference(compose.activity, user.no.toString(), token, LoginType.EMAIL.num)
        UserInfo.setFullUserInfo(
            FullUserInfoEntity(appUserInfo = UserInfoEntity(no = user.no, type = 1, id = user.id, appGubun = 1, userNickname = nickname, userCountry = "KR")),
        )
        return user to token
    }

    private fun show() = compose.setContent {
        LuxuryGenuineShopRoute(
            bottomBarVM = hiltViewModel(),
            padding = PaddingValues(),
            urlString = shop,
            moveToLogin = { moves += "login" },
            moveToSignUp = { type, _ -> moves += "signUp:$type" },
            onExit = { moves += "exit" },
        )
    }

    private fun shopBridge() = compose.webView().page.getJavascriptInterface("AndroidBridge") as LuxuryGenuineShopBridge

    private fun waitForScript(part: String) = compose.waitUntil(5_000) {
        compose.webView().page.lastEvaluatedJavascript?.contains(part) == true
    }

    @Test
    fun theShopGetsACommerceTokenForTheAppUserRenewsItAndReceivesTheUserInfo() {
        val (user, appToken) = loggedIn("mina")
        show()
        val webView = compose.webView()
        assertEquals(shop, webView.page.lastLoadedUrl)
        compose.waitUntil(5_000) { synchronized(store) { store.commerceMembers[user.no]?.accessToken?.isNotEmpty() == true } }

        // The shop's script is ready: it gets the commerce token, then the app login in its storage.
        shopBridge().callHiddenTagLogin("")
        val member = synchronized(store) { store.commerceMembers.getValue(user.no) }
        waitForScript("window.onHiddenTagLogin(")
        assertTrue(webView.page.lastEvaluatedJavascript.contains("\"accessToken\":\"${member.accessToken}\""))
        webView.page.lastEvaluatedJavascriptCallback.onReceiveValue("null")
        waitForScript("setItem('token', '$appToken')")

        val firstToken = member.accessToken
        shopBridge().callHiddenTagReauth()
        waitForScript("window.onHiddenTagAuth(")
        assertTrue(member.accessToken != firstToken)
        assertTrue(webView.page.lastEvaluatedJavascript.contains("\"refreshToken\":\"${member.refreshToken}\""))

        shopBridge().callHiddenTagUserInfo()
        waitForScript("window.onHiddenTagUserInfo(")
        assertTrue(webView.page.lastEvaluatedJavascript.contains("\"userNickname\":\"mina\""))
        assertTrue(user.commerceJoined)
    }

    @Test
    fun aLoggedOutAppLogsTheShopOutAndThePageAsksForLoginSignUpAndClosing() {
        HTSharedPreference.putLogoutSharedPreference(compose.activity)
        show()
        val webView = compose.webView()
        webView.finish(shop)
        waitForScript("window.onHiddenTagLogout();")
        webView.page.lastEvaluatedJavascriptCallback.onReceiveValue("null")
        waitForScript("removeItem('token')")

        webView.bridge.logIn("shop")
        webView.bridge.signUp()
        webView.bridge.finishHtmlContent()
        assertEquals(listOf("login", "signUp:EMAIL", "exit"), moves)
    }

    @Test
    fun anExpiredAppTokenGetsNoShopLoginAndShowsTheNetworkError() {
        val (user, _) = loggedIn("jun")
        HTSharedPreference.putSharedPreference(compose.activity, "accessToken", "expired-token")
        show()
        compose.waitUntil(5_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText(compose.activity.getString(R.string.error_check_network)))
                .fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals(null, synchronized(store) { store.commerceMembers[user.no] })
    }
}

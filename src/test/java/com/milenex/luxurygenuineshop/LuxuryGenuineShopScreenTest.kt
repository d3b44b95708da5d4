/*
 * Opens the luxury shop's WebView from the drawer and plays the page's side of its AndroidBridge:
 * tests call LuxuryGenuineShopBridge methods as the page's script would, wait for the JavaScript
 * the app evaluates back, and answer its callbacks. The store's commerceMembers map holds the
 * commerce tokens the app obtains for each user no and is read under the store lock. The tests
 * follow a signed-in user through login, renewal and user info, a signed-out app that logs the
 * shop out and answers the page's login and close requests, and an expired app token that gets no
 * commerce member.
 */
package com.milenex.luxurygenuineshop

import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.eventually
import com.milenex.testing.finish
import com.milenex.testing.openFromDrawer
import com.milenex.testing.page
import com.milenex.testing.pressBack
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.waitForText
import com.milenex.testing.webViews
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The luxury genuine shop, opened from the home drawer. */
@RunWith(RobolectricTestRunner::class)
class LuxuryGenuineShopScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val store get() = StandInBackend.server.store
    /**
     * The shop's address: openShop finds its WebView by it, and finish completes a load of it.
     */
    private val shop = "https://www.luxury-genuine-shop.example"

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    /** The shop opened from the drawer: its WebView. */
    private fun openShop(main: ActivityScenario<MainActivity>): WebView {
        compose.openFromDrawer(R.string.whole_text_bottom_menu_service_genuine_shop)
        // single fails unless exactly one WebView has last loaded the shop URL.
        return webViews(main.activity()).single { it.page.lastLoadedUrl == shop }
    }

    /**
     * The cast holds only if the interface registered as "AndroidBridge" is a
     * LuxuryGenuineShopBridge.
     */
    private fun shopBridge(webView: WebView) = webView.page.getJavascriptInterface("AndroidBridge") as LuxuryGenuineShopBridge

    /**
     * Only the last evaluated script is checked, so each wait has to come before the next script
     * the app evaluates replaces it.
     */
    private fun waitForScript(webView: WebView, part: String) = compose.eventually {
        webView.page.lastEvaluatedJavascript?.contains(part) == true
    }

    @Test
    fun theShopGetsACommerceTokenForTheAppUserRenewsItAndReceivesTheUserInfo() {
        val user = signIn("mina")
        compose.startApp().use { main ->
            val webView = openShop(main)
            // Opening the shop makes the app obtain a commerce token for the user; this waits
            // until it is stored.
            compose.eventually { synchronized(store) { store.commerceMembers[user.no]?.accessToken?.isNotEmpty() == true } }
            // The app's own token, which the shop page later gets in its storage.
            val appToken = HTSharedPreference.getSharedPreference(app, "accessToken", "")

            // The shop's script is ready: it gets the commerce token, then the app login in its storage.
            shopBridge(webView).callHiddenTagLogin("")
            // getValue holds because the wait above proved the entry exists; the same object is
            // read again later to see its tokens change.
            val member = synchronized(store) { store.commerceMembers.getValue(user.no) }
            waitForScript(webView, "window.onHiddenTagLogin(")
            assertTrue(webView.page.lastEvaluatedJavascript.contains("\"accessToken\":\"${member.accessToken}\""))
            // Answering the login script's callback with "null" lets the app go on to write its
            // own token into the page's storage.
            webView.page.lastEvaluatedJavascriptCallback.onReceiveValue("null")
            waitForScript(webView, "setItem('token', '$appToken')")

            // Copied before the renewal, because member is the object whose accessToken the
            // renewal replaces.
            val firstToken = member.accessToken
            shopBridge(webView).callHiddenTagReauth()
            waitForScript(webView, "window.onHiddenTagAuth(")
            assertTrue(member.accessToken != firstToken)
            assertTrue(webView.page.lastEvaluatedJavascript.contains("\"refreshToken\":\"${member.refreshToken}\""))

            shopBridge(webView).callHiddenTagUserInfo()
            waitForScript(webView, "window.onHiddenTagUserInfo(")
            assertTrue(webView.page.lastEvaluatedJavascript.contains("\"userNickname\":\"mina\""))
            // Fetching the user info has also marked the user as joined to the commerce service.
            assertTrue(user.commerceJoined)
        }
    }

    @Test
    fun aLoggedOutAppLogsTheShopOutAndThePageAsksForLoginAndClosing() {
        compose.startApp().use { main ->
            val webView = openShop(main)
            // Completing the shop's load while no user is signed in makes the app log the shop
            // out.
            webView.finish(shop)
            waitForScript(webView, "window.onHiddenTagLogout();")
            // As with login, answering the logout script's callback lets the app go on to remove
            // the token from the page's storage.
            webView.page.lastEvaluatedJavascriptCallback.onReceiveValue("null")
            waitForScript(webView, "removeItem('token')")

            webView.bridge.logIn("shop")
            compose.waitForText("Login text email hint")
            // Back leaves the login screen without signing in.
            compose.pressBack(main)
            // Back on the shop (a new page of it), which the page closes.
            webViews(main.activity()).single { it.page.lastLoadedUrl == shop }.bridge.finishHtmlContent()
            // Closing the shop page returns the app to its home page.
            compose.eventually { shownPage(main.activity()) == "https://www.service-host.example:8050/main/home" }
        }
    }

    @Test
    fun anExpiredAppTokenGetsNoShopLoginAndShowsTheNetworkError() {
        val user = signIn("jun")
        val first = user.accessToken
        compose.startApp().use { main ->
            // Once the start's own token refresh is stored, the stored token goes stale.
            compose.eventually { user.accessToken != first && HTSharedPreference.getSharedPreference(app, "accessToken", "") == user.accessToken }
            // Replaces the refreshed token, so the shop is opened with a token that is no longer
            // valid.
            HTSharedPreference.putSharedPreference(app, "accessToken", "expired-token")
            openShop(main)
            compose.waitForText(app.getString(R.string.error_check_network))
            // The failed call has left the store with no commerce member for this user.
            assertEquals(null, synchronized(store) { store.commerceMembers[user.no] })
        }
    }
}

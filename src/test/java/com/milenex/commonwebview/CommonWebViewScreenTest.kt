/*
 * Robolectric tests of the in-app browser screen, reached when the home page's web view follows a
 * link to a page outside home. `show` starts the app and asks the home web view to open a url,
 * which must report that the app took the link over. The tests then drive the browser's web view
 * through its shadow page (finished loads, history, loaded urls) and through its JavaScript
 * bridge. The application shadow records every started activity; each `nextStartedActivity` read
 * takes one entry, and a null read proves nothing was started. `HOME` is the page the main screen
 * is expected to show once the browser closes.
 */
package com.milenex.commonwebview

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.milenex.chatdetail.ChatDetailActivity
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.finish
import com.milenex.testing.open
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.screenWebView
import com.milenex.testing.shownPage
import com.milenex.testing.startApp
import com.milenex.testing.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The common in-app browser, opened from a link of the home page to another site. */
@RunWith(RobolectricTestRunner::class)
class CommonWebViewScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }

        /**
         * The home page the main screen shows after the browser has been left.
         */
        const val HOME = "https://www.service-host.example:8050/main/home"
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Starts the app and follows the home page's link to [url]. */
    private fun show(url: String): ActivityScenario<MainActivity> = compose.startApp().also { main ->
        assertTrue(screenWebView(main.activity()).open(url))
        // Gives the screen a second of test time to open the browser after the link was taken.
        compose.passTime(1000)
    }

    @Test
    fun thePageTitleFollowsThePageChatLinksNeedALoginAndBackWalksThePagesFirst() {
        val url = "https://www.app.example:8050/event/eventList"
        show(url).use { main ->
            val webView = screenWebView(main.activity())
            // The browser loads exactly the url that was followed from home.
            assertEquals(url, webView.page.lastLoadedUrl)
            // Reports this url as finished loading, and the title bar is expected to switch to the
            // title matching that page.
            webView.finish(url)
            compose.onNodeWithText(app.getString(R.string.whole_title_event)).assertExists()
            // A second finished page replaces the title with its own, so the title tracks the
            // latest page rather than the first.
            webView.finish("https://www.app.example:8050/magazine/plusContentsTotal")
            compose.onNodeWithText(app.getString(R.string.promotion_title)).assertExists()

            // Two history entries give the first back tap a page to return to.
            webView.page.pushEntryToHistory(url)
            webView.page.pushEntryToHistory("https://www.app.example:8050/event/detail?no=2")
            val back = compose.onNodeWithContentDescription(app.getString(R.string.scan_desc_back_button_icon))
            back.performClick()
            // The first tap goes back once inside the page instead of closing the screen.
            assertEquals(1, webView.page.goBackInvocations)
            Thread.sleep(600) // the bar takes one tap per half second
            // The second tap leaves the browser, and the main screen shows the home page again.
            back.performClick()
            compose.passTime(1000)
            assertEquals(HOME, shownPage(main.activity()))
        }

        // A chat link opens the chat room only for a logged-in user; the page never loads it. A guest
        // is asked to log in, and OK opens the login screen.
        val chat = "https://www.app.example:5001/messenger/chatting?room=4"
        show(url).use { main ->
            assertTrue(screenWebView(main.activity()).open(chat))
            compose.passTime(1000)
            // Null here proves that following the chat link as a guest started no activity.
            assertEquals(null, shadowOf(app).nextStartedActivity)
            compose.onNodeWithText(app.getString(R.string.common_text_required_login)).assertExists()
            compose.onNodeWithContentDescription(app.getString(R.string.common_text_okay)).tap()
            compose.passTime(1000)
            compose.onNodeWithText(app.getString(R.string.login_text_btn)).assertExists()
            // Setting this preference flag is all the test does to make the next chat link count
            // as logged in.
            HTSharedPreference.putSharedPreference(app, "login_flag", true)
            // Back from the login screen returns to the browser, whose web view is then looked up
            // again before the link is retried.
            compose.pressBack(main)
            assertTrue(screenWebView(main.activity()).open(chat))
            compose.passTime(1000)
            val room = shadowOf(app).nextStartedActivity
            // Class name and `loadUrl` extra are compared as one pair, so a failure shows both
            // values.
            assertEquals(ChatDetailActivity::class.java.name to chat, room.component?.className to room.getStringExtra("loadUrl"))
        }
    }

    @Test
    fun appLinksOpenTheirAppAndThePageOpensBrowserTabsInnerPagesLoginAndClose() {
        show("https://www.app.example:8050/community/mainList").use { main ->
            val webView = screenWebView(main.activity())
            // Every read of the next started activity below takes one recorded intent, so each
            // check sees only what the call just before it started.
            val started = shadowOf(app)

            val appLink = "kakaotalk://plusfriend/home/@sample"
            // A link with a non-web scheme is taken by the app and started as an activity whose
            // data is that link.
            assertTrue(webView.open(appLink))
            assertEquals(Uri.parse(appLink), started.nextStartedActivity.data)

            webView.bridge.openExternalBrowser("https://www.partner.example/world")
            val tab = started.nextStartedActivity
            // The bridge's external-browser call starts a plain view intent for the given url
            // instead of loading it in the web view.
            assertEquals(Intent.ACTION_VIEW to Uri.parse("https://www.partner.example/world"), tab.action to tab.data)

            // A relative path is resolved against the browser's own host and port before it is
            // loaded in place.
            webView.bridge.openInternalPage("/community/genuineQnA")
            assertEquals("https://www.app.example:8050/community/genuineQnA", webView.page.lastLoadedUrl)
            // The bridge's login call opens the login screen, checked by its button text.
            webView.bridge.logIn("chat")
            compose.passTime(1000)
            compose.onNodeWithText(app.getString(R.string.login_text_btn)).assertExists()
            compose.pressBack(main)
            // After back, the web view is looked up anew and its bridge closes the browser,
            // returning to the home page.
            screenWebView(main.activity()).bridge.closeWebView()
            compose.passTime(1000)
            assertEquals(HOME, shownPage(main.activity()))
        }
    }

    @Test
    fun linksOfHomeAndThisPageStartNoComponentTheyNameAndAMalformedOneIsOpenedAsItIs() {
        // An app-link intent uri that names one of this app's own components; the second uri below
        // names none.
        val named = "android-app://${app.packageName}#Intent;component=${app.packageName}/${ChatDetailActivity::class.java.name};end"
        val malformed = "android-app://${app.packageName}#Intent;S.room=1"
        val started = shadowOf(app)
        // Runs both links from a given web view, first from home and then from the browser page,
        // so both screens are held to the same rule.
        fun followBoth(webView: android.webkit.WebView) {
            webView.open(named)
            // The started intent carries no component, so a link cannot choose a component of the
            // app.
            assertEquals(null, started.nextStartedActivity.component)
            webView.open(malformed)
            // The malformed link is still started, with the raw uri as its data.
            assertEquals(Uri.parse(malformed), started.nextStartedActivity.data)
        }
        compose.startApp().use { main ->
            followBoth(screenWebView(main.activity()))
            // Leaves home for the browser, so the second run uses the browser's web view.
            assertTrue(screenWebView(main.activity()).open("https://www.partner.example/world"))
            compose.passTime(1000)
            followBoth(screenWebView(main.activity()))
        }
    }
}

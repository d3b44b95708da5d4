/*
 * Composes GenuineCommunityRoute on its own and wires each navigation callback to append a
 * formatted string to moves, so each test compares the recorded order with an expected list. The
 * web view helpers report the loaded page, offer URLs through open and call the page's bridge.
 * open returning true means the screen took the URL itself, and false means the URL loads in
 * place. Each test passes its own backStackEntryId. The debuggable test changes the application's
 * flags and runs Logger.init again, then restores both in finally so that later tests see a
 * release build.
 */
package com.milenex.genuinecommunity

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.utills.CommonData
import com.milenex.testing.bridge
import com.milenex.testing.composeHost
import com.milenex.testing.open
import com.milenex.testing.page
import com.milenex.testing.webView
import com.milenex.utils.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenuineCommunityScreenTest {
    /**
     * Not a rule by itself: composeHost wraps it, and that wrapper is the rule.
     */
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val main = "https://www.genuine-board.example:8050/community/mainList"
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty list.
     */
    private val moves = mutableListOf<String>()

    /**
     * The strings keep the arguments so that values and order can be compared; a review detail,
     * for example, is recorded as detail:PRODUCT_REVIEW:<url>.
     */
    private fun showTab(entryId: String) = compose.setContent {
        GenuineCommunityRoute(
            backStackEntryId = entryId,
            padding = PaddingValues(),
            reloadKey = 0,
            moveToCommunityDetail = { type, url -> moves += "detail:$type:$url" },
            moveToCommonWebView = { moves += "web:$it" },
            moveToMyPage = { moves += "myPage" },
            moveToLogin = { moves += "login" },
            moveToSignUp = { type, id -> moves += "signUp:$type:$id" },
            moveToCommunityWrite = { moves += "write:$it" },
        )
    }

    @Test
    fun theTabPageOpensBoardsInTheirDetailAndOtherPagesInTheBrowser() {
        // Logger is set up from the current context before the screen is composed; the version-bar
        // checks rely on this order.
        Logger.init(context)
        showTab("genuine-community-1")
        val webView = compose.webView()
        assertEquals(main, webView.page.lastLoadedUrl)
        // A release build shows no version bar.
        compose.onNodeWithText(CommonData.APP_VERSION).assertDoesNotExist()

        // A further page of the main list stays in the web view, so nothing is recorded.
        assertFalse(webView.open("$main?page=2"))
        val review = "https://www.genuine-board.example:8050/community/genuineProductReviewDetail?id=8"
        // A review detail URL goes to the detail callback with the type PRODUCT_REVIEW.
        assertTrue(webView.open(review))
        assertTrue(webView.open("https://www.genuine-board.example:8050/magazine/magazines"))
        webView.bridge.logIn("tab")
        // With no id the bridge records signUp:EMAIL: followed by an empty id.
        webView.bridge.signUp()
        webView.bridge.myPage()
        assertEquals(
            listOf(
                "detail:PRODUCT_REVIEW:$review", "web:https://www.genuine-board.example:8050/magazine/magazines",
                "login", "signUp:EMAIL:", "myPage",
            ),
            moves,
        )
    }

    @Test
    fun writingAsksAGuestToLogInAndOffersAMemberTheBoards() {
        showTab("genuine-community-2")
        val write = compose.onNodeWithContentDescription("4C 배포")
        write.performClick()
        compose.onNodeWithText(context.getString(R.string.common_no_login_message)).assertExists()

        // With login_flag set, the same button opens the board chooser instead of the login
        // prompt.
        HTSharedPreference.putSharedPreference(context, "login_flag", true)
        write.performClick()
        compose.onNodeWithText(context.getString(com.milenex.designsystem.R.string.community_write_text_dialog_tip)).performClick()
        // The guest's prompt recorded nothing, so the tip board's write:DEFINE_TIPS is the only
        // entry.
        assertEquals(listOf("write:DEFINE_TIPS"), moves)
    }

    @Test
    fun aDebuggableAppShowsTheVersionBar() {
        // Adds FLAG_DEBUGGABLE with or so that the other flags are kept; Logger must be
        // initialised again to pick up the change.
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        Logger.init(context)
        try {
            showTab("genuine-community-3")
            compose.onNodeWithText(CommonData.APP_VERSION).assertExists()
        } finally {
            // Clears only the debuggable bit by masking with its inverse, and initialises Logger
            // again, so the shared application context goes back to a release setup for later
            // tests.
            context.applicationInfo.flags = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
            Logger.init(context)
        }
    }
}

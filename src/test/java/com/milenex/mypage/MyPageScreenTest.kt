/*
 * Checks what the my-page tab shows for a signed-in user and for a guest, and where each of its
 * entries leads. The `open` helper taps an entry, lets a second of app time pass, captures the
 * result of a probe, and taps back. Because of that, every `open` call starts from my page, and
 * the calls can be chained in a list that is compared in one assertion. A probe is either `page`,
 * which returns the URL the activity currently shows, or `shows`, which reports whether a string
 * is on screen. The backend store is seeded before the app starts, so the first fetch already sees
 * the data.
 */
package com.milenex.mypage

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.openTab
import com.milenex.testing.passTime
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.Store

/** The my-page tab: the user's profile, points and activity, and where its items lead. */
@RunWith(RobolectricTestRunner::class)
class MyPageScreenTest {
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

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    /**
     * Gives true or false instead of failing the test, because some entries are expected to lead
     * to a screen that shows the text.
     */
    private fun shows(id: Int) = compose.onAllNodesWithText(text(id)).fetchSemanticsNodes().isNotEmpty()

    /** Taps [text] on my page and returns what the screen it opened shows, then goes back. */
    private fun <T> open(text: String, seen: () -> T): T {
        // `performScrollTo` brings an entry below the fold into view before the tap.
        compose.onNodeWithText(text).performScrollTo().tap()
        compose.passTime(1000)
        // The probe is evaluated before back is tapped, so it sees the opened screen; the back tap
        // then returns to my page for the next call.
        return seen().also {
            compose.onNodeWithContentDescription(text(R.string.scan_desc_back_button_icon)).tap()
            compose.passTime(1000)
        }
    }

    private fun text(id: Int): String = app.getString(id)

    /**
     * May be null when no web page is shown; the assertions below then compare against that value.
     */
    private fun page(main: ActivityScenario<MainActivity>) = shownPage(main.activity())

    @Test
    fun theUsersProfilePointsAndActivityShowAndTheGridOpensEachList() {
        // These profile fields are set before the app starts, so the page's full-info fetch
        // returns them; 1500 points is shown as "1500P".
        val user = signIn("mina").apply {
            birthyear = "1991"
            gender = "F"
            country = "KR"
            totalPoint = 1500
        }
        // The post is inserted while holding the store's lock, so the backend cannot read the map
        // mid-update; with one post by this user, the page's activity count is "1", which is
        // tapped below.
        synchronized(store) { store.posts[store.nextNo()] = Store.Post(store.nextNo(), 1, user.no, JsonObject(emptyMap()), emptyList(), store.now()) }
        compose.startApp().use { main ->
            compose.openTab(R.string.bottom_tab_desc_myPage)
            // The page fetches the user's full info and shows it.
            compose.waitUntil(10_000) {
                // Each check advances app time by 50 ms, so the fetch can finish while the wait
                // polls, for up to ten seconds.
                compose.passTime(50)
                compose.onAllNodes(hasText("1500P")).fetchSemanticsNodes().isNotEmpty()
            }
            // `onNodeWithText` fails if no node or more than one node carries the text, so each
            // value must be shown exactly once.
            for (shown in listOf("mina", "F", "KR", "-")) compose.onNodeWithText(shown).assertExists()

            val info = "https://www.service.example:8050/info"
            // The list's order fixes the tap order, and each result lines up with its place in the
            // expected list below: four pages, then the chat list's title.
            val opened = listOf(
                open("1") { page(main) },
                open(text(R.string.my_page_text_activity_buy)) { page(main) },
                open(text(R.string.my_page_text_community_sell)) { page(main) },
                open(text(R.string.my_page_text_activity_apply)) { page(main) },
                open(text(R.string.my_page_text_chat)) { shows(R.string.chat_list_title) },
            )
            // The expected list mixes URLs and a boolean, and equality holds only if every entry
            // matches in place.
            assertEquals(
                listOf(
                    "$info/myActivity?checkNo=0", "$info/purchaseHistory", "$info/myTrade.html?flag=3",
                    "$info/applicationDetails", true,
                ),
                opened,
            )
        }
    }

    @Test
    fun aGuestIsOfferedLoginAndSignUpAndTheListsAskForALoginFirst() {
        // No sign-in happens first, so the tab opens as a guest.
        compose.startApp().use { main ->
            compose.openTab(R.string.bottom_tab_desc_myPage)
            // Login and sign-up show their own screens; my scan and badges show the login form's
            // email hint; the notice board shows its web page; customer service shows its own
            // text.
            val opened = listOf(
                open(text(R.string.login_text_btn)) { shows(R.string.login_text_email_hint) },
                open(text(R.string.signup_input_text_signup_btn)) { shows(R.string.signup_text_all) },
                open(text(R.string.my_page_text_my_scan)) { shows(R.string.login_text_email_hint) },
                open(text(R.string.my_page_text_badge)) { shows(R.string.login_text_email_hint) },
                open(text(R.string.whole_text_bottom_menu_etc_notice)) { page(main) },
                open(text(R.string.whole_title_cs)) { shows(R.string.whole_text_customer_center_kakao) },
            )
            // The lists a user needs an account for open the login screen.
            assertEquals(listOf(true, true, true, true, "https://www.app-host.example:8050/service/notice", true), opened)
        }
    }
}

/*
 * Signs in a user, loads the activity list through the screen WebView's open, and checks which
 * links open a new page. The result of open tells whether a link is taken: the list itself and a
 * review post on its board are, another page of the list is not. Each opened page is then
 * confirmed with shownPage, and the @After clears UserInfo for the next test.
 */
package com.milenex.myactivity

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.milenex.data.UserInfo
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.open
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user's activity list, opened from its link on the home page. */
@RunWith(RobolectricTestRunner::class)
class MyActivityScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    @Test
    fun theActivityListStaysOnItsPagesAndOpensEachPostOnItsBoard() {
        signIn("actor")
        compose.startApp().use { main ->
            val list = "https://www.service-host.example:8050/info/myActivityList"
            // open returns true here, and the list becomes the page shown after the wait.
            assertTrue(screenWebView(main.activity()).open(list))
            compose.passTime(1000)
            // The screen's WebView is looked up again after the list has loaded, for the links
            // below.
            val webView = screenWebView(main.activity())
            assertEquals(list, shownPage(main.activity()))

            // A second page of the list gives false, so it opens no new page.
            assertFalse(webView.open("https://www.app-host.example:8050/info/myActivityList?page=2"))
            val review = "https://www.app-host.example:8050/community/genuineProductReview?no=12"
            assertTrue(webView.open(review))
            compose.passTime(1000)
            // The review post is now the page shown, with its board and number unchanged.
            assertEquals(review, shownPage(main.activity()))
        }
    }
}

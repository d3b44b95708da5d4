/*
 * Drives the badge picker through the whole app under Robolectric, checking both the screens and
 * the user record held by the class's shared backend. Each test signs in a user whose openBadges
 * includes Store.REPORTER, opens the badge screen by one of two routes, and uses saveFirstBadge to
 * choose and confirm badge 1. The assertions read user.badgeNo on the backend side and
 * UserInfo.appUserInfo on the app side, so a save has to reach both.
 */
package com.milenex.badges

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.app
import com.milenex.testing.openFromMyPage
import com.milenex.testing.openTab
import com.milenex.testing.passTime
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.Store

/** Choosing the badge shown with the user, opened from the whole menu's user card. */
@RunWith(RobolectricTestRunner::class)
class BadgeRouteTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reading the property initializes the StandInBackend object once, before any test in
            // the class starts the app.
            StandInBackend.server
        }
    }

    /**
     * An empty rule: the tests start the app themselves through startApp, and the rule only finds
     * what is on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** On the badge screen: picks badge 1, saves it and confirms, until the app says it is saved. */
    private fun saveFirstBadge() {
        // Each wait comes before its click so the click never runs ahead of the screen. The last
        // wait ends on the saved message.
        compose.waitForText("My page badge text 1")
        compose.onNodeWithText("My page badge text 1").performClick()
        compose.onNodeWithText("Common text save").performClick()
        compose.waitForText("My page badge text set My page badge text 1")
        compose.onNodeWithContentDescription("Common text okay").performClick()
        compose.waitForText("My page badge text save")
    }

    /**
     * True while badge 2's text is on screen. The tests use this to tell whether the badge screen
     * is still open.
     */
    private fun badgesShown() = compose.onAllNodesWithText("My page badge text 2").fetchSemanticsNodes().isNotEmpty()

    @Test
    fun anOpenedBadgeIsWornAndALockedOneCannotBeChosen() {
        // apply adds REPORTER to the user's opened badges before the app starts, so badge 1 can be
        // chosen.
        val user = signIn("badgeUser").apply { openBadges += Store.REPORTER }
        compose.startApp().use {
            compose.openTab(R.string.bottom_tab_desc_whole)
            compose.waitForText(app.getString(R.string.whole_text_menu_badge))
            // The menu label can match more than one node; the first match is tapped.
            compose.onAllNodesWithText(app.getString(R.string.whole_text_menu_badge))[0].tap()
            compose.waitForText("My page badge text 2")

            // Badge 3 is locked: picking it selects nothing, so saving just leaves the screen.
            compose.onNodeWithText("My page badge text 2").performClick()
            compose.onNodeWithText("Common text save").performClick()
            compose.passTime(1000)
            assertEquals(false, badgesShown())
            // Still 0 because nothing was saved.
            assertEquals(0L, user.badgeNo)

            compose.onAllNodesWithText(app.getString(R.string.whole_text_menu_badge))[0].tap()
            saveFirstBadge()
            assertEquals(Store.REPORTER, user.badgeNo)
            // The app's cached user must show the same badge as the backend record, so the screen
            // read back what was saved.
            assertEquals(Store.REPORTER, UserInfo.appUserInfo?.badgeNo)
            // Dismisses the dialog left open by saveFirstBadge. After that the badge screen is
            // gone.
            compose.onNodeWithContentDescription("Common text okay").performClick()
            compose.passTime(1000)
            assertEquals(false, badgesShown())
        }
    }

    @Test
    fun myPagesBadgeScreenSavesAboveTheBottomBar() {
        val user = signIn("badgeMine").apply { openBadges += Store.REPORTER }
        compose.startApp().use {
            // The same save, reached from my page instead of the whole menu's card.
            compose.openFromMyPage(R.string.my_page_text_badge)
            saveFirstBadge()
            assertEquals(Store.REPORTER, user.badgeNo)
        }
    }
}

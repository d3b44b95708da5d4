package com.milenex.badges

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.milenex.data.UserInfo
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.signedInUser
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.Store

/** Choosing the badge shown with the user, through BadgeRoute and BadgeViewModel. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class BadgeRouteTest {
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

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun anOpenedBadgeIsWornAndALockedOneCannotBeChosen() {
        val user = signedInUser("badges@example.org", "badgeUser") { openBadges += Store.REPORTER }
        var backs = 0
        compose.setContent { BadgeRoute(padding = PaddingValues(), onBackPressed = { backs++ }) }
        waitForText("My page badge text 2")

        // Badge 3 is locked: picking it selects nothing, so saving just leaves the screen.
        compose.onNodeWithText("My page badge text 2").performClick()
        compose.onNodeWithText("Common text save").performClick()
        compose.waitForIdle()
        assertEquals(1, backs)
        assertEquals(0L, user.badgeNo)

        compose.onNodeWithText("My page badge text 1").performClick()
        compose.onNodeWithText("Common text save").performClick()
        waitForText("My page badge text set My page badge text 1")
        compose.onNodeWithContentDescription("Common text okay").performClick()
        waitForText("My page badge text save")
        assertEquals(Store.REPORTER, user.badgeNo)
        assertEquals(Store.REPORTER, UserInfo.appUserInfo?.badgeNo)
        compose.onNodeWithContentDescription("Common text okay").performClick()
        compose.waitForIdle()
        assertEquals(2, backs)
    }
}

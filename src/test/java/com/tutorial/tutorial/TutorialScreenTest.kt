/*
 * Launches IntroActivity with the launcher intent on a first run and scrolls the tutorial's pager
 * to index 4. Tapping the complete button there must store INIT_TUTORIAL as true through
 * HTSharedPreference, remove the tutorial screen and start MainActivity. The started intent is
 * read from the application's shadow after the scenario closes.
 */
package com.tutorial.tutorial

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.IntroActivity
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import com.milenex.testing.app
import com.milenex.testing.launcherIntent
import com.milenex.testing.passTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first-run tutorial of the launcher's intro. */
@RunWith(RobolectricTestRunner::class)
class TutorialScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun text(id: Int) = app.getString(id)

    @Test
    fun theFirstLaunchPagesThroughTheGuideWhichMarksItselfSeenWhenDone() {
        ActivityScenario.launch<IntroActivity>(launcherIntent()).use {
            compose.waitForIdle()
            compose.onNodeWithText(text(R.string.whole_title_tutorial_1)).assertExists()
            compose.onNodeWithText(text(R.string.whole_text_tutorial_btn)).assertExists()
            // Scrolling straight to index 4 skips the pages between, and the third title must then
            // be on screen.
            compose.onNode(hasScrollToIndexAction()).performScrollToIndex(4)
            compose.onNodeWithText(text(R.string.whole_title_tutorial_3)).assertExists()
            // Every composed page shows the label of the settled one; the last page is the one shown.
            compose.onAllNodesWithText(text(R.string.whole_text_tutorial_btn_complete)).onLast().performClick()
            // 1.6 seconds pass so the completion's work, saving the flag and starting the next
            // activity, has run before the checks.
            compose.passTime(1600)

            assertTrue(HTSharedPreference.getSharedPreference(app, "INIT_TUTORIAL", false))
            compose.onNodeWithText(text(R.string.whole_title_tutorial_3)).assertDoesNotExist()
        }
        // Read after use has closed the scenario; the started intent stays recorded on the
        // application's shadow.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}

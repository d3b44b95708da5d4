package com.tutorial.tutorial

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.IntroScreen
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app guide the intro shows on the first launch. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class TutorialScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    private fun text(id: Int) = compose.activity.getString(id)

    @Test
    fun theFirstLaunchPagesThroughTheGuideWhichMarksItselfSeenWhenDone() {
        var homes = 0
        compose.setContent { IntroScreen(introViewModel = hiltViewModel(), loginViewModel = hiltViewModel()) { homes++ } }

        compose.onNodeWithText(text(R.string.whole_title_tutorial_1)).assertExists()
        compose.onNodeWithText(text(R.string.whole_text_tutorial_btn)).assertExists()
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(4)
        compose.onNodeWithText(text(R.string.whole_title_tutorial_3)).assertExists()
        // Every composed page shows the label of the settled one; the last page is the one shown.
        compose.onAllNodesWithText(text(R.string.whole_text_tutorial_btn_complete)).onLast().performClick()

        assertTrue(HTSharedPreference.getSharedPreference(compose.activity, "INIT_TUTORIAL", false))
        assertEquals(1, homes)
        compose.onNodeWithText(text(R.string.whole_title_tutorial_3)).assertDoesNotExist()
    }
}

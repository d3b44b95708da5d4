/*
 * Checks that DebouncedBackHandler turns two back presses 100 ms apart into one callback when its
 * debounce time is 500 ms. The composed screen puts a plain BackHandler underneath, so presses the
 * debounced handler lets through have somewhere to go. It keeps the isNavigating flag in its own
 * state and hands the setter back to the handler. The main clock is driven by hand, so the gap
 * between the presses is exact.
 */
package com.milenex.designsystem.component

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import org.junit.Assert.assertEquals
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebouncedBackHandlerTest {
    /**
     * This is not a rule on its own: the chain below runs it inside the step that registers its
     * activity.
     */
    private val composeRule = createComposeRule()

    // The compose rule's ComponentActivity is not in the app's manifest; declare it first.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager)
                .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(composeRule)

    @Test
    fun aSecondBackPressWithinTheWindowCountsOnce() {
        var backs = 0
        lateinit var dispatcher: OnBackPressedDispatcher
        // With auto-advance off, time moves only through advanceTimeBy, so the handler sees the
        // presses exactly 100 ms apart.
        composeRule.mainClock.autoAdvance = false
        composeRule.setContent {
            // The screen owns the navigating flag and feeds it back, as the screens do.
            dispatcher = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
            // The host under the screen (its NavHost) takes the presses the handler lets through.
            BackHandler {}
            var isNavigating by remember { mutableStateOf(false) }
            DebouncedBackHandler(
                isNavigating = isNavigating,
                onChangeNavigateState = { isNavigating = it },
                debounceTime = 500L,
            ) { backs++ }
        }

        // Presses go through the dispatcher on the UI thread, as a system back press does.
        composeRule.runOnUiThread { dispatcher.onBackPressed() }
        composeRule.mainClock.advanceTimeBy(100L)
        composeRule.runOnUiThread { dispatcher.onBackPressed() }
        // Advancing 1000 ms carries the clock well past the 500 ms window before the count is
        // read.
        composeRule.mainClock.advanceTimeBy(1_000L)

        // Only one of the two presses reached the callback.
        composeRule.runOnIdle { assertEquals(1, backs) }
    }
}

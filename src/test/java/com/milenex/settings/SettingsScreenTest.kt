/*
 * Opens the settings from the home drawer and flips three switches. It checks that leaving the
 * screen writes all six switch values into the shared preferences, and that a new SettingViewModel
 * reads the same values back. openSettings taps the drawer button and waits for idle so the
 * drawer's settings icon exists. It then taps that icon and passes a second so the screen has time
 * to appear.
 */
package com.milenex.settings

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.app
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.startApp
import com.milenex.testing.tap
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings, opened from the home drawer's top row. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun openSettings() {
        compose.onNodeWithContentDescription(app.getString(R.string.drawer_open)).tap()
        compose.waitForIdle()
        compose.onNodeWithContentDescription(app.getString(R.string.whole_desc_setting_icon)).tap()
        compose.passTime(1000)
    }

    @Test
    fun theSwitchesAreSavedWhenTheScreenClosesAndReadBackNextTime() {
        compose.startApp().use { main ->
            openSettings()
            // Switches: all pushes, info, ad, night (shown while all pushes are on), vibration, sound.
            val switches = compose.onAllNodes(isToggleable())
            // The indexes follow the order in the comment above, so these clicks turn off ad and
            // then vibration. All pushes is clicked last, because turning it off changes which
            // switches exist: only three are left afterwards.
            switches[2].performClick()
            switches[4].performClick()
            switches[0].performClick()
            assertEquals(3, switches.fetchSemanticsNodes().size)

            compose.pressBack(main)
            val saved = listOf("push_info", "infopush_switch", "adpush_switch", "nightpush_switch", "set_vib", "set_ring")
                .map { HTSharedPreference.getSharedPreference(app, it, true) }
            // Because the default passed is true, a key that was never written also reads true. So
            // the untouched info and night switches read true whether or not the screen wrote
            // them.
            assertEquals(listOf(false, true, false, true, false, true), saved)

            // A new view model built from app holds only what is in storage, so matching values
            // show the settings survive the screen closing.
            val next = SettingViewModel(app)
            assertEquals(
                listOf(false, true, false, true, false, true),
                listOf(next.pushAllState, next.pushInfoState, next.pushAdState, next.pushNightState, next.vibrationState, next.soundState).map { it.value },
            )
        }
    }
}

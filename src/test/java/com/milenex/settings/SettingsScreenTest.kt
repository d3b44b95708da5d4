package com.milenex.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    @Test
    fun theSwitchesAreSavedWhenTheScreenClosesAndReadBackNextTime() {
        var shown by mutableStateOf(true)
        compose.setContent { if (shown) SettingsRoute(padding = PaddingValues()) {} }
        // Switches: all pushes, info, ad, night (shown while all pushes are on), vibration, sound.
        val switches = compose.onAllNodes(isToggleable())
        switches[2].performClick()
        switches[4].performClick()
        switches[0].performClick()
        assertEquals(3, switches.fetchSemanticsNodes().size)

        shown = false
        compose.waitForIdle()
        val saved = listOf("push_info", "infopush_switch", "adpush_switch", "nightpush_switch", "set_vib", "set_ring")
            .map { HTSharedPreference.getSharedPreference(compose.activity, it, true) }
        assertEquals(listOf(false, true, false, true, false, true), saved)

        val next = SettingViewModel(compose.activity)
        assertEquals(
            listOf(false, true, false, true, false, true),
            listOf(next.pushAllState, next.pushInfoState, next.pushAdState, next.pushNightState, next.vibrationState, next.soundState).map { it.value },
        )
    }
}

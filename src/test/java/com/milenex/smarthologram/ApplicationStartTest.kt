package com.milenex.smarthologram

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.UserInfo
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.di.NetworkObserverEntryPoint
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The program's start: the Application's onCreate as Robolectric runs it, with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @Test
    fun startRestoresTheStoredLanguageAndUserAndTracksTheTaskRoot() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(EntryPointAccessors.fromApplication(app, NetworkObserverEntryPoint::class.java).networkObserver.isConnected.value)

        // A later start finds the language and the user that an earlier run stored.
        HTSharedPreference.putSharedPreference(app, "setting_language", "ko")
        HTSharedPreference.saveUserInfo(app, """{"appUserInfo":{"no":7,"userNickname":"neo"}}""")
        app.onCreate()
        assertEquals("ko", app.resources.configuration.locales[0].language)
        assertEquals("neo", UserInfo.fullUserInfo.value?.appUserInfo?.userNickname)

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(app.isAppStarted)
        assertFalse(app.wasAppForceKilled)
        // A second screen over the first stops it; the app stays in the foreground until both stop.
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        activity.pause().stop()
        assertFalse(app.isAppInBackground)
        second.pause().stop()
        assertTrue(app.isAppInBackground)
        activity.destroy()
        assertTrue(app.wasAppForceKilled)
        assertFalse(app.isAppStarted)
    }
}

/*
 * Robolectric tests of the intro activity launched from the launcher. They cover asking for
 * permissions, showing the tutorial only on the first start, the offline warning, opening the main
 * screen from a promotion notification, and a collection deep link that asks for a Naver login.
 * Later tests grant the permissions and set the tutorial flag first, so only the path under test
 * runs. Started activities are read from the application shadow; reading takes the entry, while
 * `peekNextStartedActivity` leaves it.
 */
package com.milenex.smarthologram

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.milenex.data.LoginType
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.main.MainActivity
import com.milenex.smarthologram.scan.ScanActivity
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.launcherIntent
import com.milenex.testing.observedConnectivity
import com.milenex.testing.openMain
import com.milenex.testing.passTime
import com.milenex.testing.webViews
import com.navercorp.nid.NaverIdLoginSDK
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import standin.backend.NaverAccount
import standin.backend.Store
import standin.backend.naverAccounts

/** The first start, from the launcher: permissions, the tutorial once, then the home page. */
@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun firstStartAsksThePermissionsShowsTheTutorialOnceAndOpensHomeWithItsStorage() {
        ActivityScenario.launch<IntroActivity>(launcherIntent()).use { intro ->
            compose.waitForIdle()
            // The shadow keeps the last permission request; both location and notification must be
            // in it.
            val asked = shadowOf(intro.activity()).lastRequestedPermission.requestedPermissions.toList()
            assertTrue(asked.containsAll(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)))
            // The first answer about location records the launch with the backend.
            fun launches() = StandInBackend.server.requests.count { it.endsWith("/api/app/auth/saveExeApp") }
            val before = launches()
            intro.onActivity {
                // Answers the request as the system would, with every asked permission granted.
                it.onRequestPermissionsResult(1000, asked.toTypedArray(), IntArray(asked.size) { PackageManager.PERMISSION_GRANTED })
            }
            // Each poll advances the main looper 100 ms so posted work runs, waiting up to ten
            // seconds for a new launch request.
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                launches() > before
            }

            compose.onNodeWithText(app.getString(R.string.whole_title_tutorial_1)).assertExists()
            compose.onNodeWithText(app.getString(R.string.whole_text_tutorial_btn)).performClick()
            // Gives the intro time after the tutorial button, so it can store the flag and move on
            // before the scenario closes.
            compose.passTime(1600)
        }
        // The tutorial flag is stored, which is what skips the tutorial on the next start.
        assertTrue(HTSharedPreference.getSharedPreference(app, "INIT_TUTORIAL", false))
        compose.openMain().use { main ->
            val home = webViews(main.activity()).single()
            assertEquals("https://www.service-host.example:8050/main/home", shadowOf(home).lastLoadedUrl)

            // When the page has finished and finds no "Lang" in its localStorage, the app fills it and reloads.
            shadowOf(home).webViewClient.onPageFinished(home, "https://www.service-host.example:8050/main/home")
            assertTrue(shadowOf(home).lastEvaluatedJavascript.contains("getItem('Lang')"))
            // Answering the storage read with "null" makes the app treat `Lang` as missing.
            shadowOf(home).lastEvaluatedJavascriptCallback.onReceiveValue("null")
            val storage = shadowOf(home).lastEvaluatedJavascript
            assertTrue(storage, storage.contains("localStorage.setItem('Lang'") && storage.contains("localStorage.setItem('DeviceUUID'"))
            // After writing the values the page is reloaded exactly once.
            assertEquals(1, shadowOf(home).reloadInvocations)
        }

        // The next start goes straight to the main screen without the tutorial.
        ActivityScenario.launch<IntroActivity>(launcherIntent()).use {
            compose.waitForIdle()
            compose.onNodeWithText(app.getString(R.string.whole_title_tutorial_1)).assertDoesNotExist()
            compose.passTime(1600)
        }
        // With the tutorial done, the intro starts the main screen directly.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun startedOfflineTheIntroWarnsAndOpensTheMainScreenOnce() {
        // Permissions granted and tutorial done beforehand, so only the offline path remains.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        HTSharedPreference.putSharedPreference(app, "INIT_TUTORIAL", true)
        val manager = observedConnectivity
        // Makes the default network inactive, so the intro starts offline.
        shadowOf(manager).setDefaultNetworkActive(false)
        try {
            ActivityScenario.launch<IntroActivity>(launcherIntent()).use {
                compose.waitForIdle()
                compose.onNodeWithText(app.getString(R.string.intro_desc_network_lost)).assertExists()
                // Reports a lost network to every registered callback, as the system would while
                // offline.
                shadowOf(manager).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
                compose.passTime(3000)
            }
        } finally {
            // Restored in `finally`, so later tests run with a network even if this one fails.
            shadowOf(manager).setDefaultNetworkActive(true)
        }
        // Drains every started activity; the main screen must appear exactly once despite both the
        // warning and the lost-network callbacks.
        assertEquals(1, generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun aPromotionNotificationOpensTheMainScreenWithItsPageAndMarksThePushToShow() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        HTSharedPreference.putSharedPreference(app, "INIT_TUTORIAL", true)
        // A launcher intent with the promotion flag and a path, as a promotion notification sends.
        val push = launcherIntent { putExtra("isPromotionNoti", true); putExtra("path", "/promotion/7") }
        ActivityScenario.launch<IntroActivity>(push).use { compose.passTime(3000) }
        val main = shadowOf(app).nextStartedActivity
        // The main screen receives the notification's path unchanged.
        assertEquals(MainActivity::class.java.name to "/promotion/7", main.component?.className to main.getStringExtra("path"))
        // The stored push flag becomes true, so the push can be shown later.
        assertTrue(HTSharedPreference.getSharedPreference(app, "save_push_fcm_visible", false))
    }

    @Test
    fun aNaverCollectionDeepLinkAsksForNaverLoginThenOpensTheScanner() {
        val store = StandInBackend.server.store
        store.addUser(
            Store.User(store.nextNo(), LoginType.NAVER.num, "naver-collect-1", null, "naver-collect-1",
                "collect@example.org", 1, "", 1, "en", "collector"),
        )
        // Maps a token to the Naver account of the user just added, and puts that token in the
        // SDK, so the login finds a stored user.
        store.naverAccounts["tok-collect"] = NaverAccount("naver-collect-1", "collect@example.org")
        NaverIdLoginSDK.signedInAccessToken = "tok-collect"
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        HTSharedPreference.putSharedPreference(app, "INIT_TUTORIAL", true)

        val deepLink = launcherIntent { putExtra("deeplink", "https://link.example/collect?company=naver") }
        ActivityScenario.launch<IntroActivity>(deepLink).use {
            compose.waitForIdle()
            // The deep link first shows the Naver login dialog.
            compose.onNodeWithText(app.getString(R.string.naver_login_dialog_desc)).assertExists()
            compose.onNodeWithContentDescription(app.getString(R.string.common_text_okay)).performClick()
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Peeks instead of taking the entry, so the check after the scenario closes can
                // still read the started activity.
                shadowOf(app).peekNextStartedActivity() != null
            }
        }
        compose.openMain().use {
            val scanner = shadowOf(app).nextStartedActivity
            assertEquals(ScanActivity::class.java.name, scanner.component?.className)
            // The scanner is started with the flag that marks the Naver collection.
            assertTrue(scanner.getBooleanExtra("fromNaverCollection", false))
        }
        // Clears the SDK token so later tests start with no Naver login.
        NaverIdLoginSDK.signedInAccessToken = null
    }
}

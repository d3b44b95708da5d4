/*
 * Drives MyFirebaseMessagingService under Robolectric against StandInBackend's server and the real
 * app. Before each test, a Firebase project of the test's own is set up, pushes are switched on in
 * preferences, and a fresh service is built. Each push is a RemoteMessage built from a Bundle and
 * handed straight to onMessageReceived. The results are read back from three places: the push
 * repository reached through the Hilt entry point, the shadow NotificationManager, or the server's
 * store. The token test polls with fake looper time passing, because the upload finishes off the
 * test thread.
 */
package com.milenex.smarthologram.service

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.RemoteMessage
import com.milenex.data.SystemCommonData
import com.milenex.data.notification.CKNBNotificationType
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.IntroActivity
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint
import com.milenex.testing.app
import com.milenex.testing.passTime
import com.milenex.testing.startApp
import com.milenex.testing.waitForText
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The push service as the host runs it: a push goes to the box and its notification opens it; a new token is sent. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    /**
     * Reads StandInBackend.server once before any test of the class, so whatever its first access
     * sets up is done before the service or the app reach it.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    /**
     * The empty rule hosts no activity of its own: startApp launches the real ones, and the rule
     * only supplies idling and waitUntil for them.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var service: MyFirebaseMessagingService

    @Before
    fun start() {
        // The app has no google-services values: a project of the test's own.
        FirebaseApp.clearInstancesForTest()
        // The instances are cleared first because initializeApp throws if a default FirebaseApp is
        // still left from an earlier test.
        FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("test-key").setProjectId("test").setGcmSenderId("1").build(),
        )
        // Stored before the service is created, so every test's push is handled with this
        // preference already on.
        HTSharedPreference.putSharedPreference(app, "push_info", true)
        // create() runs the service's onCreate before get() returns it, so the tests call its
        // callbacks on a created service.
        service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    }

    /** Other tests run without a Firebase project, as the app does. */
    @After
    fun stop() = FirebaseApp.clearInstancesForTest()

    /** A notification message with [data], as FCM hands it to the service. */
    private fun push(title: String, body: String, vararg data: Pair<String, String>) = RemoteMessage(
        Bundle().apply {
            // The gcm.n. keys give the message a notification part with a title and a body; each
            // data pair goes in under its bare key, so RemoteMessage reports it in its data map.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", title)
            putString("gcm.n.body", body)
            data.forEach { (key, value) -> putString(key, value) }
        },
    )

    /**
     * Looked up from the Application's Hilt component on every read instead of being held in a
     * field.
     */
    private val box get() = EntryPointAccessors.fromApplication(app, MyFirebaseEntryPoint::class.java).pushNotificationRepository()

    @Test
    fun aPushIsStoredUnreadWhereTheBoxReadsIt() {
        // All data values arrive as strings; the assertion below expects them parsed, e.g. "7"
        // becomes promotionId 7 and notificationType "1" becomes INNER_PROMOTION.
        service.onMessageReceived(
            push(
                "Launch event", "Take part", "notificationType" to "1", "promotionId" to "7", "promotionType" to "1",
                "startDate" to "2025-04-01 09:00:00", "endDate" to "2025-04-30", "historyNo" to "12", "pushTokenInfoNo" to "3",
            ),
        )

        // first() takes the flow's current list; single() fails if the push was stored zero times
        // or more than once.
        val item = runBlocking { box.fetchAllPushNotification().first() }.single()
        // The fields are compared as one list, so a mismatch shows them all at once; checkRead
        // false means a new push starts unread.
        assertEquals(listOf("Launch event", "Take part", CKNBNotificationType.INNER_PROMOTION, 7, false, 12, 3),
            listOf(item.title, item.contents, item.type, item.promotionId, item.checkRead, item.historyNo, item.pushTokenInfoNo))
    }

    @Test
    fun itsNotificationOpensTheAppOnThatPush() {
        // Only startDate is sent as data here, with no notificationType or promotion fields.
        service.onMessageReceived(push("Parcel", "Your parcel is on its way", "startDate" to "2025-05-01 10:00:00"))

        // single() requires exactly one posted notification; the shadow of its contentIntent keeps
        // the Intent the PendingIntent wraps.
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        val opens = shadowOf(posted.contentIntent).savedIntent
        // The notification opens IntroActivity, as a launcher tap does, not the box screen
        // directly.
        assertEquals(IntroActivity::class.java.name, opens.component?.className)
        // startApp runs the intro with that intent and then opens MainActivity, so the body text
        // appearing shows the push reached the screen the app lands on.
        compose.startApp(opens).use {
            compose.waitForText("Your parcel is on its way")
        }
    }

    @Test
    fun aNewTokenIsKeptAndSentToTheServer() {
        // Written before onNewToken, so the service already sees it set when it handles the token.
        HTSharedPreference.putSharedPreference(app, "KEY_LOCATION_PERMISSION_SELECTED", true)
        service.onNewToken("token-2")

        // The token is checked with no waiting, so it must be stored before onNewToken returns.
        assertEquals("token-2", HTSharedPreference.getSharedPreference(app, "FCM_TOKEN", ""))
        // A lambda, so every poll rereads the server's token entry for this device's id.
        val sent = { StandInBackend.server.store.pushTokens[SystemCommonData.getDeviceId(app)]?.fcmToken }
        // Each poll lets 50 ms of looper time pass; waitUntil fails the test if the server has not
        // got the token within 10,000 ms.
        compose.waitUntil(10_000) { compose.passTime(50); sent() == "token-2" }
    }
}

/*
 * Seeds one push notification on both sides: a push token and push history in the server store,
 * and a Room row written through the repository that Hilt provides. Both records share historyNo
 * and the token's no, which lets the app's read and link-click reports reach this push on the
 * server. The test then starts the app, opens the row from the notification box and checks the
 * detail text, the read flag on both sides, the click count and the page finally shown.
 */
package com.milenex.hiddentag.notificationdetail

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.milenex.data.SystemCommonData
import com.milenex.database.model.PushNotificationModel
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openNotifications
import com.milenex.testing.passTime
import com.milenex.testing.shownPage
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.Store

/** A stored notification's detail, opened from the box: loaded from Room, marked read, and its link logged and opened. */
@RunWith(RobolectricTestRunner::class)
class NotificationDetailTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val store get() = StandInBackend.server.store

    @Test
    fun theDetailLoadsFromRoomIsMarkedReadAndLogsItsLinkBeforeOpeningIt() {
        val deviceId = SystemCommonData.getDeviceId(app)
        // getOrPut reuses this device's token if the store already holds one, so the device keeps
        // a single token.
        val token = store.pushTokens.getOrPut(deviceId) { Store.PushToken(store.nextNo().toInt(), deviceId) }
        // Added to pushHistory so that the server can match the app's read and click reports to
        // this push.
        val push = Store.PushHistory(store.nextNo().toInt(), 0, token.no, deviceId, null).also { store.pushHistory += it }
        val repository = EntryPointAccessors.fromApplication(app, MyFirebaseEntryPoint::class.java).pushNotificationRepository()
        // runBlocking waits for the insert and returns the row id, which is used later to read the
        // row back.
        val id = runBlocking {
            repository.insertPushNotification(
                PushNotificationModel(
                    notificationType = 0, title = "Spring sale", contents = "Up to 30%\\nthis week", promotionId = null,
                    promotionType = null, startDate = "2025-03-01 10:00:00", endDate = "", imageUrl = null,
                    linkUrl = "https://shop.example/sale", historyNo = push.historyNo, pushTokenInfoNo = token.no,
                ),
            )
        }
        compose.startApp().use { main ->
            compose.openNotifications()
            compose.waitForText("Spring sale")
            compose.onNodeWithText("Spring sale").tap()

            // The stored contents hold a backslash followed by n, and the detail shows it as a
            // real line break.
            compose.waitForText("Up to 30%\nthis week")
            compose.eventually { push.read }
            // Reads Room's row once, through the flow's first value, to confirm the device side is
            // also marked read.
            assertTrue(runBlocking { repository.fetchPushNotificationById(id).first() }.checkRead)

            compose.onNodeWithText("https://shop.example/sale").tap()
            // The tap is logged to the server first; the time that passes next lets the page open
            // before it is checked.
            compose.eventually { push.linkClicks == 1 }
            compose.passTime(1000)
            assertEquals("https://shop.example/sale", shownPage(main.activity()))
        }
    }
}

package com.milenex.hiddentag.notificationdetail

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.SystemCommonData
import com.milenex.database.model.PushNotificationModel
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.waitFor
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.Store

/** A stored notification's detail: loaded from Room, marked read, and its link logged and opened. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class NotificationDetailTest {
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

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store get() = StandInBackend.server.store

    @Test
    fun theDetailLoadsFromRoomIsMarkedReadAndLogsItsLinkBeforeOpeningIt() {
        val deviceId = SystemCommonData.getDeviceId(context)
        val token = store.pushTokens.getOrPut(deviceId) { Store.PushToken(store.nextNo().toInt(), deviceId) }
        val push = Store.PushHistory(store.nextNo().toInt(), 0, token.no, deviceId, null).also { store.pushHistory += it }
        val repository = EntryPointAccessors.fromApplication(context, MyFirebaseEntryPoint::class.java).pushNotificationRepository()
        val id = runBlocking {
            repository.insertPushNotification(
                PushNotificationModel(
                    notificationType = 0, title = "Spring sale", contents = "Up to 30%\\nthis week", promotionId = null,
                    promotionType = null, startDate = "2025-03-01 10:00:00", endDate = "", imageUrl = null,
                    linkUrl = "https://shop.example/sale", historyNo = push.historyNo, pushTokenInfoNo = token.no,
                ),
            )
        }
        val opened = mutableListOf<String>()
        compose.setContent {
            NotificationDetailRoute(padding = PaddingValues(), notificationId = id, didTapLink = { opened += it }, onBackPressed = {})
        }

        compose.waitFor { compose.onAllNodes(hasText("Spring sale")).fetchSemanticsNodes().isNotEmpty() && push.read }
        compose.onNodeWithText("Up to 30%\nthis week").assertExists()
        assertTrue(runBlocking { repository.fetchPushNotificationById(id).first() }.checkRead)

        compose.onNodeWithText("https://shop.example/sale").performClick()
        assertEquals(listOf("https://shop.example/sale"), opened)
        compose.waitFor { push.linkClicks == 1 }
    }
}

package com.milenex.notificationlist

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.core.app.ApplicationProvider
import com.milenex.database.model.PushNotificationModel
import com.milenex.hiddentag.notificationdetail.NotificationDetailRoute
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.waitFor
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The notification box over the pushes stored in Room: unread until opened, and deleting. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class NotificationBoxTest {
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
    private val repository get() = EntryPointAccessors.fromApplication(context, MyFirebaseEntryPoint::class.java).pushNotificationRepository()

    private fun stored(title: String, startDate: String) = runBlocking {
        repository.insertPushNotification(
            PushNotificationModel(
                notificationType = 0, title = title, contents = "Contents of $title", promotionId = null, promotionType = null,
                startDate = startDate, endDate = "", imageUrl = null, linkUrl = null, historyNo = null, pushTokenInfoNo = null,
            ),
        )
    }

    @Test
    fun aStoredPushIsListedUnreadOpensItsDetailAndIsReadWhenTheBoxShowsAgain() {
        val id = stored("Spring sale", "2025-03-01 10:00:00")
        var openId by mutableStateOf<Long?>(null)
        lateinit var box: NotificationViewModel
        compose.setContent {
            box = hiltViewModel()
            val shown = openId
            if (shown == null) {
                NotificationListRoute(
                    vm = box, padding = PaddingValues(), onNavigateUp = {}, navigateToLogin = {},
                    navigateToNotificationDetail = { openId = it }, navigateToPromotionParticipate = {}, navigateToPromotionLanding = {},
                )
            } else {
                NotificationDetailRoute(padding = PaddingValues(), notificationId = shown, didTapLink = {}, onBackPressed = { openId = null })
            }
        }

        compose.waitFor { box.notifications.value.isNotEmpty() }
        assertEquals(listOf(false), box.notifications.value.map { it.checkRead })
        compose.onNodeWithText("Spring sale").performClick()
        assertEquals(id, openId)
        compose.waitFor { compose.onAllNodes(hasText("Contents of Spring sale")).fetchSemanticsNodes().isNotEmpty() }

        compose.runOnUiThread { openId = null }
        compose.waitFor { box.notifications.value.singleOrNull()?.checkRead == true }
    }

    @Test
    fun oneNotificationOrAllAreDeletedAfterConfirming() {
        stored("First", "2025-03-01 10:00:00")
        stored("Second", "2025-03-02 10:00:00")
        stored("Third", "2025-03-03 10:00:00")
        lateinit var box: NotificationViewModel
        compose.setContent {
            box = hiltViewModel()
            NotificationListRoute(
                vm = box, padding = PaddingValues(), onNavigateUp = {}, navigateToLogin = {},
                navigateToNotificationDetail = {}, navigateToPromotionParticipate = {}, navigateToPromotionLanding = {},
            )
        }
        compose.waitFor { box.notifications.value.size == 3 }
        assertEquals(listOf("Third", "Second", "First"), box.notifications.value.map { it.title })

        compose.onNodeWithText("Second").performTouchInput { longClick() }
        compose.onNodeWithText("Notification text delete context").assertExists()
        compose.onNodeWithContentDescription("Common text okay").performClick()
        compose.waitFor { box.notifications.value.map { it.title } == listOf("Third", "First") }

        compose.onNodeWithText("Notification text all delete").performClick()
        compose.onNodeWithContentDescription("Common text cancel").performClick()
        assertEquals(2, box.notifications.value.size)
        compose.onNodeWithText("Notification text all delete").performClick()
        compose.onNodeWithContentDescription("Common text okay").performClick()
        compose.waitFor { compose.onAllNodes(hasText("Notification text empty")).fetchSemanticsNodes().isNotEmpty() }
    }
}

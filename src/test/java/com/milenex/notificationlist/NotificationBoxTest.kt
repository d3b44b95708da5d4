/*
 * Checks the notification box, which lists the push notifications stored in the Room database.
 * Each test inserts pushes through the repository from the Hilt entry point before starting the
 * app, so the box finds them on its first load. The first test reads a push's read flag straight
 * from the repository: it is false while listed and true once its detail has been opened and the
 * box shows again. The second test deletes one item after confirming, checks that cancelling
 * "delete all" keeps the rest, and then confirms "delete all", which leaves the empty-box text.
 */
package com.milenex.notificationlist

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import com.milenex.database.model.PushNotificationModel
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openNotifications
import com.milenex.testing.pressBack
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

/** The notification box over the pushes stored in Room, opened from the whole menu's bell. */
@RunWith(RobolectricTestRunner::class)
class NotificationBoxTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The repository is looked up from the application's Hilt components on every access, so each
     * call uses the app's own instance.
     */
    private val repository get() = EntryPointAccessors.fromApplication(app, MyFirebaseEntryPoint::class.java).pushNotificationRepository()

    /**
     * Blocks until the insert completes and returns its result, which is used as the row's id for
     * `read`.
     */
    private fun stored(title: String, startDate: String) = runBlocking {
        repository.insertPushNotification(
            PushNotificationModel(
                notificationType = 0, title = title, contents = "Contents of $title", promotionId = null, promotionType = null,
                startDate = startDate, endDate = "", imageUrl = null, linkUrl = null, historyNo = null, pushTokenInfoNo = null,
            ),
        )
    }

    /**
     * Takes only the first value the flow emits, which is the row's current state, and returns its
     * read flag.
     */
    private fun read(id: Long) = runBlocking { repository.fetchPushNotificationById(id).first() }.checkRead

    /**
     * Gives false rather than failing when no node shows the text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aStoredPushIsListedUnreadOpensItsDetailAndIsReadWhenTheBoxShowsAgain() {
        val id = stored("Spring sale", "2025-03-01 10:00:00")
        compose.startApp().use { main ->
            compose.openNotifications()
            compose.waitForText("Spring sale")
            // A stored push starts out unread while it is listed.
            assertEquals(false, read(id))
            compose.onNodeWithText("Spring sale").tap()
            compose.waitForText("Contents of Spring sale")

            // Going back from the detail to the box is what brings the list up again, and the flag
            // is checked only after that.
            compose.pressBack(main)
            compose.waitForText("Spring sale")
            assertTrue(read(id))
        }
    }

    @Test
    fun oneNotificationOrAllAreDeletedAfterConfirming() {
        // The start dates rise by one day, so "Third" is the newest and "First" the oldest.
        stored("First", "2025-03-01 10:00:00")
        stored("Second", "2025-03-02 10:00:00")
        stored("Third", "2025-03-03 10:00:00")
        compose.startApp().use {
            compose.openNotifications()
            compose.waitForText("Third")
            // The filter keeps the fixed order of the names and only drops those not shown, so
            // this lambda says which items remain, not in what order they are listed.
            val titles = { listOf("Third", "Second", "First").filter(::shown) }
            assertEquals(listOf("Third", "Second", "First"), titles())
            // Newest first.
            assertTrue(
                compose.onAllNodesWithText("Third").fetchSemanticsNodes()[0].boundsInRoot.top <
                    compose.onAllNodesWithText("First").fetchSemanticsNodes()[0].boundsInRoot.top,
            )

            // A long press offers to delete just this item, and the okay button confirms it.
            compose.onNodeWithText("Second").performTouchInput { longClick() }
            compose.onNodeWithText("Notification text delete context").assertExists()
            compose.onNodeWithContentDescription("Common text okay").tap()
            // Deletion is awaited by polling, because the list changes only after the database
            // write.
            compose.eventually { titles() == listOf("Third", "First") }

            compose.onNodeWithText("Notification text all delete").tap()
            // Cancelling the delete-all dialog must keep both remaining items.
            compose.onNodeWithContentDescription("Common text cancel").tap()
            compose.waitForIdle()
            assertEquals(listOf("Third", "First"), titles())
            compose.onNodeWithText("Notification text all delete").tap()
            compose.onNodeWithContentDescription("Common text okay").tap()
            // After the confirmed delete-all, the box shows its empty text.
            compose.waitForText("Notification text empty")
        }
    }
}

/*
 * Covers a promotion push opened from the notification box, along two paths. pushed seeds the
 * server's promotion and its push for this device, bound to a user, plus the matching Room row.
 * Each test then starts the app, opens the box and taps the entry. The first test fills the entry
 * form and shows that submission is refused until both consents are ticked, then checks the
 * landing URL built from the form. The second stores an entry on the server first, shows that a
 * logged-out tap leads to login, and that after logging in again the tap goes straight to the
 * landing page with the stored entry.
 */
package com.milenex.hiddentag.promotionparticipate

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.database.model.PushNotificationModel
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openNotifications
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.Store

/** A promotion push in the notification box (the whole menu's bell): its entry form and its landing page. */
@RunWith(RobolectricTestRunner::class)
class InnerPromotionParticipateTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reads the server once before any test so that it exists before the app starts.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val store get() = StandInBackend.server.store
    /**
     * A getter, so each use resolves the repository from the application's Hilt entry point.
     */
    private val repository get() = EntryPointAccessors.fromApplication(app, MyFirebaseEntryPoint::class.java).pushNotificationRepository()

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    /** The promotion's push as the server sends it to this device, and its row in the box. */
    private fun pushed(userNo: Long): Pair<Store.PushHistory, Long> {
        val deviceId = SystemCommonData.getDeviceId(app)
        // nextNo gives the promotion a fresh number, and the later push and Room row refer to it.
        val promotion = store.addPromotion(Store.Promotion(store.nextNo().toInt(), "Launch event", "Client", 1, Store.PUSH, 1, emptySet()))
        // Binding this device's token to userNo lets the inner promotion push reach this device
        // for that user.
        store.pushTokens.getOrPut(deviceId) { Store.PushToken(store.nextNo().toInt(), deviceId) }.userMasterNo = userNo
        // first picks this device's history row and throws if the push did not reach the device.
        val push = store.pushInnerPromotion(promotion.no).first { it.deviceImei == deviceId }
        // The Room row shares historyNo and pushTokenInfoNo with the server's push and names the
        // promotion by promotionId, so opening it reports against that push.
        val id = runBlocking {
            repository.insertPushNotification(
                PushNotificationModel(
                    notificationType = 1, title = "Launch event", contents = "Take part", promotionId = promotion.no,
                    promotionType = 1, startDate = "push-${push.historyNo}", endDate = LocalDate.now().plusDays(7).toString(),
                    imageUrl = null, linkUrl = null, historyNo = push.historyNo, pushTokenInfoNo = push.pushTokenInfoNo,
                ),
            )
        }
        // Returns the server push for polling its flags, and the Room row id for reading the row
        // back.
        return push to id
    }

    @Test
    fun theFormOpensReadAndSendsTheEntryToTheLandingPageOnlyWhenComplete() {
        val user = signIn("entrant")
        val (push, id) = pushed(user.no)
        compose.startApp().use { main ->
            compose.openNotifications()
            compose.waitForText("Launch event")
            compose.onNodeWithText("Launch event").tap()

            // Opening the promotion marks it read on the device and on the server.
            compose.waitForText("참여하기")
            // Read is checked on the server push and on the Room row.
            compose.eventually { push.read }
            assertTrue(runBlocking { repository.fetchPushNotificationById(id).first() }.checkRead)

            // Only enabled text fields are taken, which leaves out the read-only birthday field,
            // so the three fields are filled in screen order.
            val fields = compose.onAllNodes(hasSetTextAction() and isEnabled())
            fields[0].performTextInput("Kim Mina")
            fields[1].performTextInput("01012345678")
            fields[2].performTextInput("Seoul 1")
            // The birthday from its picker (a tap on its read-only field): the 15th of the month it opens on.
            compose.onNode(isNotEnabled() and hasClickAction()).tap()
            // Day buttons whose text contains " 15, " are matched, and the first one is the 15th
            // of the month the picker shows.
            compose.onAllNodes(hasText(" 15, ", substring = true) and hasClickAction())[0].performClick()
            compose.onNodeWithText("Common text okay").performClick()
            // The expected text assumes the picker opens on the current month, so it is the 15th
            // of this month in ISO form, yyyy-MM-15.
            val birthday = LocalDate.now().withDayOfMonth(15).format(DateTimeFormatter.ISO_LOCAL_DATE)
            compose.onNodeWithText(birthday).assertExists()
            val consents = compose.onAllNodes(isToggleable())
            // Ticks only the first consent, which leaves the third-party consent unticked.
            consents[0].performScrollTo().performClick()

            // The third-party consent is missing: the form is refused.
            compose.onNodeWithText("참여하기").performScrollTo().tap()
            // Time passes so that an accepted submit would have navigated by now.
            compose.passTime(500)
            compose.onNodeWithText("참여하기").assertExists()
            // The != true comparison lets a null page pass as well as any page other than the
            // landing page.
            assertTrue(shownPage(main.activity())?.contains("pushPromotionLanding") != true)

            consents[1].performScrollTo().performClick()
            compose.onNodeWithText("참여하기").performScrollTo().tap()
            compose.eventually { shownPage(main.activity())?.contains("pushPromotionLanding") == true }
            // Spaces in the name and address become %20, userBirthYear carries the full ISO date
            // from the picker, and the device id and user number close the query.
            assertEquals(
                "https://promotion.example:70/pushPromotionLanding?promotionInfoNo=${push.promotionNo}&userName=Kim%20Mina&" +
                    "userBirthYear=$birthday&userAddress=Seoul%201&userContact=01012345678&appGubun=1&" +
                    "deviceImei=${SystemCommonData.getDeviceId(app)}&gps=0.0000000;0.0000000&userMasterNo=${user.no}",
                shownPage(main.activity()),
            )
        }
    }

    @Test
    fun anEnteredPromotionOpensItsLandingPageAndAGuestIsSentToLogin() {
        val user = signIn("entered")
        val (push, _) = pushed(user.no)
        // Records an entry on the server for this user before the app starts, so a member's tap
        // should skip the form.
        store.participateInner(push.promotionNo, push.deviceImei, user.no, "Kim Mina", "1990", "Seoul 1", "01012345678")
        compose.startApp().use { main ->
            compose.openNotifications()
            compose.waitForText("Launch event")

            // Keeps the access token so that the login can be restored after the logout below.
            val token = HTSharedPreference.getSharedPreference(app, "accessToken", "")
            // Logging out after the box is shown makes the next tap a guest's, which leads to the
            // login screen.
            HTSharedPreference.putLogoutSharedPreference(app)
            compose.onNodeWithText("Launch event").tap()
            compose.waitForText("Login text email hint")
            compose.pressBack(main)

            // Restores the login preferences with the saved token, after which the box shows the
            // entry again.
            HTSharedPreference.putLoginSharedPreference(app, user.no.toString(), token, 1)
            compose.waitForText("Launch event")
            compose.onNodeWithText("Launch event").tap()
            // Both conditions are polled together, since the landing page and the server's read
            // flag may arrive in either order.
            compose.eventually { shownPage(main.activity())?.contains("pushPromotionLanding") == true && push.read }
            val page = shownPage(main.activity())!!
            // The page is passed as the failure message, so a failed check shows the real URL; the
            // birth year 1990 comes from the stored entry.
            assertTrue(page, page.startsWith("https://promotion.example:70/pushPromotionLanding?promotionInfoNo=${push.promotionNo}&userName=Kim%20Mina&"))
            assertTrue(page, page.contains("userBirthYear=1990&userAddress=Seoul%201&userContact=01012345678&"))
        }
    }
}

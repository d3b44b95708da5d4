/*
 * Drives MainActivity through the shared helpers from com.milenex.testing. Each test signs in if
 * needed, starts the app with startApp, acts on Compose nodes, web view clients or intents, and
 * checks what is shown or started. Screens are found by string resources, web content by the URL
 * that shownPage reports, and activities the app launches by Robolectric's record of started
 * activities. Push records are written through the app's own Hilt repository before launch, so the
 * app finds them when it starts.
 */
package com.milenex.smarthologram.main

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.milenex.chatdetail.ChatDetailActivity
import com.milenex.data.TradeChatRoomDto
import com.milenex.data.notification.CKNBNotificationType
import com.milenex.database.model.PushNotificationModel
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.launcherIntent
import com.milenex.testing.observedConnectivity
import com.milenex.testing.openFromDrawer
import com.milenex.testing.openFromMyPage
import com.milenex.testing.openFromWhole
import com.milenex.testing.openTab
import com.milenex.testing.pageRequest
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import com.milenex.testing.webViews
import com.pelrazo.distributionaar.views.DistributionActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The main screen as a user reaches it from the launcher: the home page, the tabs, the menus. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Must run before the app is created; see StandInBackend.
            StandInBackend.server
        }

        /**
         * The URL the home tab shows at start and after a return to the start of the home graph.
         */
        const val HOME = "https://www.service-host.example:8050/main/home"
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Texts come from the app's resources, so the checks follow whatever locale Robolectric uses.
     */
    private fun text(id: Int) = app.getString(id)

    @Test
    fun losingTheConnectionShowsTheNetworkDialogOnHome() {
        compose.startApp().use {
            compose.onNodeWithText(text(R.string.common_dialog_no_internet_text)).assertDoesNotExist()
            // Tells every registered network callback that a network was lost; the same Network
            // instance is handed to each callback.
            shadowOf(observedConnectivity).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
            compose.passTime(1000)
            compose.onNodeWithText(text(R.string.common_dialog_no_internet_text)).assertExists()
        }
    }

    @Test
    fun backTwiceOnHomeAsksToLeave() {
        compose.startApp().use { main ->
            main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
            compose.onNodeWithText(text(R.string.common_text_dialog_exit)).assertDoesNotExist()
            main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
            compose.onNodeWithText(text(R.string.common_text_dialog_exit)).assertExists()
        }
    }

    @Test
    fun homeFloatingButtonsAndDrawerReachTheirScreens() {
        compose.startApp().use { main ->
            compose.onNodeWithContentDescription(text(R.string.whole_text_bottom_menu_service_distribution)).performClick()
            // Robolectric records the launch instead of running DistributionActivity, so only the
            // intent's target class is checked. nextStartedActivity also removes that intent from
            // the queue.
            assertEquals(DistributionActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

            compose.onNodeWithContentDescription(text(R.string.whole_text_bottom_menu_cs_partnership)).performClick()
            compose.passTime(1000)
            compose.onNodeWithText(text(R.string.whole_title_customer_center_partnership)).assertExists()
            // Returns to home, so the drawer is opened from the home screen.
            compose.pressBack(main)

            compose.openFromDrawer(R.string.whole_text_bottom_menu_newspaper_news)
            assertEquals("https://www.service-host.example:8050/magazine/magazines", shownPage(main.activity()))
        }
    }

    @Test
    fun aLinkOnTheHomePageOpensItsScreenAndTheHomeTabLeadsBack() {
        compose.startApp().use { main ->
            val home = webViews(main.activity()).single()
            val ranking = "https://www.service-host.example:8050/pages/genuineBrandRanking"
            // Calls the home web view's client as a link tap in the page would. A result of true
            // means the app handled the URL itself instead of letting the web view load it.
            assertTrue(shadowOf(home).webViewClient.shouldOverrideUrlLoading(home, pageRequest(ranking)))
            compose.passTime(1000)
            assertEquals(ranking, shownPage(main.activity()))

            // A tap on the tab shown takes its graph back to its start.
            compose.openTab(R.string.bottom_tab_desc_home)
            assertEquals(HOME, shownPage(main.activity()))
        }
    }

    /**
     * The bar counts as shown while any node carries the home tab's description.
     * fetchSemanticsNodes returns an empty list rather than failing when there is none.
     */
    private fun barShown(): Boolean =
        compose.onAllNodesWithContentDescription(text(R.string.bottom_tab_desc_home)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun eachTabOpensAndTheBarAndScanButtonFollowTheScreen() {
        compose.startApp().use { main ->
            assertTrue(barShown())
            // With the bar up, two nodes carry the scan description: the bar's tab and the scan
            // button.
            assertEquals(2, compose.onAllNodesWithContentDescription(text(R.string.bottom_tab_desc_scan)).fetchSemanticsNodes().size)

            compose.openTab(R.string.bottom_tab_desc_myPage)
            compose.onNodeWithText(text(R.string.whole_text_menu_my_page)).assertExists()
            assertTrue(barShown())

            // The whole menu is a page of its own: it hides the bar; back returns home.
            compose.openTab(R.string.bottom_tab_desc_whole)
            compose.onNodeWithText(text(R.string.whole_title)).assertExists()
            assertTrue(!barShown())
            compose.pressBack(main)
            assertEquals(HOME, shownPage(main.activity()))
            assertTrue(barShown())

            compose.openTab(R.string.bottom_tab_desc_genuineCommunity)
            assertTrue(barShown())

            // The scanner takes the whole screen: bar and scan button hide.
            compose.openTab(R.string.bottom_tab_desc_scan)
            assertTrue(!barShown())
            // assertCountEquals(0) checks that both scan nodes are gone, not just one of them.
            compose.onAllNodesWithContentDescription(text(R.string.bottom_tab_desc_scan)).assertCountEquals(0)
        }
    }

    @Test
    fun theWholeMenuAndMyPageReachTheirScreens() {
        // The user is signed in before the app starts, so MainActivity opens with that user.
        signIn("neo")
        compose.startApp().use { main ->
            compose.openFromWhole(R.string.whole_text_bottom_menu_event_list)
            assertEquals("https://www.service-host.example:8050/event/eventList", shownPage(main.activity()))
            compose.onNodeWithContentDescription(text(R.string.scan_desc_back_button_icon)).tap()
            compose.passTime(1000)
            compose.onNodeWithContentDescription(text(R.string.whole_desc_setting_icon)).tap()
            compose.passTime(1000)
            compose.onNodeWithText(text(R.string.setting_title)).assertExists()

            // Two back presses leave the settings screen and then the whole menu before My Page is
            // opened.
            compose.pressBack(main)
            compose.pressBack(main)
            compose.openFromMyPage(R.string.my_page_text_my_scan)
            assertEquals("https://www.labelinfo.example:8050/info/myProduct", shownPage(main.activity()))
        }
    }

    private fun storePush(type: CKNBNotificationType, title: String, contents: String, startDate: String): Long =
        runBlocking {
            EntryPointAccessors.fromApplication(app, MyFirebaseEntryPoint::class.java).pushNotificationRepository()
                .insertPushNotification(
                    PushNotificationModel(
                        notificationType = type.value, title = title, contents = contents, promotionId = 11,
                        promotionType = 0, startDate = startDate, endDate = "2099-12-31", imageUrl = null,
                        linkUrl = null, historyNo = 3, pushTokenInfoNo = 5,
                    ),
                )
        }

    /**
     * A launcher intent flagged as opened from a notification. Tests pass the same title, contents
     * and start date they stored with storePush.
     */
    private fun notificationIntent(title: String, contents: String, startDate: String) = launcherIntent {
        putExtra("hasCknbNotification", true)
        putExtra("notificationTitle", title)
        putExtra("notificationContents", contents)
        putExtra("startDate", startDate)
    }

    @Test
    fun aPushOpenedFromItsNotificationReachesItsDetailOrPromotionPage() {
        storePush(CKNBNotificationType.NORMAL, "Parcel", "Your parcel is on its way", "2024-05-01 10:00:00")
        // A NORMAL push shows its contents once the app is up.
        compose.startApp(notificationIntent("Parcel", "Your parcel is on its way", "2024-05-01 10:00:00")).use {
            compose.waitForText("Your parcel is on its way")
        }

        // The first scenario is closed before this second start. The promotion push leads to a
        // page whose text is awaited instead of the push's contents.
        storePush(CKNBNotificationType.INNER_PROMOTION, "Draw", "Join the draw", "2024-05-02 10:00:00")
        compose.startApp(notificationIntent("Draw", "Join the draw", "2024-05-02 10:00:00")).use {
            compose.waitForText("개인정보수집 동의")
        }
    }

    @Test
    fun aChatPushOpensTheChatRoom() {
        val push = launcherIntent {
            // Both values are String extras, not Boolean or Int extras.
            putExtra("isChatting", "true")
            putExtra("chat_gubun", "1")
            putExtra("TradeDto", TradeChatRoomDto())
        }
        compose.startApp(push).use {
            // The app opens the chat room by itself on start, and the test checks the intent it
            // queued. The chat_gubun value is passed on, chat_noti is added as true, and the
            // TradeDto extra is carried over as a Serializable.
            val room = shadowOf(app).nextStartedActivity
            assertEquals(ChatDetailActivity::class.java.name, room.component?.className)
            assertEquals("1", room.getStringExtra("chat_gubun"))
            assertTrue(room.getBooleanExtra("chat_noti", false))
            assertTrue(room.getSerializableExtra("TradeDto") is TradeChatRoomDto)
        }
    }
}

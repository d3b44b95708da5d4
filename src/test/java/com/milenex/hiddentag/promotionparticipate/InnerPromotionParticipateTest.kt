package com.milenex.hiddentag.promotionparticipate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.data.request.ParticipatePromotion
import com.milenex.database.model.PushNotificationModel
import com.milenex.notificationlist.NotificationListRoute
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.fcm.di.MyFirebaseEntryPoint
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.waitFor
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.Store

/**
 * An in-app promotion pushed to this device, opened from the notification box: read marks, the
 * form and its rules, and the landing page.
 */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class InnerPromotionParticipateTest {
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
    private val userNo by lazy { store.nextNo() }
    private val repository get() = EntryPointAccessors.fromApplication(context, MyFirebaseEntryPoint::class.java).pushNotificationRepository()

    private sealed interface Screen
    private object Box : Screen
    private class Form(val id: Long) : Screen
    private class Landing(val data: ParticipatePromotion) : Screen

    private var screen: Screen by mutableStateOf(Box)
    private var sentToLogin = 0
    private lateinit var form: PromotionParticipateViewModel

    @Before
    fun login() {
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = userNo)))
        HTSharedPreference.putLoginSharedPreference(context, userNo.toString(), "token", 1)
    }

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    /** The promotion's push as the server sends it to this device, and its row in the box. */
    private fun pushed(): Pair<Store.PushHistory, Long> {
        val deviceId = SystemCommonData.getDeviceId(context)
        val promotion = store.addPromotion(Store.Promotion(store.nextNo().toInt(), "Launch event", "Client", 1, Store.PUSH, 1, emptySet()))
        store.pushTokens.getOrPut(deviceId) { Store.PushToken(store.nextNo().toInt(), deviceId) }.userMasterNo = userNo
        val push = store.pushInnerPromotion(promotion.no).first { it.deviceImei == deviceId }
        val id = runBlocking {
            repository.insertPushNotification(
                PushNotificationModel(
                    notificationType = 1, title = "Launch event", contents = "Take part", promotionId = promotion.no,
                    promotionType = 1, startDate = "push-${push.historyNo}", endDate = LocalDate.now().plusDays(7).toString(),
                    imageUrl = null, linkUrl = null, historyNo = push.historyNo, pushTokenInfoNo = push.pushTokenInfoNo,
                ),
            )
        }
        return push to id
    }

    private fun host() = compose.setContent {
        when (val s = screen) {
            is Box -> NotificationListRoute(
                padding = PaddingValues(),
                onNavigateUp = {},
                navigateToLogin = { sentToLogin++ },
                navigateToNotificationDetail = {},
                navigateToPromotionParticipate = { screen = Form(it) },
                navigateToPromotionLanding = { screen = Landing(it) },
            )
            is Form -> {
                form = hiltViewModel()
                InnerPromotionParticipateRoute(
                    model = form, padding = PaddingValues(), notificationId = s.id, moveToLogin = {},
                    moveToPromotionResult = { screen = Landing(it) }, onClickTerms = {}, onBackPressed = {},
                )
            }
            is Landing -> with(s.data) {
                InnerPromotionResultRoute(
                    padding = PaddingValues(), promotionInfoNo = promotionInfoNo.toString(), pushTokenInfoNo = pushTokenInfoNo,
                    userAddress = userAddress, userBirthYear = userBirthYear, userContact = userContact,
                    userMasterNo = userMasterNo, userName = userName, gpsData = gpsData, onBackPressed = {},
                )
            }
        }
    }

    private fun webView(view: View = compose.activity.window.decorView): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theFormOpensReadAndSendsTheEntryToTheLandingPageOnlyWhenComplete() {
        val (push, id) = pushed()
        host()
        compose.waitFor { compose.onAllNodes(androidx.compose.ui.test.hasText("Launch event")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Launch event").performClick()

        // Opening the promotion marks it read on the device and on the server.
        compose.waitFor { screen is Form && push.read }
        assertTrue(runBlocking { repository.fetchPushNotificationById(id).first() }.checkRead)

        val fields = compose.onAllNodes(hasSetTextAction() and isEnabled())
        fields[0].performTextInput("Kim Mina")
        fields[1].performTextInput("01012345678")
        fields[2].performTextInput("Seoul 1")
        compose.runOnUiThread { form.changeInputBirthday("1990-01-05") }
        val consents = compose.onAllNodes(isToggleable())
        consents[0].performScrollTo().performClick()

        // The third-party consent is missing: the form is refused.
        compose.onNodeWithText("참여하기").performScrollTo().performClick()
        Thread.sleep(300)
        compose.waitForIdle()
        assertTrue(screen is Form && form.promotionResultData.value == null)

        consents[1].performScrollTo().performClick()
        compose.onNodeWithText("참여하기").performScrollTo().performClick()
        compose.waitFor { screen is Landing }
        compose.waitFor { webView() != null }
        assertEquals(
            "https://promotion.example:70/pushPromotionLanding?promotionInfoNo=${push.promotionNo}&userName=Kim%20Mina&" +
                "userBirthYear=1990-01-05&userAddress=Seoul%201&userContact=01012345678&appGubun=1&" +
                "deviceImei=${SystemCommonData.getDeviceId(context)}&gps=0.0000000;0.0000000&userMasterNo=$userNo",
            shadowOf(webView()).lastLoadedUrl,
        )
    }

    @Test
    fun anEnteredPromotionOpensItsLandingPageAndAGuestIsSentToLogin() {
        val (push, _) = pushed()
        store.participateInner(push.promotionNo, push.deviceImei, userNo, "Kim Mina", "1990", "Seoul 1", "01012345678")
        host()
        compose.waitFor { compose.onAllNodes(androidx.compose.ui.test.hasText("Launch event")).fetchSemanticsNodes().isNotEmpty() }

        HTSharedPreference.putLogoutSharedPreference(context)
        compose.onNodeWithText("Launch event").performClick()
        assertEquals(1, sentToLogin)

        HTSharedPreference.putLoginSharedPreference(context, userNo.toString(), "token", 1)
        compose.onNodeWithText("Launch event").performClick()
        compose.waitFor { screen is Landing && push.read }
        val data = (screen as Landing).data
        assertEquals(listOf("Kim Mina", "1990", "Seoul 1", "01012345678"), listOf(data.userName, data.userBirthYear, data.userAddress, data.userContact))
        assertEquals(push.pushTokenInfoNo, data.pushTokenInfoNo)
    }
}

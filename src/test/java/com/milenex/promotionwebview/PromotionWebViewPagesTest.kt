package com.milenex.promotionwebview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.repository.network.promotion.PromotionRepository
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.webview.HTJavaScriptBridge
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** The promotion pages: a promotion's detail page and the scan promotion result page, and their bridges. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class PromotionWebViewPagesTest {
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

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Repositories {
        fun promotionRepository(): PromotionRepository
    }

    private val promotionRepository
        get() = EntryPointAccessors.fromApplication(compose.activity, Repositories::class.java).promotionRepository()

    private val store get() = StandInBackend.server.store
    private val userNo by lazy { store.nextNo() }

    @Before
    fun login() {
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = userNo)))
    }

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    private fun webView(view: View = compose.activity.window.decorView): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    private fun bridge(name: String) = shadowOf(webView()).getJavascriptInterface(name) as HTJavaScriptBridge

    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun aPromotionsDetailPageOpensWithItsParametersAndItsBridgeEndsTheEvent() {
        val left = mutableListOf<String>()
        compose.setContent {
            PromotionParticipateWebViewRoute(
                bottomBarVM = hiltViewModel<BottomBarVisibityViewModel>(),
                padding = PaddingValues(),
                urlString = "https://www.app-server.example/promotion/detail?promotionNo=5",
                isPart = true,
                detail = "Client\nPromotion",
                moveToLogin = { left += "login" },
                moveToSignUp = { _, _ -> },
                onBackPressed = { left += "back" },
            )
        }
        compose.waitForIdle()

        val url = shadowOf(webView()).lastLoadedUrl
        assertTrue(url, url.startsWith("https://www.app-server.example/promotion/detail?promotionNo=5&serverGubun=2&userNo=$userNo&"))
        assertTrue(url, url.contains("&appGubun=1&") && url.contains("&gps=0.0000000;0.0000000&os=1"))

        // Until the page says the event is over, back asks whether to leave; afterwards it says so.
        back()
        compose.onNodeWithText("Promotion text back").assertExists()
        compose.onNodeWithContentDescription("Common text cancel").performClick()
        bridge("Mobile").closePromotion(true)
        back()
        compose.onNodeWithText("Promotion text already").assertExists()
        compose.onNodeWithContentDescription("Common text okay").performClick()
        assertEquals(listOf("back", "back"), left)
    }

    @Test
    fun aGuestIsSentToLoginBeforeTakingPart() {
        UserInfo.clearFullUserInfo()
        val left = mutableListOf<String>()
        compose.setContent {
            PromotionParticipateWebViewRoute(
                bottomBarVM = hiltViewModel<BottomBarVisibityViewModel>(),
                padding = PaddingValues(),
                urlString = "https://www.app-server.example/promotion/detail?promotionNo=5",
                isPart = true,
                detail = "",
                moveToLogin = { left += "login" },
                moveToSignUp = { _, _ -> },
                onBackPressed = { left += "back" },
            )
        }
        compose.onNodeWithContentDescription("Common text okay").performClick()
        assertEquals(listOf("login"), left)
    }

    @Test
    fun theScanPromotionResultPageShowsTheUsersEntryAndClosesWhenTheStampsAreComplete() {
        val iqrNum = store.nextNo().toInt()
        store.addPromotion(Store.Promotion(store.nextNo().toInt(), "Stamps", "Client", 1, 1, 4, setOf(iqrNum), totalCount = 3))
        val scan = runBlocking { promotionRepository.checkPromotion("37.5;127.0", iqrNum, 2) }!!
        val left = mutableListOf<String>()
        compose.setContent {
            PromotionWebViewRoute(
                bottomBarVM = hiltViewModel<BottomBarVisibityViewModel>(),
                padding = PaddingValues(),
                urlString = "https://www.viewer.example" + scan.path.replace("userNo=$userNo", "userNo=0"),
                moveToHome = { left += "home" },
                moveToLogin = { left += "login" },
                moveToSignUp = { _, _ -> },
                onBackPressed = { left += "back" },
            )
        }
        compose.waitForIdle()

        // The page gets the user's number in place of 0 and the app's parameters once.
        val url = shadowOf(webView()).lastLoadedUrl
        assertTrue(url, url.startsWith("https://www.viewer.example/promotion/scanKrLogic?promotionNo=${scan.no}&userNo=$userNo&saveCnt=1&serverGubun=2&uniqTime="))
        assertEquals(1, Regex("userNo=").findAll(url).count())

        bridge("android").closePromotion(true)
        back()
        compose.onNodeWithText("Promotion text finished").assertExists()
        compose.onNodeWithContentDescription("Common text cancel").performClick()
        bridge("android").closeSuccessStampPromotion()
        compose.onNodeWithContentDescription("Common text okay").assertDoesNotExist()
        compose.onNodeWithContentDescription("Common text cancel").performClick()
        assertEquals(listOf("back", "back"), left)
    }

    @Test
    fun theScanPromotionResultPageLoadsNothingForAGuest() {
        UserInfo.clearFullUserInfo()
        val left = mutableListOf<String>()
        compose.setContent {
            PromotionWebViewRoute(
                bottomBarVM = hiltViewModel<BottomBarVisibityViewModel>(),
                padding = PaddingValues(),
                urlString = "https://www.viewer.example/promotion/scanKrLogic?promotionNo=1&userNo=0&saveCnt=1",
                moveToHome = {},
                moveToLogin = { left += "login" },
                moveToSignUp = { _, _ -> },
                onBackPressed = {},
            )
        }
        compose.onNodeWithContentDescription("Common text okay").performClick()
        assertNull(shadowOf(webView()).lastLoadedUrl)
        assertEquals(listOf("login"), left)
    }
}

package com.milenex.home.customerCenter

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.milenex.data.CustomerCenterType
import com.milenex.data.CustomerTermsType
import com.milenex.designsystem.R
import com.milenex.testing.composeHost
import com.milenex.testing.page
import com.milenex.testing.webView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomerCenterRouteTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    private val app get() = shadowOf(compose.activity.application)
    private val packages get() = shadowOf(compose.activity.packageManager)
    private val moves = mutableListOf<String>()

    /** As on a device: a link no installed app takes cannot be started. The store, dialer and mail app are there. */
    @Before
    fun device() {
        app.checkActivities(true)
        install("com.example.dialer", IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") })
        install("com.example.mail", IntentFilter(Intent.ACTION_SEND).apply { addDataType("plain/text") })
        install("com.example.store", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
    }

    private fun install(packageName: String, filter: IntentFilter) {
        val component = ComponentName(packageName, "$packageName.Main")
        packages.addActivityIfNotPresent(component)
        packages.addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun show(type: CustomerCenterType) = compose.setContent {
        CustomerCenterRoute(PaddingValues(), type, { moves += "terms:$it" }, { moves += "report:$it" }) { moves += "back" }
    }

    private fun tap(text: Int) = compose.onNodeWithText(compose.activity.getString(text)).performClick()

    private fun opened(): Uri? = app.nextStartedActivity.data

    @Test
    fun partnershipCallsMailsAndOpensWeChatOrItsStorePage() {
        show(CustomerCenterType.PARTNERSHIP_INQUIRY)
        tap(R.string.whole_text_customer_center_phone)
        val call = app.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:0200000000"), call.action to call.data)
        tap(R.string.whole_text_customer_center_mail)
        assertArrayEquals(arrayOf("sales@company.example"), app.nextStartedActivity.getStringArrayExtra(Intent.EXTRA_EMAIL))

        tap(R.string.whole_text_customer_cneter_wechat)
        tap(R.string.whole_text_move_wechat)
        assertEquals(Uri.parse("market://details?id=com.tencent.mm"), opened())
        packages.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        install("com.tencent.mm", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        tap(R.string.whole_text_move_wechat)
        assertEquals("com.tencent.mm", app.nextStartedActivity.component?.packageName)
    }

    @Test
    fun reportContactsOpenKakaoTalkAndLineOrTheirStorePages() {
        show(CustomerCenterType.REPORT)
        tap(R.string.whole_text_customer_center_kakao)
        assertEquals(Uri.parse("market://details?id=com.kakao.talk"), opened())
        tap(R.string.whole_text_customer_center_line)
        assertEquals(Uri.parse("market://details?id=jp.naver.line.android"), opened())

        install("com.kakao.talk", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("kakaoplus") })
        install("jp.naver.line.android", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("line") })
        tap(R.string.whole_text_customer_center_kakao)
        assertEquals("kakaoplus", opened()?.scheme)
        tap(R.string.whole_text_customer_center_line)
        assertEquals(Uri.parse("line://ti/p/@example_account"), opened())
    }

    @Test
    fun theTermsListOpensEachTermsPageOnTheAppHost() {
        var page by mutableStateOf<CustomerTermsType?>(null)
        compose.setContent {
            when (val terms = page) {
                null -> CustomerCenterRoute(PaddingValues(), CustomerCenterType.CHECK_TERMS_AND_CONDITIONS, { page = it }, {}) {}
                else -> CustomerCenterTermsWebView(PaddingValues(), terms.urlPath) {}
            }
        }
        compose.onNodeWithText(compose.activity.getString(R.string.whole_text_customer_center_terms8)).performScrollTo().performClick()
        assertEquals("https://www.app-host.example/service/terms8", compose.webView().page.lastLoadedUrl)
    }

    @Test
    fun theUserGuideLeadsToTheReportPage() {
        show(CustomerCenterType.USER_GUIDE)
        compose.onNodeWithText(compose.activity.getString(com.milenex.report.R.string.button_report_content)).performClick()
        assertEquals(listOf("report:REPORT"), moves)
    }
}

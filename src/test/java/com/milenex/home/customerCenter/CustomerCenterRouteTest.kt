/*
 * Opens customer-centre pages from the home drawer and checks what each contact entry starts. The
 * @Before registers a dialer, a mail app and a store with Robolectric's package manager shadow,
 * and open() then turns on checkActivities so an intent no registered activity resolves is refused
 * instead of recorded. Tests install or remove apps partway through to switch an entry between
 * opening an app and opening its store page. Started intents are read off the application shadow
 * in order with nextStartedActivity, so every read consumes one start.
 */
package com.milenex.home.customerCenter

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.openFromDrawer
import com.milenex.testing.passTime
import com.milenex.testing.shownPage
import com.milenex.testing.startApp
import com.milenex.testing.tap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The customer centre, opened from the home drawer. */
@RunWith(RobolectricTestRunner::class)
class CustomerCenterRouteTest {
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
     * Both are getters, so each use fetches the shadow of the current application and its package
     * manager again.
     */
    private val started get() = shadowOf(app)
    private val packages get() = shadowOf(app.packageManager)

    /** As on a device: a link no installed app takes cannot be started. The store, dialer and mail app are there. */
    @Before
    fun device() {
        install("com.example.dialer", IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") })
        install("com.example.mail", IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
        install("com.example.store", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
    }

    private fun install(packageName: String, filter: IntentFilter) {
        val component = ComponentName(packageName, "$packageName.Main")
        // addActivityIfNotPresent leaves an activity that is already registered as it is, so
        // install can be called again for the same package.
        packages.addActivityIfNotPresent(component)
        // Implicit intents started with startActivity only match filters that have
        // CATEGORY_DEFAULT, so install adds it to every filter it registers.
        packages.addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun tap(text: Int) = compose.onNodeWithText(app.getString(text)).tap()

    private fun opened(): Uri? = started.nextStartedActivity.data

    /** Starts the app and opens the drawer item [item]; from then on a link no app takes cannot start. */
    private fun open(item: Int) = compose.startApp().also {
        // Turned on only after startApp, so the app's own launch is not checked against the
        // registered activities.
        started.checkActivities(true)
        compose.openFromDrawer(item)
    }

    @Test
    fun partnershipCallsMailsAndOpensWeChatOrItsStorePage() {
        open(R.string.whole_text_bottom_menu_cs_partnership).use {
            tap(R.string.whole_text_customer_center_phone)
            val call = started.nextStartedActivity
            // Comparing a Pair checks the action and the dial URI in one assertion.
            assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:0200000000"), call.action to call.data)
            tap(R.string.whole_text_customer_center_mail)
            // The mail intent carries the address in EXTRA_EMAIL as a one-element array.
            assertArrayEquals(arrayOf("sales@company.example"), started.nextStartedActivity.getStringArrayExtra(Intent.EXTRA_EMAIL))
            // Without a mail app the tap starts nothing and the screen stays.
            packages.removeActivity(ComponentName("com.example.mail", "com.example.mail.Main"))
            tap(R.string.whole_text_customer_center_mail)
            assertNull(started.nextStartedActivity)

            tap(R.string.whole_text_customer_cneter_wechat)
            // The first tap opens the chat entry and the second moves to the app; with no such
            // package installed, the tap starts its store page.
            tap(R.string.whole_text_move_wechat)
            assertEquals(Uri.parse("market://details?id=com.tencent.mm"), opened())
            // The package and an activity with a MAIN and LAUNCHER filter are both registered, so
            // a launch intent for the package can resolve and the next tap starts it by component.
            packages.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
            install("com.tencent.mm", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            tap(R.string.whole_text_move_wechat)
            assertEquals("com.tencent.mm", started.nextStartedActivity.component?.packageName)
        }
    }

    @Test
    fun reportContactsOpenKakaoTalkAndLineOrTheirStorePages() {
        open(R.string.whole_text_bottom_menu_cs_report_fake).use {
            tap(R.string.whole_text_customer_center_kakao)
            assertEquals(Uri.parse("market://details?id=com.kakao.talk"), opened())
            tap(R.string.whole_text_customer_center_line)
            assertEquals(Uri.parse("market://details?id=jp.naver.line.android"), opened())

            // Registering activities for the apps' own link schemes makes those links resolvable,
            // so the same two taps now open the apps' links instead of store pages.
            install("com.kakao.talk", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("kakaoplus") })
            install("jp.naver.line.android", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("line") })
            tap(R.string.whole_text_customer_center_kakao)
            // Only the scheme of this link is checked.
            assertEquals("kakaoplus", opened()?.scheme)
            tap(R.string.whole_text_customer_center_line)
            assertEquals(Uri.parse("line://ti/p/@example_account"), opened())
        }
    }

    @Test
    fun theTermsListOpensEachTermsPage() {
        // In Korean the terms are the app's own list; other languages open the company's page.
        HTSharedPreference.putSharedPreference(app, "setting_language", "ko")
        open(R.string.whole_text_bottom_menu_cs_use_of_terms).use { main ->
            compose.onNodeWithText(app.getString(R.string.whole_text_customer_center_terms8)).performScrollTo().tap()
            compose.passTime(1000)
            // In Korean the chosen term loads as a page in the app's WebView rather than starting
            // another app.
            assertEquals("https://www.app-portal.example/service/terms8", shownPage(main.activity()))
        }
    }

    @Test
    fun theUserGuideLeadsToTheReportPage() {
        open(R.string.whole_text_bottom_menu_cs_guide).use {
            // This button's text comes from the report module's R, not the design system's.
            compose.onNodeWithText(app.getString(com.milenex.report.R.string.button_report_content)).tap()
            compose.passTime(1000)
            // The report title is shown and the guide title is no longer in the tree, so the
            // report screen has taken the guide's place.
            compose.onNodeWithText(app.getString(R.string.whole_title_customer_center_report)).assertExists()
            compose.onNodeWithText(app.getString(R.string.whole_title_customer_center_user_guide)).assertDoesNotExist()
        }
    }
}

/*
 * Drives the app from the whole menu into three customer-centre pages and checks what each link
 * does. The partnership phone link must start the dialer with the number, and the fake-report link
 * must start an external URI. The terms item must load its page in the app's WebView. Intents the
 * app starts are read in order from the application's shadow, and pressBack returns to the menu
 * between pages.
 */
package com.milenex.whole.customerCenter

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.openFromWhole
import com.milenex.testing.openMenuItem
import com.milenex.testing.passTime
import com.milenex.testing.pressBack
import com.milenex.testing.shownPage
import com.milenex.testing.startApp
import com.milenex.testing.tap
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The customer centre, opened from the whole menu. */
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
     * Matches a node by the resolved text of a string resource, so the tap follows whatever the
     * resources say rather than a fixed literal.
     */
    private fun tap(text: Int) = compose.onNodeWithText(app.getString(text)).tap()

    @Test
    fun thePartnershipAndReportPagesUseTheWholeTabsContacts() {
        val started = shadowOf(app)
        // In Korean the terms are the app's own list; other languages open the company's page.
        HTSharedPreference.putSharedPreference(app, "setting_language", "ko")
        // use closes what startApp returns when the block ends, even when an assertion inside
        // fails.
        compose.startApp().use { main ->
            compose.openFromWhole(R.string.whole_text_bottom_menu_cs_partnership)
            tap(R.string.whole_text_customer_center_phone)
            val call = started.nextStartedActivity
            // Action and data are paired so one assertion compares both.
            assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:025550100"), call.action to call.data)
            compose.pressBack(main)

            compose.openMenuItem(R.string.whole_text_bottom_menu_cs_report_fake)
            tap(R.string.whole_text_customer_center_line)
            assertEquals(Uri.parse("line://ti/p/@samplebrand"), started.nextStartedActivity.data)
            compose.pressBack(main)

            compose.openMenuItem(R.string.whole_text_bottom_menu_cs_use_of_terms)
            tap(R.string.whole_text_customer_center_terms1)
            // A second of clock time passes so the page the tap opens has loaded before the shown
            // URL is compared.
            compose.passTime(1000)
            assertEquals("https://www.qr-service.example/service/terms1", shownPage(main.activity()))
        }
    }
}

package com.milenex.whole.customerCenter

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.milenex.data.CustomerCenterType
import com.milenex.designsystem.R
import com.milenex.testing.composeHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The whole tab's copy of the customer center shows the shared contents with its own contacts. */
@RunWith(RobolectricTestRunner::class)
class CustomerCenterRouteTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    private fun tap(text: Int) = compose.onNodeWithText(compose.activity.getString(text)).performClick()

    @Test
    fun thePartnershipAndReportPagesUseTheWholeTabsContacts() {
        var type by mutableStateOf(CustomerCenterType.PARTNERSHIP_INQUIRY)
        val terms = mutableListOf<String>()
        compose.setContent { CustomerCenterRoute(PaddingValues(), type, { terms += it.name }, {}) {} }
        val app = shadowOf(compose.activity.application)

        tap(R.string.whole_text_customer_center_phone)
        val call = app.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:025550100"), call.action to call.data)

        type = CustomerCenterType.REPORT
        tap(R.string.whole_text_customer_center_line)
        assertEquals(Uri.parse("line://ti/p/@samplebrand"), app.nextStartedActivity.data)

        type = CustomerCenterType.CHECK_TERMS_AND_CONDITIONS
        tap(R.string.whole_text_customer_center_terms1)
        assertEquals(listOf("TERMS1"), terms)
    }
}

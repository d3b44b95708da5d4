/*
 * Four customer-center screens, each carrying only the string resource for its top bar title; they
 * are serialized by entry name, so renaming an entry changes its serialized form.
 */
package com.milenex.data

import androidx.annotation.StringRes
import com.milenex.designsystem.R
import kotlinx.serialization.Serializable

/**
 * Customer-center screens; [title] is the top bar title.
 */
@Serializable
enum class CustomerCenterType(@StringRes val title: Int) {
    PARTNERSHIP_INQUIRY(R.string.whole_title_customer_center_partnership),
    REPORT(R.string.whole_title_customer_center_report),
    CHECK_TERMS_AND_CONDITIONS(R.string.whole_title_customer_center_check_terms),
    USER_GUIDE(R.string.whole_title_customer_center_user_guide),
}

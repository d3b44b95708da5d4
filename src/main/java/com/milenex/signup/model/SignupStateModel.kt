package com.milenex.signup.model

import androidx.annotation.StringRes

/**
 * One row of the sign-up terms checklist: its label, whether it is checked, whether it may be left
 * unchecked, and the path of its terms page (null: the row has no page).
 */
data class SignupStateModel(
    @StringRes val displayNameStringId: Int,
    val checked: Boolean,
    val isOptional: Boolean,
    val detailUrlText: String?,
) {
    /** The label, as the checklist reads it. */
    @get:StringRes
    val text: Int
        get() = displayNameStringId

    /** The terms page path, as the checklist reads it. */
    val loadUrl: String?
        get() = detailUrlText
}

/*
 * The promotion list tabs, each with its title string.
 */
package com.milenex.data.promotion

import androidx.annotation.StringRes
import com.milenex.designsystem.R

/**
 * Tabs of the promotion list; the position is the list type sent to the server.
 */
enum class PromotionListType(@StringRes val title: Int) {
    /**
     * Declaration order is the list type sent to the server: SCAN 0, POINT 1, PUSH 2. Reordering
     * the entries changes the requests.
     */
    SCAN(R.string.promotion_text_tab_scan),
    POINT(R.string.promotion_text_tab_point),
    PUSH(R.string.promotion_text_tab_push),
}

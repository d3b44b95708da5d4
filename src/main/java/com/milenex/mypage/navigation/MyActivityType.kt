/*
 * Serializable so the MyActivityRecord route can carry one value as its argument.
 */
package com.milenex.mypage.navigation

import kotlinx.serialization.Serializable

/**
 * The activity histories: rewards used, purchases and applications.
 */
@Serializable
enum class MyActivityType {
    USE_REWARD,
    PURCHASE,
    APPLY,
}

/*
 * Defines the app's tutorials, each carrying a numeric value, a string identifier and an ordered
 * list of slides built from string and drawable resource ids. The companion functions map a stored
 * number or identifier back to a tutorial and return null when nothing matches. Slides are listed
 * in the order they appear in each list.
 */
package com.milenex.data

import com.milenex.designsystem.R

/**
 * Lookups match on value and identifier, but nothing here enforces that either is unique; if two
 * entries shared a key, the one declared first would win. Renaming a key breaks matching for any
 * stored copy of the old key.
 */
enum class TutorialType(
    val value: Int,
    val identifier: String,
    val data: List<TutorialData>
) {

    /**
     * Five slides, and the first sets only a title and image, with no subTitle. The third and
     * fourth slides reuse the same drawable, tutorial_slide3, with different text.
     */
    APP_GUIDE(0, "tutorial_app_guide",
        data = listOf(
            TutorialData(
                title = R.string.whole_title_tutorial_1,
                imgRes = R.drawable.tutorial_slide1
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_1_1,
                subTitle = R.string.whole_title_sub_tutorial_1_1,
                imgRes = R.drawable.tutorial_slide2
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_2,
                subTitle = R.string.whole_title_sub_tutorial_2,
                imgRes = R.drawable.tutorial_slide3
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_2_1,
                subTitle = R.string.whole_title_sub_tutorial_2_1,
                imgRes = R.drawable.tutorial_slide3
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_3,
                subTitle = R.string.whole_title_sub_tutorial_3,
                imgRes = R.drawable.tutorial_slide4
            )
        )
    ),


    /**
     * Eight slides that reuse some images: tutorial_chat_tuto3 appears on the second and sixth
     * slides, and tutorial_chat_tuto4 on the third and seventh.
     */
    PERSONAL_CHAT(1, "tutorial_personal_chat_guide",
        data = listOf(
            TutorialData(
                title = R.string.whole_title_tutorial_chat_1_1,
                subTitle = R.string.whole_title_sub_tutorial_chat_1_1,
                imgRes = R.drawable.tutorial_chat_tuto1_1
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_chat_1_2,
                subTitle = R.string.whole_title_sub_tutorial_chat_1_2,
                imgRes = R.drawable.tutorial_chat_tuto3
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_chat_1_3,
                subTitle = R.string.whole_title_sub_tutorial_chat_1_3,
                imgRes = R.drawable.tutorial_chat_tuto4
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_chat_2_1,
                subTitle = R.string.whole_title_sub_tutorial_chat_2_1,
                imgRes = R.drawable.tutorial_chat_tuto2_1
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_chat_2_2,
                subTitle = R.string.whole_title_sub_tutorial_chat_2_2,
                imgRes = R.drawable.tutorial_chat_tuto2
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_chat_2_3,
                subTitle = R.string.whole_title_sub_tutorial_chat_2_3,
                imgRes = R.drawable.tutorial_chat_tuto3
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_chat_2_4,
                subTitle = R.string.whole_title_sub_tutorial_chat_2_4,
                imgRes = R.drawable.tutorial_chat_tuto4
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_chat_3,
                subTitle = R.string.whole_title_sub_tutorial_chat_3,
                imgRes = R.drawable.tutorial_chat_tuto5
            )
        )
    ),


    /**
     * Four slides, whose string resources are named with genuine_chat rather than trade_chat, so
     * search for that name when editing them.
     */
    TRADE_CHAT(2, "tutorial_trade_chat_guide",
        data = listOf(
            TutorialData(
                title = R.string.whole_title_tutorial_genuine_chat_1,
                subTitle = R.string.whole_title_sub_tutorial_genuine_chat_1,
                imgRes = R.drawable.tutorial_chat_tuto1
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_genuine_chat_2,
                subTitle = R.string.whole_title_sub_tutorial_genuine_chat_2,
                imgRes = R.drawable.tutorial_chat_tuto2_2
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_genuine_chat_3,
                subTitle = R.string.whole_title_sub_tutorial_genuine_chat_3,
                imgRes = R.drawable.tutorial_chat_tuto2_3
            ),
            TutorialData(
                title = R.string.whole_title_tutorial_genuine_chat_4,
                subTitle = R.string.whole_title_sub_tutorial_genuine_chat_4,
                imgRes = R.drawable.tutorial_chat_tuto2_4
            )
        )
    );

    companion object {
        /**
         * Scans entries linearly in declaration order. For example, fromValue(2) gives TRADE_CHAT,
         * while fromValue(3) or any negative value gives null, so callers must handle the null
         * result.
         */
        fun fromValue(value: Int): TutorialType? {
            return entries.find { it.value == value }
        }

        /**
         * Uses exact, case-sensitive string equality. For example, "tutorial_trade_chat_guide"
         * gives TRADE_CHAT, but "TUTORIAL_TRADE_CHAT_GUIDE" or an empty string gives null.
         */
        fun fromIdentifier(identifier: String): TutorialType? {
            return entries.find { it.identifier == identifier }
        }
    }
}

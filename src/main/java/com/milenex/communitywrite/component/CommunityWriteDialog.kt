/*
 * Shows a dialog for choosing what kind of community post to write and reports the choice through
 * a callback. GenuineCommunityWriteDialog fills an HTMenuDialog with rows. With no preset type it
 * lists four categories separated by dividers. Otherwise it shows a single row for the given type.
 * Each row is drawn by GenuineCommunityWriteRowItem, which pairs a tinted icon with a label and
 * forwards taps to its onClick. The dialog keeps no state of its own, and onDismiss is only passed
 * on to HTMenuDialog.
 */
package com.milenex.communitywrite.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.milenex.data.CommunityType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTMenuDialog
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HiddenTagMainBlack

/**
 * Every parameter has a default, so with no arguments this shows the four-category list and taps
 * do nothing. onClickWriteType receives the chosen CommunityType. No row calls onDismiss, so
 * closing the dialog after a choice is left to the caller.
 */
@Composable
fun GenuineCommunityWriteDialog(
    onDismiss: () -> Unit = {},
    communityType: CommunityType? = null,
    onClickWriteType: (CommunityType) -> Unit = {}
) {
    HTMenuDialog(
        title = R.string.community_write_title_dialog,
        onDismiss = onDismiss,
        content = {
            if (communityType == null) {
                // No preset type: offer every writable category
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    GenuineCommunityWriteRowItem(
                        titleRes = R.string.community_write_text_dialog_trade,
                        iconRes = R.drawable.community_trade,
                        contentDescriptionRes = R.string.whole_desc_bottom_menu_community_trade,
                        onClick = { onClickWriteType(CommunityType.TRADE) }
                    )
                    // Dividers go only between rows, so the four rows get three dividers and none
                    // follows the last one.
                    HorizontalDivider(color = Color.LightGray)

                    GenuineCommunityWriteRowItem(
                        titleRes = R.string.community_write_text_dialog_review,
                        iconRes = R.drawable.community_review,
                        contentDescriptionRes = R.string.whole_desc_bottom_menu_community_review,
                        onClick = { onClickWriteType(CommunityType.PRODUCT_REVIEW) }
                    )
                    HorizontalDivider(color = Color.LightGray)

                    GenuineCommunityWriteRowItem(
                        titleRes = R.string.community_write_text_dialog_qna,
                        iconRes = R.drawable.community_qna,
                        contentDescriptionRes = R.string.whole_desc_bottom_menu_community_qna,
                        onClick = { onClickWriteType(CommunityType.QNA) }
                    )
                    HorizontalDivider(color = Color.LightGray)

                    GenuineCommunityWriteRowItem(
                        titleRes = R.string.community_write_text_dialog_tip,
                        iconRes = R.drawable.community_tips,
                        contentDescriptionRes = R.string.whole_desc_bottom_menu_community_tip,
                        onClick = { onClickWriteType(CommunityType.DEFINE_TIPS) }
                    )
                }
            } else {
                // A preset type narrows the dialog to one row for that type. FAKE_CASES appears
                // only in this branch and never in the four-row list, so its row shows only when
                // it is passed in. Any other CommunityType value falls into the empty else branch,
                // which leaves the dialog with its title and no rows.
                when (communityType) {
                    CommunityType.TRADE -> {
                        GenuineCommunityWriteRowItem(
                            titleRes = R.string.community_write_text_dialog_trade,
                            iconRes = R.drawable.community_trade,
                            contentDescriptionRes = R.string.whole_desc_bottom_menu_community_trade,
                            onClick = { onClickWriteType(CommunityType.TRADE) }
                        )
                    }

                    CommunityType.PRODUCT_REVIEW -> {
                        GenuineCommunityWriteRowItem(
                            titleRes = R.string.community_write_text_dialog_review,
                            iconRes = R.drawable.community_review,
                            contentDescriptionRes = R.string.whole_desc_bottom_menu_community_review,
                            onClick = { onClickWriteType(CommunityType.PRODUCT_REVIEW) }
                        )
                    }

                    CommunityType.QNA -> {
                        GenuineCommunityWriteRowItem(
                            titleRes = R.string.community_write_text_dialog_qna,
                            iconRes = R.drawable.community_qna,
                            contentDescriptionRes = R.string.whole_desc_bottom_menu_community_qna,
                            onClick = { onClickWriteType(CommunityType.QNA) }
                        )
                    }

                    CommunityType.DEFINE_TIPS -> {
                        GenuineCommunityWriteRowItem(
                            titleRes = R.string.community_write_text_dialog_tip,
                            iconRes = R.drawable.community_tips,
                            contentDescriptionRes = R.string.whole_desc_bottom_menu_community_tip,
                            onClick = { onClickWriteType(CommunityType.DEFINE_TIPS) }
                        )
                    }

                    // Unlike the other rows, this one takes its title and description from the
                    // insight menu strings rather than the community_write ones.
                    CommunityType.FAKE_CASES -> {
                        GenuineCommunityWriteRowItem(
                            titleRes = R.string.whole_text_bottom_menu_insight_fake,
                            iconRes = R.drawable.community_fake_report,
                            contentDescriptionRes = R.string.whole_desc_bottom_menu_insight_fake,
                            onClick = { onClickWriteType(CommunityType.FAKE_CASES) }
                        )
                    }

                    else -> {}
                }
            }
        }
    )
}

/**
 * Resolves three resource ids during composition: titleRes for the label, contentDescriptionRes
 * for accessibility and iconRes for the icon. ImageBitmap.imageResource decodes a raster image, so
 * iconRes must name a bitmap drawable rather than a vector drawable.
 */
@Composable
fun GenuineCommunityWriteRowItem(
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int,
    @StringRes contentDescriptionRes: Int,
    onClick: () -> Unit
) {
    // The click modifier comes after the vertical padding, so the 8.dp above and below the content
    // is not part of the tap area. Moving it ahead of padding would make the target taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .noInteractionClickable(onClick = { onClick() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tint paints every visible pixel of the icon in HiddenTagMainBlack, whatever colors
        // the source image has. The description comes from its own resource, so screen readers
        // announce it rather than the title.
        Image(
            bitmap = ImageBitmap.imageResource(iconRes),
            contentDescription = stringResource(contentDescriptionRes),
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color = HiddenTagMainBlack)
        )
        Spacer(Modifier.width(8.dp))
        // This Text has no width modifier, so it only wraps its content. TextAlign.Center
        // therefore only affects how its own lines are aligned against each other, and the label
        // still sits directly after the icon and spacer.
        Text(
            text = stringResource(titleRes),
            textAlign = TextAlign.Center
        )
    }
}

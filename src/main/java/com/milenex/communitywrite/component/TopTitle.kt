/*
 * Renders a one-row header for a community write screen: a tinted 24dp icon, an 8dp gap, then a
 * bold 18sp label. The same writeType drives three separate when-expressions, one each for the
 * icon, its accessibility description and the visible text. Adding a community type means updating
 * all three to keep them in step.
 */
package com.milenex.communitywrite.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milenex.data.CommunityType
import com.milenex.designsystem.R
import com.milenex.designsystem.theme.HiddenTagMainBlack

@Composable
fun TopTitle(
    modifier: Modifier = Modifier,
    writeType: CommunityType
) {
    // Caller modifiers come before fillMaxWidth and padding in the chain, so the 16dp padding sits
    // inside any size the caller sets.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The bitmap is tinted with HiddenTagMainBlack, so the drawable's own colours are replaced
        // and only its shape shows through.
        Image(
            bitmap = when (writeType) {
                // Any type not matched here falls back to the trade icon, and the description and
                // label whens use the same trade fallback.
                CommunityType.TRADE -> ImageBitmap.imageResource(id = R.drawable.community_trade)
                CommunityType.PRODUCT_REVIEW -> ImageBitmap.imageResource(
                    id = R.drawable.community_review
                )

                CommunityType.QNA -> ImageBitmap.imageResource(id = R.drawable.community_qna)
                CommunityType.DEFINE_TIPS -> ImageBitmap.imageResource(
                    id = R.drawable.community_tips
                )

                else -> ImageBitmap.imageResource(id = R.drawable.community_trade)
            },
            contentDescription = when (writeType) {
                CommunityType.TRADE -> stringResource(id = R.string.community_write_text_dialog_trade)
                // For trade the description and the visible label share one string, but review,
                // Q&A and tips take their descriptions from bottom-menu string resources distinct
                // from the label's.
                CommunityType.PRODUCT_REVIEW -> stringResource(id = R.string.whole_desc_bottom_menu_community_review)
                CommunityType.QNA -> stringResource(id = R.string.whole_desc_bottom_menu_community_qna)
                CommunityType.DEFINE_TIPS -> stringResource(id = R.string.whole_desc_bottom_menu_community_tip)
                else -> stringResource(id = R.string.community_write_text_dialog_trade)
            },
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(HiddenTagMainBlack)
        )

        Spacer(modifier = Modifier.width(8.dp))

        // Font size and weight are fixed here rather than taken from a theme typography style.
        Text(
            text = when (writeType) {
                CommunityType.TRADE -> stringResource(id = R.string.community_write_text_dialog_trade)
                CommunityType.PRODUCT_REVIEW -> stringResource(id = R.string.community_write_text_dialog_review)
                CommunityType.QNA -> stringResource(id = R.string.community_write_text_dialog_qna)
                CommunityType.DEFINE_TIPS -> stringResource(id = R.string.community_write_text_dialog_tip)
                else -> stringResource(id = R.string.community_write_text_dialog_trade)
            },
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

    }
}

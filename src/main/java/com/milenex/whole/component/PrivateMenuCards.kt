/*
 * Lays out a two-by-three grid of menu cards. Each row holds three cards of equal weight with 5 dp
 * gaps between them, and a 10 dp gap separates the two rows. PrivateMenuItem draws each card as a
 * title over a small arrow icon inside HTBasicCard, and passes clicks to the callback given for
 * that slot. Only the first card sets isMyPage, which gives it a blue background with white text
 * and icon; the other five are white. Each callback is wired to exactly one card.
 */
package com.milenex.whole.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCard
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.theme.hiddenTagGray_7
import com.milenex.designsystem.theme.hiddenTagMainBlue

/**
 * The caller's modifier applies only to the outer Column, and each row fills that Column's width,
 * so the grid is sized by whatever width the caller gives it.
 */
@Composable
fun PrivateMenuCards(
    modifier: Modifier = Modifier,
    onClickMyPage: () -> Unit,
    onClickMyLabel: () -> Unit,
    onClickBadge: () -> Unit,
    onClickFakeReport: () -> Unit,
    onClickFavoriteCategory: () -> Unit,
    onClickBookMark: () -> Unit
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each card has weight 1f, so the three cards share the width left after the fixed
            // spacers. For example, a 325 dp row minus two 5 dp gaps leaves 315 dp, which gives
            // each card 105 dp.
            PrivateMenuItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.whole_text_menu_my_page),
                isMyPage = true,
                onClick = onClickMyPage
            )
            // The spacers have a fixed width and no weight, so their width is taken out before the
            // weighted cards split the rest.
            Spacer(modifier = Modifier.width(5.dp))
            PrivateMenuItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.whole_text_menu_my_label),
                onClick = onClickMyLabel
            )
            Spacer(modifier = Modifier.width(5.dp))
            PrivateMenuItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.whole_text_menu_badge),
                onClick = onClickBadge
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // The second row uses the same weights and gaps as the first, so the cards in both rows
        // line up in columns.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            PrivateMenuItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.whole_text_menu_report_fake),
                onClick = onClickFakeReport
            )
            Spacer(modifier = Modifier.width(5.dp))
            PrivateMenuItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.whole_text_menu_category),
                onClick = onClickFavoriteCategory
            )
            Spacer(modifier = Modifier.width(5.dp))
            PrivateMenuItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.whole_text_menu_book_mark),
                onClick = onClickBookMark
            )
        }
    }
}

/**
 * isMyPage switches the background, text color and icon tint together, so a card is always either
 * blue with white content or white with gray text and a black icon.
 */
@Composable
fun PrivateMenuItem(
    modifier: Modifier = Modifier,
    title: String,
    isMyPage: Boolean = false,
    onClick: () -> Unit
) {
    // The background is set before the padding in the modifier chain, so the color also fills the
    // 10 dp padded area.
    HTBasicCard(
        modifier = modifier,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (isMyPage) hiddenTagMainBlue else Color.White
                    )
                    .padding(10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ){
                // A single line with an ellipsis keeps a long title from wrapping and making one
                // card taller than the others in its row.
                HTBasicText(
                    text = title,
                    fontSize = 12.sp,
                    color = if (isMyPage) Color.White else hiddenTagGray_7,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The arrow is drawn at a fixed 20 by 5 dp below a 12 dp spacer and aligned to the
                // end of the Column, so it sits at the right edge of the card while the title
                // stays at the start.
                Icon(
                    painter = painterResource(id = R.drawable.ic_mypage_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .size(
                            20.dp, 5.dp
                        )
                        .align(Alignment.End),
                    tint = if (isMyPage) Color.White else Color.Black
                )
            }
        },
        onClick = onClick
    )
}

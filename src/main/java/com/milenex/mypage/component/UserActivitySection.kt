/*
 * Renders an activity block: a single-line heading with a blue underline sized to the heading's
 * measured width, then a card holding three equal columns of post, comment and like counts.
 * Tapping a column passes the matching CommunityActivityType to moveToCommunityActivityRecord, so
 * the caller decides what happens next. The only local state is the measured heading width.
 * onSizeChanged writes it after layout and the divider reads it, so the underline starts at zero
 * width and takes the heading's width on the next recomposition.
 */
package com.milenex.mypage.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milenex.data.FullUserInfoEntity
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCard
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HiddenTagGray_7
import com.milenex.designsystem.theme.HiddenTagMainBlue
import com.milenex.mypage.navigation.CommunityActivityType

/**
 * Takes counts from userInfo's three nullable counters and reports taps through the callback; the
 * same modifier is applied to the outer column and to the card.
 */
@Composable
fun UserActivitySection(
    modifier: Modifier = Modifier,
    userInfo: FullUserInfoEntity,
    moveToCommunityActivityRecord: (CommunityActivityType) -> Unit,
) {
    // Measured width of the title, used for the underline below it
    var width by remember { mutableIntStateOf(0) }
    // Converts the heading width from pixels to dp; at density 2.0 a 120 px heading gives a 60 dp
    // underline.
    val density = LocalDensity.current

    // Outer column pads the whole section 20 dp on each side.
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Groups the heading and its underline so the underline sits start-aligned directly
        // beneath the text.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // onSizeChanged reports the width in pixels whenever the laid-out size changes, and
            // writing it to state triggers recomposition; maxLines = 1 keeps the measured width to
            // a single line, so the underline never spans wrapped text.
            HTBasicText(
                text = stringResource(id = R.string.my_page_text_activity),
                modifier = Modifier
                    .align(Alignment.Start)
                    .onSizeChanged { size ->
                        width = size.width
                    },
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // 5 dp gap between the heading and its underline.
            Spacer(modifier = Modifier.height(5.dp))
            // Width comes from the measured heading width, so it is 0 dp until the first
            // measurement arrives.
            HorizontalDivider(
                modifier = Modifier.width(with (density) { width.toDp() }),
                thickness = 2.dp,
                color = HiddenTagMainBlue
            )
        }

        // 10 dp gap separates the heading block from the card.
        Spacer(modifier = Modifier.height(10.dp))

        // The card content lambda is passed positionally, and onCardClick does nothing, so taps
        // only act through the three columns below.
        HTBasicCard(
            modifier = modifier,
            {
                // Each of the three columns has weight 1f, so they split the row's width evenly
                // after the dividers take their space; CenterVertically centres the dividers
                // against the text columns.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 18.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Post column: a tap sends CommunityActivityType.POST to the callback.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .noInteractionClickable(onClick = {
                                moveToCommunityActivityRecord(CommunityActivityType.POST)
                            }),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        HTBasicText(
                            text = stringResource(id = R.string.my_page_text_community_board),
                            color = HiddenTagGray_7,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        // A null counter shows "0"; a value of 12 shows "12".
                        HTBasicText(
                            text = userInfo.userCommunityCounter?.toString() ?: "0",
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // 20 dp divider between the post and comment columns.
                    VerticalDivider(
                        modifier = Modifier.height(20.dp),
                        color = HiddenTagGray_7
                    )

                    // Comment column: a tap sends CommunityActivityType.COMMNET to the callback.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .noInteractionClickable(onClick = {
                                moveToCommunityActivityRecord(CommunityActivityType.COMMNET)
                            }),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        HTBasicText(
                            text = stringResource(id = R.string.my_page_text_community_comment),
                            color = HiddenTagGray_7,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        // Same rule as the post count: a null comment counter shows "0".
                        HTBasicText(
                            text = userInfo.userCommentCounter?.toString() ?: "0",
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // 20 dp divider between the comment and like columns.
                    VerticalDivider(
                        modifier = Modifier.height(20.dp),
                        color = HiddenTagGray_7
                    )

                    // Like column: a tap sends CommunityActivityType.LIKE to the callback.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .noInteractionClickable(onClick = {
                                moveToCommunityActivityRecord(CommunityActivityType.LIKE)
                            }),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        HTBasicText(
                            text = stringResource(id = R.string.my_page_text_community_like),
                            color = HiddenTagGray_7,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        // A null like counter also shows "0", so all three columns always show a
                        // number.
                        HTBasicText(
                            text = userInfo.userLikeCounter?.toString() ?: "0",
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            },
            onCardClick = {}
        )
    }
}

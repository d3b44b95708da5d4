/*
 * Renders a full-width card that shows the user's profile picture and nickname above a block of
 * menu cards, with all data read from a FullUserInfoEntity. Every tap is routed to a callback that
 * the caller supplies. The profile row draws a bundled default icon when no image name is present.
 * Otherwise it loads the picture remotely by appending the name to a fixed base prefix. The
 * composable holds no state of its own, so it simply recomposes whenever userInfo changes.
 */
package com.milenex.whole.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.milenex.data.FullUserInfoEntity
import com.milenex.designsystem.R
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * Of the callbacks, onClick is used only by the profile row, while onClickMyPage is shared by the
 * outer column and the menu cards. The other five are passed straight through to PrivateMenuCards.
 */
@Composable
fun UserInfoCard(
    modifier: Modifier = Modifier,
    userInfo: FullUserInfoEntity,
    onClick: () -> Unit,
    onClickMyLabel: () -> Unit,
    onClickBadge: () -> Unit,
    onClickFakeReport: () -> Unit,
    onClickFavoriteCategory: () -> Unit,
    onClickBookMark: () -> Unit,
    onClickMyPage: () -> Unit
) {
    // A tap on the card outside the profile row and the menu cards goes to onClickMyPage.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .noInteractionClickable(onClick = onClickMyPage),
    ) {
        // Profile with nickname; a tap on it opens the world scan map (onClick).
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .noInteractionClickable(onClick = onClick)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The check is true when appUserInfo is null, when userImg is null, or when userImg is
            // blank, so all three cases show the default icon and make no network request.
            if (userInfo.appUserInfo?.userImg.isNullOrEmpty()) {
                // This uses the same 48dp size and circular crop as the remote image, so the row
                // keeps its layout whichever branch runs.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_user_default_profile),
                    contentDescription = stringResource(R.string.whole_desc_user_info_default_image),
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Coil loads the picture asynchronously from the base prefix followed by userImg,
                // which is used as a path. The default icon serves as the placeholder, so both
                // branches start from the same picture.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data("https://cdn.example/" + userInfo.appUserInfo?.userImg)
                        .build(),
                    contentDescription = stringResource(R.string.my_page_desc_user_image),
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.ic_user_default_profile),
                    contentScale = ContentScale.Crop
                )
            }
            // Gap between the picture and the nickname.
            Spacer(modifier = Modifier.width(10.dp))
            // A missing appUserInfo or nickname shows empty text, and a long name is cut to one
            // line with an ellipsis.
            Text(
                text = userInfo.appUserInfo?.userNickname ?: "",
                color = hiddenTagMainBlack,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // Laid out below the profile row and given onClickMyPage, the same handler the outer
        // column uses.
        PrivateMenuCards(
            modifier = Modifier.fillMaxWidth(),
            onClickMyPage = onClickMyPage,
            onClickMyLabel = onClickMyLabel,
            onClickBadge = onClickBadge,
            onClickFakeReport = onClickFakeReport,
            onClickFavoriteCategory = onClickFavoriteCategory,
            onClickBookMark = onClickBookMark,
        )
    }
}

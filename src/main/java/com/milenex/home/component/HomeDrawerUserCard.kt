/*
 * Draws the signed-in user's card for the home drawer as one full-width row. The avatar comes from
 * a remote image when userImg has text, otherwise from a bundled default drawable. Beside it is a
 * column with the nickname, the total-points line and a logout label. The avatar and the points
 * line both call moveToMyPage, and only the logout label calls onClickLogout, so the caller owns
 * navigation and sign-out.
 */
package com.milenex.home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.noInteractionClickable

@Composable
fun HomeDrawerUserCard(
    modifier: Modifier = Modifier,
    userInfo : UserInfoEntity,
    moveToMyPage : () -> Unit,
    onClickLogout : () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only null or "" takes the static branch; a whitespace-only path still goes to AsyncImage
        // and is requested from the server.
        if (!userInfo.userImg.isNullOrEmpty()) {
            // The default profile drawable is the placeholder while loading, so both branches
            // start with the same picture at the same 60dp size and the row layout stays the same.
            AsyncImage(
                // userImg holds a path relative to the image CDN
                model = ImageRequest.Builder(LocalContext.current)
                    .data("https://images.example/" + userInfo.userImg)
                    .build(),
                contentDescription = stringResource(R.string.my_page_desc_user_image),
                placeholder = painterResource(R.drawable.ic_user_default_profile),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(60.dp)
                    .noInteractionClickable {
                        moveToMyPage()
                    }
            )

        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_user_default_profile),
                contentDescription = stringResource(R.string.whole_desc_user_info_default_image),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(60.dp)
                    .noInteractionClickable {
                        moveToMyPage()
                    }
            )

        }

        Spacer(modifier = Modifier.width(10.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center
        ) {
            // A null nickname shows as empty text rather than "null", and the row keeps its
            // height.
            HTBasicText(
                text = userInfo.userNickname ?: "",
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
            )

            Spacer(modifier = Modifier.height(6.dp))

            // Only the points line is clickable here; the nickname above it does not navigate.
            Row(
                modifier = Modifier
                    .noInteractionClickable {
                        moveToMyPage()
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                HTBasicText(
                    text = stringResource(R.string.whole_text_total_point),
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp
                )
                HTBasicText(
                    text = " : ",
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp
                )
                // The safe calls make null give "0P", while a value such as 5000 becomes "5000"
                // and then "5000P".
                HTBasicText(
                    text = userInfo.totalPoint?.toString()?.plus("P") ?: "0P",
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp
                )
            }

            // The label is aligned to End inside a Column that fills the width, which puts logout
            // at the card's right edge under the points line.
            HTBasicText(
                text = stringResource(R.string.my_page_text_logout),
                fontSize = 10.sp,
                textAlign = TextAlign.End,
                modifier = Modifier.align(Alignment.End)
                    .noInteractionClickable {
                        onClickLogout()
                    }
            )
        }
    }
}

/**
 * UserInfoEntity is built from positional arguments, so each value depends on its place in the
 * constructor's parameter order, and inserting or reordering a parameter there silently shifts
 * every later value. The last argument is passed as null.
 */
val dummyUserInfo = UserInfoEntity(
    1234567890L,
    1L,
    "user123",
    1L,
    "123456789012345",
    1L,
    "en",
    "john_doe",
    "1990",
    "M",
    "kr",
    "https://example.com/images/user123.jpg",
    "https://example.com/images/updated_user123.jpg",
    5000L,
    1500L,
    2000L,
    1000L,
    200L,
    300L,
    2L,
    "badge_01",
    "Super User",
    1L,
    101L,
    null
)

/*
 * Builds the my-page profile header from one FullUserInfoEntity, read through its nullable
 * appUserInfo. The header row chooses between a remote profile image and a bundled default, and it
 * swaps in localized placeholder labels when gender or country is an empty string. Below the
 * header, the same entity goes to UserTopRankSection and then to UserActivitySection, stacked in
 * that order. Taps on the settings icon and the logout text go straight to the caller's lambdas,
 * and the community-activity callback is passed through unchanged to the activity section.
 */
package com.milenex.mypage.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.milenex.data.FullUserInfoEntity
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagGray_2
import com.milenex.designsystem.theme.hiddenTagGray_7
import com.milenex.mypage.navigation.CommunityActivityType

/**
 * My-page header showing the profile image, nickname with a settings shortcut, gender, country and
 * a logout link, followed by the user's top-rank section and activity counts. It holds no state
 * and only calls the callbacks when the matching element is tapped.
 */
@Composable
fun UserInfoSection(
    modifier: Modifier = Modifier,
    userInfo: FullUserInfoEntity,
    moveToUpdateUserInfo: () -> Unit,
    onClickLogout: () -> Unit,
    moveToCommunityActivityRecord: (CommunityActivityType) -> Unit,
) {
    // The outer Column stacks three blocks top to bottom: the header row, the rank section and the
    // activity section.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
            // The header row has 16dp padding on every side, while the rank section below uses
            // only 20dp horizontal padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                // isNullOrEmpty is true when appUserInfo is null, when userImg is null or when
                // userImg is empty, so all three cases take the bundled default image branch.
                if(!userInfo.appUserInfo?.userImg.isNullOrEmpty()){
                    // The stored image value is appended to a fixed CDN base path, and the default
                    // profile drawable stays on screen until the remote image loads.
                    AsyncImage(
                        modifier = Modifier.size(60.dp),
                        model = ImageRequest.Builder(LocalContext.current)
                            .data("https://cdn.example/${userInfo.appUserInfo?.userImg}")
                            .build(),
                        placeholder = painterResource(R.drawable.ic_user_default_profile),
                        contentDescription = stringResource(R.string.my_page_desc_user_image),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // This branch uses a content description different from the loaded-image
                    // branch, so accessibility services can tell a default avatar from a user's
                    // own photo.
                    Image(
                        modifier = Modifier.size(60.dp),
                        painter = painterResource(R.drawable.ic_user_default_profile),
                        contentDescription = stringResource(R.string.whole_desc_user_info_default_image),
                        contentScale = ContentScale.Crop
                    )
                }
                // fillMaxWidth here takes only the width left after the 60dp image, and the start
                // padding adds a 10dp gap.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ){
                    // SpaceBetween keeps the settings icon at the right edge however short the
                    // nickname is.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        // A missing appUserInfo or nickname shows an empty string, and a long
                        // nickname is cut to one ellipsized line.
                        HTBasicText(
                            text = userInfo.appUserInfo?.userNickname ?: "",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            maxLine = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // Tapping the icon only calls moveToUpdateUserInfo and does nothing else
                        // here.
                        Icon(
                            modifier = Modifier
                                .size(24.dp)
                                .noInteractionClickable { moveToUpdateUserInfo() },
                            painter = painterResource(R.drawable.ic_settings_full),
                            tint = hiddenTagGray_7,
                            contentDescription = stringResource(R.string.whole_desc_setting_icon)
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    // Only an exactly empty gender string shows the localized gender label; any
                    // other value is shown through string interpolation.
                    HTBasicText(text = if (userInfo.appUserInfo?.userGender=="") stringResource(R.string.my_page_text_gender) else "${userInfo.appUserInfo?.userGender}",
                        fontSize = 12.sp,
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        // Country follows the same empty-string rule as gender, using its own
                        // localized label.
                        HTBasicText(text = if (userInfo.appUserInfo?.userCountry=="") stringResource(R.string.my_page_text_country) else "${userInfo.appUserInfo?.userCountry}",
                            fontSize = 12.sp)
                        // The logout text sits at the right edge of the country row and only
                        // forwards the tap to onClickLogout.
                        HTBasicText(
                            text = stringResource(R.string.my_page_text_logout),
                            fontSize = 12.sp,
                            color = hiddenTagGray_2,
                            modifier = Modifier.noInteractionClickable { onClickLogout() }
                        )
                    }
                }
            }
        // The full entity is passed on, so the rank section reads its own fields from it.
        UserTopRankSection(
            modifier = Modifier.padding(horizontal = 20.dp),
            userInfo = userInfo)
        // The activity callback is passed through as is, so the caller receives whichever
        // CommunityActivityType the section reports.
        UserActivitySection(
            userInfo = userInfo,
            moveToCommunityActivityRecord = moveToCommunityActivityRecord)

    }
}

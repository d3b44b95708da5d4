/*
 * Shows two centred title-over-value columns side by side, total points and contribution rank, in
 * a row with 8dp vertical padding. It keeps no state and reads the entity again on each
 * composition.
 */
package com.milenex.mypage.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.data.FullUserInfoEntity
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.theme.hiddenTagGray_7

/**
 * The user's points and contribution rank under the profile. The rank is the user's ranking entry
 * unless [contributeRank] is given; with neither, and for a missing point total, "-" and "0P" show.
 */
@Composable
fun UserTopRankSection(
    modifier: Modifier = Modifier,
    userInfo: FullUserInfoEntity? = null,
    contributeRank: String? = userInfo?.AppUserRank?.Rank,
) {
    // Both items carry weight(1f), so each column is exactly half the row's width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // The point total is printed as a bare number with a P suffix and no grouping, e.g. 1200
        // becomes "1200P" and null becomes "0P".
        RankItem(
            modifier = Modifier.weight(1f),
            title = stringResource(R.string.whole_text_total_point),
            value = "${userInfo?.appUserInfo?.totalPoint ?: 0}P",
        )
        // contributeRank's default is read from the userInfo passed in the same call, so passing
        // an explicit null shows "-" even when userInfo holds a rank.
        RankItem(
            modifier = Modifier.weight(1f),
            title = stringResource(R.string.whole_title_rank),
            value = contributeRank ?: "-",
        )
    }
}

/**
 * Puts the title in 12sp gray above the value in 16sp semibold, 4dp apart.
 */
@Composable
private fun RankItem(modifier: Modifier, title: String, value: String) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HTBasicText(text = title, fontSize = 12.sp, color = hiddenTagGray_7)
        Spacer(modifier = Modifier.height(4.dp))
        HTBasicText(text = value, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

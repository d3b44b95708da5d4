/*
 * Lays out the partnership page as one vertically scrolling column: a banner image, two centered
 * texts, then a white panel of contact cards in rows of two. Each row gives its cards equal weight
 * with an 8dp spacer between them, so all five cards have the same width. The last row fills its
 * empty slot with a weighted spacer. The page holds no state of its own, and every tap goes
 * straight to the callback the caller passed in.
 */
package com.milenex.home.customerCenter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R

/**
 * The partnership inquiry page: the partnership picture and text, then the five contact cards
 * (phone, mail, KakaoTalk, LINE, WeChat). Like ReportContent, each card's click comes straight from
 * the route, which starts the matching app.
 */
@Composable
fun PartnerShipContent(
    modifier: Modifier = Modifier,
    onClickCall: () -> Unit,
    onClickMail: () -> Unit,
    onClickKakaoTalk: () -> Unit,
    onClickLine: () -> Unit,
    onClickWeChat: () -> Unit,
) {
    // verticalScroll lets the page scroll when the image and texts are taller than the screen;
    // rememberScrollState keeps the position across recompositions.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // imageResource decodes the drawable as a bitmap, so partnership_img must be a raster
        // resource; fillMaxWidth scales it to the page width.
        Image(
            bitmap = ImageBitmap.imageResource(R.drawable.partnership_img),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
        )
        // The top text is regular weight at 14sp, and the bottom one is bold at 16sp after a 12dp
        // gap.
        Text(
            text = stringResource(R.string.whole_text_customer_center_partnership_top),
            textAlign = TextAlign.Center,
            fontSize = 14.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.whole_text_customer_center_partnership_bottom),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )

        // The first 16dp padding sits outside the white background and the second inside it, so
        // the panel is inset from the page and the cards are inset from the panel edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(color = Color.White, shape = RoundedCornerShape(8.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Weights of 1.0 split the width left after the fixed 8dp spacer, so the two cards are
            // equal halves.
            Row(modifier = Modifier.fillMaxWidth()) {
                CustomerCenterCardItem(
                    modifier = Modifier.weight(1.0f),
                    contentId = R.string.whole_text_customer_center_phone,
                    drawableId = R.drawable.ico_tel,
                    onClick = onClickCall
                )
                Spacer(modifier = Modifier.width(8.dp))
                CustomerCenterCardItem(
                    modifier = Modifier.weight(1.0f),
                    contentId = R.string.whole_text_customer_center_mail,
                    drawableId = R.drawable.ico_mail,
                    onClick = onClickMail
                )
            }
            // spacedBy on the panel column puts 8dp between rows, matching the 8dp spacer between
            // cards.
            Row(modifier = Modifier.fillMaxWidth()) {
                CustomerCenterCardItem(
                    modifier = Modifier.weight(1.0f),
                    contentId = R.string.whole_text_customer_center_kakao,
                    drawableId = R.drawable.ico_kakao,
                    onClick = onClickKakaoTalk
                )
                Spacer(modifier = Modifier.width(8.dp))
                CustomerCenterCardItem(
                    modifier = Modifier.weight(1.0f),
                    contentId = R.string.whole_text_customer_center_line,
                    drawableId = R.drawable.ico_line,
                    onClick = onClickLine
                )
            }
            // The fifth card keeps the same half width as the others.
            Row(modifier = Modifier.fillMaxWidth()) {
                CustomerCenterCardItem(
                    modifier = Modifier.weight(1.0f),
                    contentId = R.string.whole_text_customer_cneter_wechat,
                    drawableId = R.drawable.ico_wechat,
                    onClick = onClickWeChat
                )
                // The 8dp spacer and the empty weighted spacer repeat the other rows' layout, so
                // the WeChat card lines up with the left column.
                Spacer(modifier = Modifier.width(8.dp))
                Spacer(modifier = Modifier.weight(1.0f))
            }
        }
    }
}

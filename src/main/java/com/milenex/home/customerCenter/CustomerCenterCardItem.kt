/*
 * Renders one tappable card: a white rounded box with a 1dp gray border and a 32dp icon centered
 * above a single label. One string resource supplies both the label text and the icon's content
 * description, so the two always match. The caller's modifier is applied first, which lets a
 * parent Row pass a weight to size the card.
 */
package com.milenex.home.customerCenter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagGray_2
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * One contact card of the customer center: the channel's icon above its name. The whole card is
 * the click target.
 */
@Composable
fun CustomerCenterCardItem(
    modifier: Modifier = Modifier,
    @StringRes contentId: Int,
    @DrawableRes drawableId: Int,
    onClick: () -> Unit,
) {
    // Using one shape for both background and border keeps their 8dp corners aligned.
    val shape = RoundedCornerShape(8.dp)
    // The click handler comes before the padding, so the 16dp and 8dp insets are part of the tap
    // area.
    Column(
        modifier = modifier
            .background(color = Color.White, shape = shape)
            .border(width = 1.dp, color = hiddenTagGray_2, shape = shape)
            .noInteractionClickable { onClick() }
            .padding(vertical = 16.dp, horizontal = 8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is drawn at 32dp whatever the drawable's own size.
        Image(
            painter = painterResource(drawableId),
            contentDescription = stringResource(contentId),
            modifier = Modifier.size(32.dp),
        )
        Spacer(modifier = Modifier.height(8.dp))
        // fillMaxWidth with centered text lets a long label wrap centered under the icon.
        Text(
            text = stringResource(contentId),
            modifier = Modifier.fillMaxWidth(),
            color = hiddenTagMainBlack,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
    }
}

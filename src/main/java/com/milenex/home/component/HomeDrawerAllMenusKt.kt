/*
 * Composables for a titled section of feature entries. FeatureRow draws a bold 14sp title from a
 * string resource, a 10dp gap, then the caller's content slot, where the item and divider
 * composables can be placed. Both item variants lay out a 20dp bitmap icon, a 2dp gap and a single
 * line of 12sp text. They differ only in that FeatureRowItem tints its icon and reacts to clicks.
 */
package com.milenex.home.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.theme.HiddenTagMainBlack

@Composable
fun FeatureRow(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    content: @Composable () -> Unit
) {
    // Horizontal padding is explicitly zero, so any side inset comes only from the caller's
    // modifier, while 10dp top and bottom padding spaces this section from its neighbours.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(titleRes),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Everything the slot emits stacks vertically under the title, because it is placed inside
        // this Column.
        content()
    }
}

@Composable
fun FeatureRowItemNonClick(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes descRes: Int,
    @StringRes textRes: Int
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // ImageBitmap.imageResource loads only raster drawables, so iconRes must point to a bitmap
        // rather than a vector drawable.
        Image(
            bitmap = ImageBitmap.imageResource(iconRes),
            contentDescription = stringResource(descRes),
            modifier = Modifier.size(20.dp),
        )
        Spacer(modifier = Modifier.width(2.dp))
        // A label longer than the row is cut off with an ellipsis instead of wrapping, which keeps
        // every item one line tall.
        Text(
            text = stringResource(textRes),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun FeatureRowItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes descRes: Int,
    @StringRes textRes: Int,
    onClick: () -> Unit,
) {
    // Because clickable comes after the caller's modifier, any padding in that modifier lies
    // outside the tappable area, which covers both icon and text.
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tint recolors the icon's opaque pixels with HiddenTagMainBlack, whereas the
        // non-click variant shows the bitmap's own colors.
        Image(
            bitmap = ImageBitmap.imageResource(iconRes),
            contentDescription = stringResource(descRes),
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(HiddenTagMainBlack)
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = stringResource(textRes),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun FeatureRowDivider() {
    // A light gray line that callers can place between items or sections.
    HorizontalDivider(color = Color.LightGray)
}

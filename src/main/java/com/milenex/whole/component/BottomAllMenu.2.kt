package com.milenex.whole.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.theme.HiddenTagMainBlack

@Composable
private fun FeatureRow(
    modifier: Modifier = Modifier,
    titleRes: Int,
    content: @Composable () -> Unit
) {
    // Caller modifiers are applied before full width and padding, so the 16dp vertical padding
    // always sits inside whatever the caller sets.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

        ) {
        HTBasicText(
            text = stringResource(id = titleRes),
            color = HiddenTagMainBlack,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        // Fixed 8dp gap between the bold title and the section content.
        Spacer(modifier = Modifier.height(8.dp))
        content()
    }
}

@Composable
private fun FeatureRowItem(
    modifier: Modifier = Modifier,
    optionValue: Int = 0,
    newFlag: Int = 0,
    titleRes: Int,
    onClick: () -> Unit,
) {
    // The clickable area covers only this Row's bounds, which wrap the text unless the caller's
    // modifier widens them.
    Row(
        modifier = modifier
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    )
    {
        // A single line with ellipsis cuts long labels short instead of wrapping, so every item
        // keeps the same height.
        HTBasicText(
            modifier = Modifier,
            text = stringResource(id = titleRes),
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Same layout as FeatureRowItem but with no click handling or ripple.
 */
@Composable
private fun FeatureRowItemNonClick(
    modifier: Modifier = Modifier,
    optionValue: Int = 0,
    newFlag: Int = 0,
    titleRes: Int
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    )
    {
        HTBasicText(
            modifier = Modifier,
            text = stringResource(id = titleRes),
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun FeatureRowDivider() {
    HorizontalDivider(color = Color.LightGray)
}

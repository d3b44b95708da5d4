/*
 * Draws the drawer's top bar of three 24dp icons, each passing its tap to the matching callback.
 * It also provides a fixed 40dp vertical spacer.
 */
package com.milenex.home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * The drawer's top row, right-aligned: language, settings and close.
 */
@Composable
internal fun HomeDrawerTopMenus(
    onClickSettings: () -> Unit,
    onClickLanguage: () -> Unit,
    onClickClose: () -> Unit,
) {
    // Full width with End arrangement packs the icons against the right edge, in source order from
    // left to right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each icon has a string-resource description for accessibility, and its 24dp size is also
        // its tap target.
        Icon(
            painter = painterResource(id = R.drawable.globe),
            contentDescription = stringResource(id = R.string.whole_text_language),
            modifier = Modifier
                .size(24.dp)
                .noInteractionClickable { onClickLanguage() },
            tint = hiddenTagMainBlack,
        )
        // The 16dp gaps between icons are not clickable, so a tap between two icons does nothing.
        Spacer(modifier = Modifier.width(16.dp))
        Icon(
            painter = painterResource(id = R.drawable.ic_settings),
            contentDescription = stringResource(id = R.string.whole_desc_setting_icon),
            modifier = Modifier
                .size(24.dp)
                .noInteractionClickable { onClickSettings() },
            tint = hiddenTagMainBlack,
        )
        Spacer(modifier = Modifier.width(16.dp))
        // Close comes last, so it sits at the right edge.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = stringResource(id = R.string.drawer_close),
            modifier = Modifier
                .size(24.dp)
                .noInteractionClickable { onClickClose() },
            tint = hiddenTagMainBlack,
        )
    }
}

/**
 * A fixed 40dp vertical gap; changing it here changes the spacing at every place it is used.
 */
@Composable
internal fun SpacerHeight40() {
    Spacer(modifier = Modifier.height(40.dp))
}

package com.milenex.communitydetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

/**
 * Typed as a RowScope extension, so it can only be placed in a Row-scoped slot. The tint draws it
 * white whatever colours the drawable holds.
 */
val writeBtn : @Composable RowScope.() -> Unit = {
    Image(
        imageVector = ImageVector.vectorResource(com.milenex.designsystem.R.drawable.ic_post),
        contentDescription = stringResource(com.milenex.designsystem.R.string.community_write_desc_dialog_icon),
        modifier = Modifier.size(24.dp),
        colorFilter =  ColorFilter.tint(color = Color.White)
    )
}

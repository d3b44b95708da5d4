/*
 * Defines a stored composable lambda that draws the chat_tuto_icon bitmap at 48 dp, with a
 * localized content description for accessibility services.
 */
package com.milenex.chatlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.milenex.designsystem.R

/**
 * Its 48 dp size matches the IconButton in ChatListScreenContent, so the image fills the whole
 * button.
 */
internal val ChatListTutorialIconContent: @Composable (() -> Unit) = {
    Image(
        bitmap = ImageBitmap.imageResource(id = R.drawable.chat_tuto_icon),
        contentDescription = stringResource(id = R.string.chat_list_desc_tutorial_icon),
        modifier = Modifier.size(48.dp)
    )
}

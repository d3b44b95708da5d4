/*
 * Defines a stored composable lambda that shows the chat_list_text_remove string centered across
 * the full width at 14 sp.
 */
package com.milenex.chatlist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText

/**
 * Declared as a val holding a lambda, not as a function, so ChatListScreenSingletons can hand out
 * this one instance.
 */
internal val ChatListRemoveTextContent: @Composable (() -> Unit) = {
    HTBasicText(
        text = stringResource(id = R.string.chat_list_text_remove),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        fontSize = 14.sp
    )
}

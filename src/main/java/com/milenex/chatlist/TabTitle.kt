/*
 * Renders a tab label as 14sp text taken from the string resource in the chat list type's title,
 * with 8dp vertical padding and no horizontal padding.
 */
package com.milenex.chatlist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.data.ChatListType

@Composable
fun ColumnScope.TabTitle(type: ChatListType) {
    // stringResource resolves the text from the current resources.
    Text(
        text = stringResource(type.title),
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
        fontSize = 14.sp
    )
}

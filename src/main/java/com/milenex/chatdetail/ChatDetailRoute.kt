/*
 * Bridges a navigation destination to ChatDetailActivity. On first composition it starts the
 * activity with the URL and an optional chat type as extras. When that activity returns, it calls
 * onBackPressed to leave this destination. A debounced back handler also forwards back presses to
 * onBackPressed.
 */
package com.milenex.chatdetail

import android.content.Intent

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

import com.milenex.data.ChatListType
import com.milenex.designsystem.component.DebouncedBackHandler

@Composable
fun ChatDetailRoute(
    padding: PaddingValues,
    urlString: String = "",
    type: ChatListType?=null,
    onBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    val chatDetailIntent = Intent(context, ChatDetailActivity::class.java)
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onBackPressed()
        }

    var onBackPressDone by remember { mutableStateOf(false) }
    DebouncedBackHandler(
        enabled = onBackPressDone,
        onBackPressDoneChange = { onBackPressDone = it },
    ){
        onBackPressed()
    }

    // Guards against launching the chat screen more than once
    var launched by remember { mutableStateOf(false) }

    // The launched flag is remembered but not saved, so it resets if this composable leaves
    // composition and enters again.
    LaunchedEffect(Unit) {
        if (!launched) {
            launched = true
            chatDetailIntent.putExtra("loadUrl", urlString)
            // For a null type the key is left out entirely.
            if (type != null) chatDetailIntent.putExtra("chatGubun", type)
            launcher.launch(chatDetailIntent)
        }
    }

}

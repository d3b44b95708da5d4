/*
 * Lays out the chat list screen: a banner ad above a pager of personal and trade chats, a round
 * tutorial button floating in the bottom-end corner, and a tutorial bottom sheet shown on demand.
 * Data comes in through the two UI states and the pager state. User actions go out only through
 * the two callbacks or by writes to the caller's MutableState delegates, so the caller must watch
 * those delegates, for example to show the removal dialog once its flag turns true.
 */
package com.milenex.chatlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.milenex.data.ChatListType
import com.milenex.data.PersonalChatListItem
import com.milenex.data.TradeChatListItem
import com.milenex.data.TutorialType
import com.milenex.hiddentag.admob.AdmobUnit
import com.milenex.hiddentag.admob.BannerAdmob
import com.tutorial.tutorial.TutorialScreen

/**
 * A remove click does not delete anything here; it stores the chat and its type in the caller's
 * delegates and then sets showRemoveDialogDelegate to true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChatListScreenContent(
    innerPadding: PaddingValues,
    modifier: Modifier,
    pagerState: PagerState,
    personalUiState: ChatListUiState<List<PersonalChatListItem>>,
    tradeUiState: ChatListUiState<List<TradeChatListItem>>,
    tabs: List<ChatListType>,
    onClickChatType: (Int) -> Unit,
    moveToChatDetail: (ChatListType) -> Unit,
    removeChatDelegate: MutableState<Any?>,
    removeChatTypeDelegate: MutableState<ChatListType?>,
    showRemoveDialogDelegate: MutableState<Boolean>,
    showTutorialBottomSheetDelegate: MutableState<Boolean>
) {
    // Box draws its children in order, so the tutorial button and sheet are drawn on top of the
    // chat column.
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            horizontalAlignment = Alignment.Start
        ) {
            BannerAdmob(
                modifier = Modifier.padding(vertical = 4.dp),
                AdmobUnit.BANNER_CHAT.adId
            )

            // 채팅
            ChatListPager(
                modifier = Modifier,
                personalUiState = personalUiState,
                tradeUiState = tradeUiState,
                tabs = tabs,
                pagerState = pagerState,
                onClickChatType = onClickChatType,
                onClickRemoveChat = { type, chat ->
                    removeChatDelegate.value = chat
                    removeChatTypeDelegate.value = type
                    showRemoveDialogDelegate.value = true
                },
                onClickChatDetail = moveToChatDetail
            )
        }

        // Padding is applied before size, so the 48 dp white circle sits 24 dp in from the bottom
        // and end edges.
        IconButton(
            modifier = Modifier
                .padding(24.dp)
                .size(48.dp)
                .align(Alignment.BottomEnd)
                .background(color = Color.White, shape = CircleShape),
            onClick = { showTutorialBottomSheetDelegate.value = true },
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = Color.White
            ),
            content = ChatListScreenSingletons.chatListTutorialIconLambda
        )

        // The sheet stays composed while the flag is true; onDismiss clears the flag, which also
        // drops the states remembered inside this block.
        if (showTutorialBottomSheetDelegate.value) {
            // Pager pages count from zero but TutorialType values are looked up from one, so page
            // 0 maps to value 1 and page 1 to value 2; an unknown value gives null data.
            val currentTutorialData =
                TutorialType.fromValue(pagerState.currentPage + 1)?.data

            // Because it is remembered inside the if block, each opening creates a fresh pager on
            // its first page; with null data the page count is 0.
            val tutorialPagerState = rememberPagerState(
                pageCount = { currentTutorialData?.size ?: 0 }
            )

            // skipPartiallyExpanded makes the sheet open straight to full height, and missing data
            // falls back to an empty list.
            TutorialScreen(
                modifier = Modifier.fillMaxSize(),
                pagerState = tutorialPagerState,
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
                tutorialList = currentTutorialData ?: emptyList(),
                onDismiss = { showTutorialBottomSheetDelegate.value = false }
            )
        }
    }
}

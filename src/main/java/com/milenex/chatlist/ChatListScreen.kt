/*
 * Shows two chat lists, personal and trading, as tabs over a horizontal pager. ChatListRoute
 * gathers the view model's two UI state flows and its two error flows, starts the first load, and
 * hands state and callbacks to ChatListScreen. ChatListScreen owns the pending removal and its
 * confirmation dialog, and ChatListPager draws the tabs and pages and triggers later loads. A
 * removal runs from a swipe, to stored pending state, to the dialog's confirm, to
 * vm.removeRoomDelete. The row composables pick which participant to show by comparing
 * UserInfo.userMasterNo with the item's recipient and sender numbers.
 */
package com.milenex.chatlist

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.ChatListType
import com.milenex.data.PersonalChatListItem
import com.milenex.data.TradeChatListItem
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.theme.HiddenTagMainBlack
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

/**
 * Connects the view model to the screen: it turns the requested chatListType into the pager's
 * first page, collects state and errors, and maps page indexes back to the view model's loaders.
 */
@Composable
fun ChatListRoute(
    vm: ChatListViewModel = hiltViewModel(),
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    chatListType: ChatListType,
    moveToChatDetail: (type: ChatListType) -> Unit,
    onBackPressed: () -> Unit
) {
    // Tab order and page indexes follow the enum's declaration order, while pages are matched by
    // ChatListType.value, so each entry's value has to equal its position in entries for the tab,
    // the page and the loader to line up.
    val tabs = ChatListType.entries
    // The when is exhaustive over the enum, so adding an entry forces a branch here as well as in
    // the effect below.
    val initialPage = when (chatListType) {
        ChatListType.PERSONAL -> ChatListType.PERSONAL.value
        ChatListType.TRADING -> ChatListType.TRADING.value
    }

    // The pageCount lambda reads tabs.size, giving one page per enum entry.
    val pagerState = rememberPagerState(
        initialPage = initialPage, // chatListType에 따라 초기 페이지 결정
        pageCount = { tabs.size }
    )
    // Both states are collected only while the lifecycle is at least STARTED, and each new
    // emission recomposes the pages that read them.
    val personalChatListItem by vm.personalUiState.collectAsStateWithLifecycle()
    val tradeChatListItem by vm.tradeUiState.collectAsStateWithLifecycle()
    // Remembered so the same host survives recomposition; the Scaffold's SnackbarHost below reads
    // it.
    val snackBarHostState = remember { SnackbarHostState() }

    // Runs once when the route enters composition and loads only the initially shown list. The
    // other list is fetched when its page is shown.
    LaunchedEffect(Unit) {
        when (chatListType) {
            ChatListType.PERSONAL -> {
                vm.getPersonalChatList()
            }
            ChatListType.TRADING -> {
                vm.getTradingChatList()
            }
        }
    }
    val context = LocalContext.current

    // With collectLatest, a new error cancels the block still running for the previous one, so a
    // newer message can replace one still pending.
    LaunchedEffect(Unit) {
        vm.errorFlow.collectLatest {
            showChatListSnackbar(snackBarHostState, context, it)
        }
    }
    // A separate effect collects the server error flow concurrently with the one above. Its
    // messages go to the overload that takes no context, while errorFlow values also pass the
    // context.
    LaunchedEffect(Unit) {
        vm.serverErrorFlow.collectLatest {
            showChatListSnackbar(snackBarHostState, it)
        }
    }
    // This flag is read and written only through DebouncedBackHandler. It is separate from the
    // removal dialog flag inside ChatListScreen.
    var showDialog by remember { mutableStateOf(false) }
    DebouncedBackHandler(showDialog, { showDialog = it }, onBackPressed = onBackPressed)

    // The route's padding goes on the modifier, which ChatListScreen hands to the pager, where it
    // is combined with the Scaffold's inner padding.
    ChatListScreen(
        modifier = Modifier.padding(padding),
        tabs = tabs,
        pagerState = pagerState,
        personalUiState = personalChatListItem,
        tradeUiState = tradeChatListItem,
        snackBarHostState = snackBarHostState,
        onClickChatDetail = moveToChatDetail,
        onClickChatType = { position ->
            when (position) {
                // Page indexes other than the two enum values match no branch and load nothing.
                ChatListType.PERSONAL.value -> vm.getPersonalChatList()
                ChatListType.TRADING.value -> vm.getTradingChatList()
            }
        },
        onClickRemoveChat = { selectedType, item ->
            vm.removeRoomDelete(selectedType, item)
        },
        onBackPressed =onBackPressed
    )
}

/**
 * Holds no list state of its own. It remembers which item and list a removal was asked for and
 * shows a confirmation dialog before forwarding the removal to onClickRemoveChat.
 */
@SuppressLint("MutableCollectionMutableState")
@Composable
fun ChatListScreen(
    modifier: Modifier = Modifier,
    tabs: List<ChatListType>,
    pagerState: PagerState,
    personalUiState: ChatListUiState<List<PersonalChatListItem>>,
    tradeUiState: ChatListUiState<List<TradeChatListItem>>,
    snackBarHostState: SnackbarHostState,
    onClickChatDetail: (type: ChatListType) -> Unit,
    onClickChatType: (Int) -> Unit,
    onClickRemoveChat: (ChatListType, Any) -> Unit,
    onBackPressed: () -> Unit
    ) {
    // Typed Any because the pending item can be either a PersonalChatListItem or a
    // TradeChatListItem.
    val chatType = remember { mutableStateOf<Any?>(null) }
    // The list the pending item came from. It is set together with chatType below, so the pair
    // always describes the same swipe.
    val chatTypeSelected = remember { mutableStateOf<ChatListType?>(null) }
    val showRemoveDialog= remember { mutableStateOf(false) }

    // Controls only the removal confirmation dialog.
    var showDialog by remember { mutableStateOf(false) }

    if (showDialog) {
        // Confirm closes the dialog first and then forwards the pending pair. If either value is
        // null it returns without removing anything. The pair is not cleared afterwards, so the
        // next swipe overwrites it.
        HTBasicDialog(
            showDialog = true,
            showCancelButton = true,
            onConfirm = {
                showDialog = false
                val chat = chatType.value ?: return@HTBasicDialog
                val type = chatTypeSelected.value ?: return@HTBasicDialog
                // 상태 업데이트 함수 호출
                onClickRemoveChat(type, chat)
            },
            onDismiss = { showDialog = false },
            content = ChatListRemoveTextContent,
        )
    }



    // The content lambda's padding, it, keeps the pager clear of the top bar.
    Scaffold(

        topBar = {
            HTTopAppBar(
                title = R.string.chat_list_title,
                showBackButton = true,
                onBackPressed = onBackPressed
            )
        },
        snackbarHost = {
            SnackbarHost(snackBarHostState)
        },
        containerColor = Color.White
    ) {
        // The pager's removal callback is intercepted here. A swipe only stores the item and its
        // type and opens the dialog; the actual removal waits for confirm.
        ChatListPager(
            modifier = modifier.padding(it),
            tabs = tabs,
            pagerState = pagerState,
            personalUiState = personalUiState,
            tradeUiState = tradeUiState,
            onClickChatDetail = onClickChatDetail,
            onClickChatType = onClickChatType,
            onClickRemoveChat = { type, chat ->
                chatType.value = chat
                chatTypeSelected.value = type
                showDialog = true
            }
        )
    }
}

/**
 * Draws the tab row and the pager. Each page shows its state as a spinner or a list. It fetches a
 * list when the pager settles on a page or when the tab that is already settled is tapped again.
 */
@SuppressLint("MutableCollectionMutableState")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatListPager(
    modifier: Modifier = Modifier,
    personalUiState: ChatListUiState<List<PersonalChatListItem>>,
    tradeUiState: ChatListUiState<List<TradeChatListItem>>,
    tabs: List<ChatListType>,
    pagerState: PagerState,
    onClickChatType: (Int) -> Unit,
    onClickRemoveChat: (ChatListType, item: Any) -> Unit,
    onClickChatDetail: (type: ChatListType) -> Unit
) {

    // Handed to each item's clkEvent when a row is tapped.
    val context = LocalContext.current
    // Bound to this composition, so tab scroll animations are cancelled when the pager leaves the
    // screen.
    val coroutineScope = rememberCoroutineScope()

    // Fetches the list of each page the pager settles on after the first, whether by swipe or tap.
    LaunchedEffect(pagerState) {
        // drop(1) skips the first settledPage value, because the route's entry effect has already
        // loaded that page; without it the initial list would be fetched twice.
        snapshotFlow { pagerState.settledPage }.drop(1).collect { onClickChatType(it) }
    }


    // Reads currentPage rather than settledPage, so the highlighted tab and indicator switch while
    // the user drags, once the page passes the midpoint.
    val tabIndex = pagerState.currentPage
    Column(
        modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The indicator is offset to the same tabIndex, so it moves with the highlight.
        SecondaryTabRow(selectedTabIndex = tabIndex, indicator = {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier
                    .tabIndicatorOffset(tabIndex),
                height = 2.dp,
                color = HiddenTagMainBlack
            )
        }) {
            // The index doubles as the page index. Tapping the tab that is already settled calls
            // the loader directly, because the pager will not settle again and the collector above
            // would not fire. For example, on page 0, tapping tab 0 reloads the personal list,
            // while tapping tab 1 animates and lets the settle collector load it.
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = tabIndex == index,
                    onClick = {
                        if (index == pagerState.settledPage) onClickChatType(index)
                        coroutineScope.launch {
                            // Another page is fetched once the pager settles on it. The
                            // animation runs in this composition's scope and stops if the screen
                            // leaves composition.
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    modifier = Modifier.background(Color.White),
                    unselectedContentColor = Color.Gray
                ) {
                    TabTitle(title)
                }
            }
        }

        // Each page is chosen by comparing the page index with ChatListType.value. An index
        // matching neither value draws nothing.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            when (page) {
                ChatListType.PERSONAL.value -> {
                    // Loading shows a centered spinner; Success shows the rows.
                    when (personalUiState) {
                        ChatListUiState.Loading -> {
                            // The Box's TopStart alignment is overridden by the indicator's own
                            // align(Center).
                            Box(
                                Modifier
                                    .fillMaxSize()
                                    .background(Color.White), contentAlignment = Alignment.TopStart
                            ) {
                                HTBasicCircleIndicator(Modifier.align(Alignment.Center))
                            }
                        }

                        is ChatListUiState.Success -> {
                            val items = personalUiState.data
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.White)
                            ) {
                                // Only a right swipe past 80.dp is treated as removable. It passes
                                // chatItem up tagged PERSONAL, which opens the confirmation dialog
                                // in ChatListScreen. The left side does nothing.
                                itemsIndexed(items) { _, chatItem ->
                                    SwipeContainer(
                                        item = chatItem,
                                        onRightExposed = {
                                            onClickRemoveChat(ChatListType.PERSONAL, chatItem)
                                        },
                                        onLeftExposed = { },
                                        swipeThreshold = 80.dp,
                                        isRightRemovable = true,
                                        isLeftRemovable = false
                                    ) { item ->
                                        PersonalChatListItemContent(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .clickable {
                                                    // The slot gives the item back untyped, so it is
                                                    // smart-cast here. Each of the five ids must be
                                                    // non-null; if any is null, the click returns early
                                                    // and nothing happens.
                                                    if (item is PersonalChatListItem) {
                                                        // The destination type chosen inside clkEvent is
                                                        // forwarded unchanged to onClickChatDetail.
                                                        item.clkEvent(
                                                            prdNoValue = item.productNo ?: return@clickable,
                                                            buyNoValue = item.tradingNo ?: return@clickable,
                                                            prcNoValue = item.postNo ?: return@clickable,
                                                            secNoValue = item.secNo ?: return@clickable,
                                                            roomNoValue = item.roomNo ?: return@clickable,
                                                            context = context,
                                                            moveToChatPersonal = { type ->
                                                                onClickChatDetail(type)
                                                            }
                                                        )
                                                    }
                                                },
                                            item = item,
                                        )
                                    }
                                }
                            }
                        }
                    }

                }

                // Same layout as the personal page, but tags swipes as TRADING. The else branch
                // draws nothing for any state other than Loading and Success.
                ChatListType.TRADING.value -> {
                    when (tradeUiState) {
                        ChatListUiState.Loading -> {
                            Box(
                                Modifier
                                    .fillMaxSize()
                                    .background(Color.White), contentAlignment = Alignment.TopStart
                            ) {
                                HTBasicCircleIndicator(Modifier.align(Alignment.Center))
                            }
                        }

                        is ChatListUiState.Success -> {
                            val items = tradeUiState.data
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.White)
                            ) {
                                itemsIndexed(items) { _, chatItem ->
                                    SwipeContainer(
                                        item = chatItem,
                                        onRightExposed = {
                                            onClickRemoveChat(ChatListType.TRADING, chatItem)
                                        },
                                        onLeftExposed = { },
                                        swipeThreshold = 80.dp,
                                        isRightRemovable = true,
                                        isLeftRemovable = false
                                    ) { item ->
                                        TradeChatListItemContent(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .clickable {
                                                    // Trade rows require buyNickName instead of roomNo.
                                                    // A null in any of the five fields makes the tap do
                                                    // nothing.
                                                    if (item is TradeChatListItem) {
                                                        item.clkEvent(
                                                            prdNoValue = item.prdNo ?: return@clickable,
                                                            buyNoValue = item.buyNo ?: return@clickable,
                                                            prcNoValue = item.prcNo ?: return@clickable,
                                                            secNoValue = item.secNo ?: return@clickable,
                                                            buyNickNameValue = item.buyNickName ?: return@clickable,
                                                            context = context,
                                                            moveToChatDetail = { type ->
                                                                onClickChatDetail(type)
                                                            }
                                                        )
                                                    }
                                                },
                                            item = item,
                                        )
                                    }
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Shows the other participant of a personal chat: their image and nickname are picked relative to
 * the signed-in user number.
 */
@Composable
fun PersonalChatListItemContent(
    modifier: Modifier = Modifier,
    item: PersonalChatListItem,
) {
    val userMasterNo = UserInfo.userMasterNo

    // Typed Any so it can hold either a drawable resource id or an image URL string; both are
    // accepted by ImageRequest.data.
    var profileImageUrl: Any = R.drawable.ic_user_default_profile

    // Branches are tried in order. If the user is the recipient, the sender's image is shown; if
    // the user is the sender, the recipient's. Otherwise the default drawable stays. If both
    // numbers equal the user, the first branch wins.
    when (userMasterNo) {
        // A null image path falls back to the default drawable instead of building a URL.
        item.recipientNo.toString() -> {
            profileImageUrl = item.senderImg?.let { "https://images.example/${it}" }
                ?: R.drawable.ic_user_default_profile
        }
        item.senderNo.toString() -> {
            profileImageUrl = item.recipientImg?.let { "https://images.example/${it}" }
                ?: R.drawable.ic_user_default_profile
        }
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The error painter also covers URLs that fail to load, so a broken path still shows the
        // default profile.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(profileImageUrl)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .size(50.dp)
                .clip(RoundedCornerShape(8.dp)),
            error = painterResource(id = R.drawable.ic_user_default_profile),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(16.dp))

        // Uses the same recipient-or-sender rule as the image. Both the else case and a null
        // nickname end up as an empty string.
        val textNickname = when (userMasterNo) {
            item.recipientNo.toString() -> {
                item.senderNickName
            }
            item.senderNo.toString() -> {
                item.recipientNickName
            }
            else -> ""
        } ?: ""

        Text(
            text = textNickname,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Shows a trade chat as the item image, imgPath, at 50dp, with the counterpart's avatar overlapped
 * at its bottom-right corner, plus a nickname. The avatar and nickname depend on whether the user
 * is the item's recipient or sender.
 */
@Composable
fun TradeChatListItemContent(
    modifier: Modifier = Modifier,
    item: TradeChatListItem,
) {
    val userMasterNo = UserInfo.userMasterNo
    // Read once and reused for all four image requests below.
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier.size(50.dp)
        ) {
            // If the user is neither recipient nor sender, the 50dp box stays empty, but the row
            // keeps its layout.
            when (userMasterNo) {

                // For the recipient, the overlay is the buyImg avatar, which matches buyNickName
                // below.
                item.recipientNo.toString() -> {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data("https://images.example/${item.imgPath}")
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(50.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        error = painterResource(id = R.drawable.ic_user_default_profile),
                        contentScale = ContentScale.Crop
                    )
                    // Padding comes before clip, so the 32dp box has 4dp on each side and the
                    // visible circle is 32 − 2×4 = 24dp.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data("https://images.example/${item.buyImg}")
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(32.dp)
                            .padding(4.dp)
                            .clip(CircleShape),
                        error = painterResource(id = R.drawable.ic_user_default_profile),
                        contentScale = ContentScale.Crop
                    )
                }

                // For the sender, the overlay is the selImg avatar, which matches selNickName
                // below.
                item.senderNo.toString() -> {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data("https://images.example/${item.imgPath}")
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(50.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        error = painterResource(id = R.drawable.ic_user_default_profile),
                        contentScale = ContentScale.Crop
                    )
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data("https://images.example/${item.selImg}")
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(32.dp)
                            .padding(4.dp)
                            .clip(CircleShape),
                        error = painterResource(id = R.drawable.ic_user_default_profile),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }

        Spacer(modifier = Modifier.width(16.dp))

        // Same side choice as the images: recipient gets buyNickName, sender gets selNickName, and
        // anything else or a null gets an empty string.
        val textNickname = when (userMasterNo) {
            item.recipientNo.toString() -> {
                item.buyNickName
            }
            item.senderNo.toString() -> {
                item.selNickName
            }
            else -> ""
        } ?: ""

        Text(
            text = textNickname,
            modifier = Modifier
                .fillMaxWidth(),
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/*
 * Shows the promotion list screen: a top bar, a tab row with one tab per PromotionListType entry,
 * and a horizontal pager whose pages list promotions with a status badge. PromotionRoute reads
 * state from PromotionViewModel and passes it, with callbacks, to PromotionScreen, which waits for
 * the count state and then shows PromotionPager. The pager's current page index is also the
 * promotion type number sent through onClickPromotionType, so a swipe or tab tap asks the view
 * model for that type's list. PromotionListContent renders the loaded list and asks for the next
 * page through onReadMore, and PromotionItem turns one PromotionEntity into a clickable row whose
 * badge depends on isEnded, promotionType, promotionRank, saveCount, totalCount and isParted.
 */
package com.milenex.promotion

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.milenex.data.promotion.PromotionListType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTextButton
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HiddenTagMainBlack
import com.milenex.network.retrofit.model.promotion.InnerPromotionType
import com.milenex.network.retrofit.model.promotion.PromotionEntity
import com.milenex.network.retrofit.model.promotion.PromotionListCountItemEntity
import kotlinx.coroutines.launch

/**
 * Binds the view model to the stateless screen. The read-more lambda forwards both type and page
 * to getPromotionList, while a type tap calls the one-argument overload, so the view model decides
 * which page that overload loads.
 */
@Composable
internal fun PromotionRoute(
    model: PromotionViewModel = hiltViewModel(),
    padding: PaddingValues,
    moveToPromotionDetail: (String, String, Boolean) -> Unit,
    moveToInnerPromotionResult: (Int, Int, String, String, String, String, String, String) -> Unit,
    onBackPressed: () -> Unit,
) {
    // uiState holds the per-type count list and gates the whole screen, while promotionUiState
    // holds the entries of the list being shown. Both are collected with lifecycle awareness, so
    // collection pauses while the screen is below the started state.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val promotionUiState by model.promotionUiState.collectAsStateWithLifecycle()
    // These are Compose State values read by delegation, so a change in any of them recomposes
    // this route.
    val scanCount by model.scanCount
    val rewardsCount by model.rewardsCount
    val pushCount by model.pushCount
    // This is the page the view model last loaded. The read-more button requests this value plus
    // one.
    val currentPromotionListPage by model.currentPromotionListPage

    // The navigation host's padding goes on the modifier given to the screen, which applies it to
    // the outer white box inside its own Scaffold.
    PromotionScreen(
        modifier = Modifier.padding(padding),
        promotionCountUiState = uiState,
        promotionUiState = promotionUiState,
        scanCount = scanCount,
        rewardsCount = rewardsCount,
        pushCount = pushCount,
        currentPromotionListPage = currentPromotionListPage,
        readMorePromotionList = {
            promotionType, currentPage -> model.getPromotionList(promotionType, currentPage)
        },
        onClickPromotionType = { promotionType -> model.getPromotionList(promotionType) },
        onClickPromotion = { path, detail, isEnded -> moveToPromotionDetail(path, detail, isEnded) },
        onClickInnerPromotion = moveToInnerPromotionResult,
        onBackPressed = onBackPressed,
    )
}

/**
 * Stateless screen in which both the top bar's back button and the failure dialog's retry call
 * onBackPressed.
 */
@Composable
fun PromotionScreen(
    modifier: Modifier = Modifier,
    promotionCountUiState: PromotionUiState<MutableList<PromotionListCountItemEntity>>,
    promotionUiState: PromotionUiState<MutableList<PromotionEntity>>,
    scanCount: Int,
    rewardsCount: Int,
    pushCount: Int,
    currentPromotionListPage: Int,
    readMorePromotionList: (Int, Int) -> Unit,
    onClickPromotionType: (Int) -> Unit,
    onClickPromotion: (String, String, Boolean) -> Unit,
    onClickInnerPromotion: (Int, Int, String, String, String, String, String, String) -> Unit,
    onBackPressed: () -> Unit,
) {
    Scaffold(
        topBar = {
            HTTopAppBar(
                titleRes = R.string.promotion_title,
                navigationIcon = true,
                onNavigationClick = onBackPressed,
            )
        },
    ) { padding ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // The Scaffold's inner padding keeps the content below the top app bar, while the
            // outer box keeps the white background at full size.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.TopStart
            ) {
                // The tabs and pager appear only once the count state succeeds. While it loads,
                // the area stays blank, and on failure a full-screen dialog appears whose retry
                // calls onBackPressed instead of reloading.
                when (promotionCountUiState) {
                    PromotionUiState.Loading -> { }
                    is PromotionUiState.Success -> {
                        PromotionPager(
                            modifier = Modifier,
                            promotionUiState = promotionUiState,
                            currentPromotionListPage = currentPromotionListPage,
                            readMorePromotionList = readMorePromotionList,
                            onClickPromotionType = onClickPromotionType,
                            onClickPromotion = onClickPromotion,
                            onClickInnerPromotion = onClickInnerPromotion,
                            onBackPressed = onBackPressed
                        )
                    }

                    is PromotionUiState.Failure -> {
                        HTBasicDialog(
                            isFullScreen = true,
                            onRetryClicked = onBackPressed
                        ) { }
                    }
                }
            }
        }
    }
}

/**
 * Keeps the tab row and pager in step through one PagerState: the selected tab is read from
 * pagerState.currentPage, and a tab tap scrolls the pager instead of storing its own index.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun PromotionPager(
    modifier: Modifier = Modifier,
    promotionUiState: PromotionUiState<MutableList<PromotionEntity>>,
    currentPromotionListPage: Int,
    readMorePromotionList: (Int, Int) -> Unit,
    onClickPromotionType: (Int) -> Unit,
    onClickPromotion: (String, String, Boolean) -> Unit,
    onClickInnerPromotion: (Int, Int, String, String, String, String, String, String) -> Unit,
    onBackPressed: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Tab titles come from PromotionListType.entries in declaration order, so tab index i stands
    // for entries[i], and i is the number passed on as the promotion type. Reordering the enum
    // changes which type each tab requests.
    val tabs = PromotionListType.entries.map {
        stringResource(it.title)
    }
    // The page count lambda returns tabs.size, so there is exactly one page per list type.
    val pagerState = rememberPagerState { tabs.size }
    val selectedTabIndex = pagerState.currentPage

    // Keyed on the current page, this runs on first composition for page 0 and again whenever
    // currentPage changes, so swiping loads the new type's list. A tab tap also calls
    // onClickPromotionType directly, and this effect fires again once currentPage reaches the
    // tapped index.
    LaunchedEffect(pagerState.currentPage) {
        onClickPromotionType(pagerState.currentPage)
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passing matchContentSize = false makes the 2 dp indicator span the whole tab width
        // rather than just its text.
        SecondaryTabRow(
            selectedTabIndex = selectedTabIndex,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(selectedTabIndex, matchContentSize = false),
                    color = HiddenTagMainBlack,
                    height = 2.dp
                )
            }
        ) {
            // Each tap launches the suspending animateScrollToPage in the remembered scope,
            // because onClick cannot suspend. It then requests that type's list at once, without
            // waiting for the animation.
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTabIndex == index,
                    onClick = {
                        scope.launch { pagerState.animateScrollToPage(index) }
                        onClickPromotionType(index)
                    },
                    text = { Text(title) }
                )
            }
        }

        // Every page renders the same promotionUiState, which holds only the list last requested,
        // so pages next to the current one show that same list during a swipe. The page's own
        // index is bound into onReadMore, so a read-more request stays on the type of the page it
        // was tapped on.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { index ->
            when(promotionUiState) {
                // While promotionUiState is Loading, each page shows a centered spinner over white
                // instead of any entries.
                PromotionUiState.Loading ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White),
                        contentAlignment = Alignment.TopStart) {
                        HTBasicCircleIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                is PromotionUiState.Success ->
                    PromotionListContent(
                        currentPromotionListPage = currentPromotionListPage,
                        promotionList = promotionUiState.data,
                        onReadMore = { page -> readMorePromotionList(index, page) },
                        onClickPromotion = onClickPromotion,
                        onClickInnerPromotion = onClickInnerPromotion
                    )
                is PromotionUiState.Failure ->
                    HTBasicDialog(
                        isFullScreen = true,
                        onRetryClicked = onBackPressed
                    ) {

                    }
            }
        }
    }
}

/**
 * Lists one PromotionItem per entry and turns a row tap into onClickPromotion with the entry's
 * bannerUrl, the row's multi-line title and its isEnded flag.
 */
@Composable
fun PromotionListContent(
    modifier: Modifier = Modifier,
    currentPromotionListPage: Int,
    promotionList: MutableList<PromotionEntity>,
    onReadMore: (Int) -> Unit,
    onClickPromotion: (String, String, Boolean) -> Unit,
    onClickInnerPromotion: (Int, Int, String, String, String, String, String, String) -> Unit,
    ) {
    // The context is used only to resolve the read-more label text inside the item lambda.
    val context = LocalContext.current
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // The read-more button hangs under the last entry only when the list length is a multiple
        // of the page size (20, the page_cnt the list is asked for). For example, 40 entries shows
        // it under entry 40, and 30 entries shows none. A final page that happens to hold exactly
        // 20 more still shows it, and an empty list shows nothing.
        itemsIndexed(
            items = promotionList,
        )
        { index, item ->
            // Last item of a full page (20 entries) shows the "read more" button
            val isReadMore =
                index + 1 == promotionList.size && promotionList.size % 20 == 0

            // The click lambda receives the title built in PromotionItem and adds bannerUrl and
            // isEnded, matching the path, detail and isEnded order that PromotionRoute forwards to
            // moveToPromotionDetail.
            PromotionItem(
                item = item,
                onClickPromotion = { title ->
                    onClickPromotion(item.bannerUrl, title, item.isEnded)
                }
            )

            // The button is placed inside the last item's slot, so it scrolls with that entry
            // rather than being a separate list item.
            if (isReadMore) {
                HTTextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    text = context.getString(R.string.read_more),
                ) {
                    // Asks for the page after the last loaded one. For example, with
                    // currentPromotionListPage 1 on pager page 0, the tap calls
                    // readMorePromotionList(0, 2).
                    onReadMore(currentPromotionListPage + 1)
                }
            }
        }
    }
}

/**
 * Renders one promotion row: the left column shows an ended or ongoing label, the promotion name
 * and the date range, and the right side shows an optional status badge and an arrow. The whole
 * row reports its title through onClickPromotion.
 */
@Composable
fun PromotionItem(
    modifier: Modifier = Modifier,
    item: PromotionEntity,
    onClickPromotion: (String) -> Unit,
) {
    // The title sent on click joins four lines: customerName, promotionName, startDt~endDt and
    // promotionPartTime. Because it uses string templates, a null field appears as the word null.
    val title = "${item.customerName}\n${item.promotionName}\n${item.startDt}~${item.endDt}\n${item.promotionPartTime}"

    if(item.isEnded) {
        if(item.promotionType < 4) {
            if(item.promotionRank > 0){
                val name = item.promotionRank
                val username = item.userName
                val userage = item.userAge
                val useraddress = item.userAddress
                val userphonenumber = item.userPhoneNumber
            }} else if(item.promotionType == 4) {
            val curCount = item.saveCount
            val targetCount = item.totalCount
            if(targetCount != null && curCount == targetCount) {
                val name = item.promotionName!!
                val username = item.userAge
                val userage = item.userAddress
                val useraddress = item.userPhoneNumber
                val userphonenumber = "userphonenumber"
            } else {
                val saveCount = item.saveCount
                val totalCount = item.totalCount
            }} else if(item.isParted) {
            if(item.promotionRank > 0) {
                val name = item.promotionRank
                val username = item.promotionName!!
                val userage = item.userAge
                val useraddress = item.userAddress
                val userphonenumber = item.userPhoneNumber
            }
        }

    } else {
        if(item.promotionType < 4) {
            if(item.promotionRank > 0){
                val name = item.promotionRank
                val username = item.userName
                val userage = item.userAge
                val useraddress = item.userAddress
                val userphonenumber = item.userPhoneNumber
            }} else if(item.promotionType == 4) {
            val curCount = item.saveCount
            val targetCount = item.totalCount
            if(targetCount != null && curCount == targetCount) {
                val username = item.userName
                val userage = item.userAge
                val useraddress = item.userAddress
                val userphonenumber = item.userPhoneNumber
            } else {
                val saveCount = item.saveCount
                val totalCount = item.totalCount
            }} else if(item.isParted) {
            if(item.promotionRank > 0) {
                val name = item.promotionRank
                val username = item.userName
                val userage = item.userAge
                val useraddress = item.userAddress
                val userphonenumber = item.userPhoneNumber
            }
        }
    }

    // The whole padded row is the tap target, and each tap sends the title built above.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal =  20.dp, vertical = 10.dp)
            .noInteractionClickable(onClick = { onClickPromotion(title) }),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1F) lets the text column take whatever width is left after the badge and arrow
        // are measured.
        Column(
            modifier = Modifier
                .weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row {
                Text(
                    text = if(item.isEnded) stringResource(R.string.promotion_text_end)
                    else stringResource(R.string.promotion_text_ing),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                )

                Spacer(modifier = Modifier.width(4.dp))

                Text(
                    text = item.promotionName,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // Shows the same date range as the title's third line, in the form startDt~endDt.
            Text(
                text = "${item.startDt}~${item.endDt}",
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis,
                color = Color.LightGray,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Entries whose innerPromotionType equals InnerPromotionType.NORMAL's value get no
            // badge, only the spacer and arrow.
            if (item.innerPromotionType != InnerPromotionType.NORMAL.value) {
                // Both vals start unassigned, and every branch below sets each exactly once.
                // Kotlin's definite-assignment check rejects any new branch that leaves either one
                // unset.
                val text: String
                val color: Color
                // For ended entries of types below 4, a promotionRank above 0 shows win and
                // anything else shows lose. For example, an ended type 2 entry with rank 0 shows
                // the lose label.
                if(item.isEnded) {
                    if (item.promotionType < 4) {
                        if (item.promotionRank > 0) {
                            color = Color(0xFFED7D31)
                            text = stringResource(R.string.promotion_text_win)
                        } else {
                            color = Color(0xFFA5A5A5)
                            text = stringResource(R.string.promotion_text_lose)
                        }
                    } else if (item.promotionType == 4) {
                        // Type 4 tracks progress and counts as complete only when saveCount equals
                        // totalCount, so 5 of 5 shows complete and 3 of 5 shows not complete.
                        if (item.saveCount == item.totalCount) {
                            color = Color(0xFFED7D31)
                            text = stringResource(R.string.promotion_text_point_complete)
                        } else {
                            color = Color(0xFFA5A5A5)
                            text = stringResource(R.string.promotion_text_point_not_complete)
                        }
                    } else {
                        // Ended entries of types above 4 use the point labels when isParted is
                        // true, choosing by rank, and get an empty badge when isParted is false.
                        if (item.isParted) {
                            if (item.promotionRank > 0) {
                                color = Color(0xFFED7D31)
                                text = stringResource(R.string.promotion_text_point_complete)
                            } else {
                                color = Color(0xFFA5A5A5)
                                text = stringResource(R.string.promotion_text_point_not_complete)
                            }
                        } else {
                            color = Color(0xFF4CAF50)
                            text = ""
                        }
                    }
                } else {
                    // For ongoing entries of types below 4, a positive rank shows win before
                    // isParted is checked, so rank 1 with isParted false still shows win. Taking
                    // part without a rank shows lose, and doing neither shows available.
                    if (item.promotionType < 4) {
                        if (item.promotionRank > 0) {
                            color = Color(0xFFED7D31)
                            text = stringResource(R.string.promotion_text_win)
                        } else if (item.isParted) {
                            color = Color(0xFFA5A5A5)
                            text = stringResource(R.string.promotion_text_lose)
                        } else {
                            color = Color(0xFF4CAF50)
                            text = stringResource(R.string.promotion_text_available)
                        }
                    } else if (item.promotionType == 4) {
                        // For ongoing type 4 entries, equal counts show complete and anything else
                        // shows the in-progress point label, for example 3 of 5.
                        if (item.saveCount == item.totalCount) {
                            color = Color(0xFFED7D31)
                            text = stringResource(R.string.promotion_text_point_complete)
                        } else {
                            color = Color(0xFF4CAF50)
                            text = stringResource(R.string.promotion_text_point_ing)
                        }
                    } else {
                        // Ongoing entries of types above 4 check isParted first, so a positive
                        // rank without participation still shows available.
                        if (item.isParted) {
                            if (item.promotionRank > 0) {
                                color = Color(0xFFED7D31)
                                text = stringResource(R.string.promotion_text_win)
                            } else {
                                color = Color(0xFFA5A5A5)
                                text = stringResource(R.string.promotion_text_lose)
                            }
                        } else {
                            color = Color(0xFF4CAF50)
                            text = stringResource(R.string.promotion_text_available)
                        }
                    }
                }

                // The badge draws white text on the chosen color in a box with 4 dp rounded
                // corners, 4 dp side padding and 2 dp bottom padding.
                Text(
                    text = text,
                    modifier = Modifier
                        .background(
                            color = color,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 4.dp)
                        .padding(bottom = 2.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                )
            }
            // The spacer and arrow are drawn for every row, whether or not it has a badge.
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(id = R.drawable.round_keyboard_arrow_right_24),
                contentDescription = null, modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(Color.LightGray)
            )
        }
    }
}

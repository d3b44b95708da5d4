/*
 * Shows the user's saved device tags as a Compose screen. DeviceTagRoute gets a DeviceTagViewModel
 * through Hilt, collects its uiState and turns each resource id from errorFlow into a snackbar.
 * DeviceTagScreen holds no state of its own and picks a layout by DeviceTagUiState: a spinner
 * while loading, a centred message when empty, or a scrolling list of DeviceTagItem rows on
 * success, with a banner ad at the bottom in all three cases. A tap on a row or a confirmed
 * long-press delete passes the tag's tagUID up, to the navigation lambda or to the view model's
 * deleteDeviceTag.
 */
package com.milenex.scan

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.DeviceTag
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.theme.HTGreen
import com.milenex.hiddentag.admob.AdmobUnit
import com.milenex.hiddentag.admob.BannerAdmob

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.flow.collectLatest

/**
 * Keeps the view model, context and snackbar wiring here, so DeviceTagScreen receives only plain
 * values and lambdas.
 */
@Composable
fun DeviceTagRoute(
    model: DeviceTagViewModel = hiltViewModel(),
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    onBackPressed: () -> Unit,
    moveToDeviceTagDetail: (Long) -> Unit
) {
    // remember keeps one SnackbarHostState across recompositions; a fresh one on each pass would
    // lose a snackbar that is already showing.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    // The Unit key starts the collector once, when the route enters composition, and cancels it
    // when the route leaves. With collectLatest, a new error cancels the still-suspended
    // showSnackbar for the previous one, so the newest message replaces the old one instead of
    // waiting behind it.
    LaunchedEffect(Unit) {
        model.errorFlow
            .collectLatest { resId ->
                snackbarHostState.showSnackbar(context.getString(resId))
            }
    }

    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED and
    // resumes it on return, so a state emitted while the screen was hidden is picked up on return.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Delete goes through the view model, while detail navigation is handed to the caller's lambda
    // unchanged; both receive the tag's tagUID.
    DeviceTagScreen(
        uiState = uiState,
        padding = padding,
        snackbarHostState = snackbarHostState,
        onClickDelete = { model.deleteDeviceTag(it) },
        onClickDeviceTagDetail = moveToDeviceTagDetail,
        onBackPressed = onBackPressed
    )
}

/**
 * Draws one row with a thumbnail, serial number, formatted time and a genuine/fake label;
 * combinedClickable needs the experimental foundation opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DeviceTagItem(
    modifier: Modifier = Modifier,
    tag: DeviceTag,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    val context = LocalContext.current
    // Each row remembers its own dialog flag, so a long press opens a confirmation only for that
    // tag.
    var showDialog: Boolean by remember { mutableStateOf(false) }
    // The dialog is composed only while showDialog is true, which is why isDialogVisibility is
    // always passed as true. Confirm clears the flag before calling onDelete, so the dialog closes
    // whatever the deletion does.
    if(showDialog) {
        HTBasicDialog(
            isDialogVisibility = true,
            isCancelBtnVisibility = true,
            onClickConfirm = {
                showDialog = false
                onDelete()
            },
            onClickCancel = {
                showDialog = false
            }
        ) {
            Text(
                text = stringResource(R.string.device_tag_delete),
                modifier = Modifier
                    .fillMaxWidth(),
                color = Color.Black,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

    // Passing this source with indication = null means taps and long presses draw no ripple on the
    // row.
    val source = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .padding(12.dp)
            .combinedClickable(
                interactionSource = source,
                indication = null,
                onLongClick = {
                    showDialog = true
                }
            ) {
                // The trailing lambda is the plain-tap handler; the long press only opens the
                // delete dialog.
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box stacks the optional badge over the thumbnail; TopStart is the default slot, and
        // the badge overrides it with BottomEnd.
        Box(
            modifier = Modifier
                .size(96.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(tag.image)
                    .build(),
                contentDescription = stringResource(R.string.device_tag_desc_image),
                modifier = Modifier
                    .size(96.dp)
                    .clip(RoundedCornerShape(8.dp))
            )

            // Naver badge when the tag's collection id matches the user's Naver id
            if(tag.naverCollectionId != null && UserInfo.getNaverUniqId(context)
                    ?.let { tag.naverCollectionId == it } == true
            ) {
                // The badge shows only when both ids are present and equal. If the stored Naver id
                // is null, let is skipped, null == true is false, and no badge is drawn.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(R.drawable.navericon)
                        .build(),
                    contentDescription = stringResource(R.string.device_tag_desc_image),
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(8.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                )
            }
        }

        Spacer(Modifier.width(12.dp))

        // fillMaxSize inside the Row takes whatever width is left after the 96dp image and the
        // 12dp spacer.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Date expects milliseconds since the epoch, so uniqTime is read that way.
            // SimpleDateFormat without a Locale uses the device defaults, and HH gives a 24-hour
            // clock. A new formatter is built on every recomposition of the row.
            val time =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(tag.uniqTime.toLong())).toString()

            Text(
                text = tag.serialNumber,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(Modifier.height(16.dp))

            Text(
                text = time,
                modifier = Modifier.fillMaxWidth(),
                color = Color.LightGray,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(Modifier.height(16.dp))

            // 0: genuine, 1 and 2: fake
            val condition = when (tag.condition) {
                1 -> stringResource(R.string.device_tag_text_fake)
                2 -> stringResource(R.string.device_tag_text_fake)
                0 -> stringResource(R.string.device_tag_text_genuine)
                else -> ""
            }

            // The colour follows the same mapping as the label. Any condition outside 0 to 2 gets
            // an empty string and black, so the third line of the row is blank.
            val color = when (tag.condition) {
                1 -> Color.Red
                2 -> Color.Red
                0 -> HTGreen
                else -> Color.Black
            }

            Text(
                text = condition,
                modifier = Modifier.fillMaxWidth(),
                color = color,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * The screen has no state of its own: everything it shows comes from uiState, and every user
 * action leaves through the lambdas.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceTagScreen(
    uiState: DeviceTagUiState,
    padding: PaddingValues,
    snackbarHostState: SnackbarHostState,
    onClickDelete: (Long) -> Unit,
    onClickDeviceTagDetail: (Long) -> Unit,
    onBackPressed: () -> Unit
) {
    // The outer padding comes from the caller and is applied to the whole Scaffold; the Scaffold's
    // own innerPadding is applied in the Success branch.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        topBar = {
            HTTopAppBar(
                titleRes = R.string.device_tag_title,
                isSub = true,
                onClickBack = onBackPressed
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        containerColor = Color.White
    ) { innerPadding ->
        when (uiState) {
            // Loading centres the spinner and pins the banner ad to the bottom of the same
            // full-size Box.
            DeviceTagUiState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    HTBasicCircleIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                    )

                    BannerAdmob(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(vertical = 10.dp),
                        adId = AdmobUnit.BANNER_DEVICE_TAG.adId
                    )
                }
            }

            // Empty shows a centred grey message with the same bottom banner.
            DeviceTagUiState.Empty -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.device_tag_empty),
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = Color.LightGray,
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Bold
                    )

                    BannerAdmob(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(vertical = 10.dp),
                        adId = AdmobUnit.BANNER_DEVICE_TAG.adId
                    )
                }
            }

            is DeviceTagUiState.Success -> {
                val data = uiState.data
                // innerPadding keeps the list below the top app bar, and the extra 16dp insets it
                // from the edges.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The 60dp bottom padding reserves space for the banner, which is aligned to
                    // BottomCenter in the same Box and would otherwise cover the last rows.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 60.dp)
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(12.dp)
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // weight(1f) gives the LazyColumn the remaining, bounded height of the
                        // Column, so it scrolls inside that space.
                        LazyColumn(
                            modifier = Modifier.weight(1f)
                        ) {
                            // The index is ignored and no key is given, so rows are matched by
                            // position. Each row captures its own tag, so both callbacks send that
                            // tag's tagUID.
                            itemsIndexed(data) { _, tag ->
                                DeviceTagItem(
                                    modifier = Modifier.fillMaxWidth(),
                                    tag = tag,
                                    onClick = { onClickDeviceTagDetail(tag.tagUID) },
                                    onDelete = { onClickDelete(tag.tagUID) }
                                )

                                // A divider follows every row, including the last one.
                                HorizontalDivider(
                                    color = Color.LightGray
                                )
                            }
                        }
                    }

                    // In the Success state the banner sits at the bottom of the padded Box, inside
                    // the 60dp gap left by the Column.
                    BannerAdmob(
                        modifier = Modifier
                            .align(Alignment.BottomCenter),
                        adId = AdmobUnit.BANNER_DEVICE_TAG.adId
                    )
                }
            }
        }
    }
}

/*
 * Shows a screen where the user picks one badge from a three-column grid and saves it as their
 * displayed badge. BadgeRoute reads state from BadgeViewModel, passes it to the stateless
 * BadgeScreen and owns both dialogs. Tapping save opens a confirmation only when the choice
 * differs from the badge already set; otherwise it goes straight back. A second dialog appears
 * once the view model reports that the save finished. Taps on grid cells go back to the view model
 * through changeSelectBadge, and errors from the view model are shown as snackbar messages.
 */
package com.milenex.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.milenex.data.BadgeModel
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HiddenTagGray_3
import com.milenex.designsystem.theme.HiddenTagLightBlue
import com.milenex.designsystem.theme.HiddenTagMainBlack
import kotlinx.coroutines.flow.collectLatest

/**
 * Wires BadgeViewModel to BadgeScreen and decides, from the original and selected badge, whether
 * saving needs a confirmation dialog or can simply navigate back.
 */
@Composable
fun BadgeRoute(
    model: BadgeViewModel = hiltViewModel(),
    padding: PaddingValues,
    onBackPressed: () -> Unit,
) {
    // Remembered so the same host survives recomposition and is shared by the error collector
    // below and the Scaffold's snackbar slot.
    val snackBarHostState = remember { SnackbarHostState() }

    // Collection pauses while the lifecycle is below STARTED, so the grid state only updates while
    // the screen is visible.
    val uiState = model.badges.collectAsStateWithLifecycle().value
    // These are state holders, and reading their value during composition below makes this route
    // recompose when the view model changes them.
    val showProgressBar = model.showProgressBar
    val completeBadgeUpdate = model.completeBadgeUpdate
    val selectedBadge = model.selectedBadge
    val originBadge = model.originBadge

    // Set by the save button and cleared by either dialog button or by the no-change branch
    // further down.
    var showSaveDialog by remember { mutableStateOf(false) }

    val context = LocalContext.current

    // The Unit key starts the collector once while the route stays composed. showSnackbar suspends
    // until dismissal, so collectLatest cancels a snackbar still on screen when a newer error
    // arrives. Each emitted value is used as a string resource id.
    LaunchedEffect(key1 = Unit) {
        model.errorFlow.collectLatest {
            snackBarHostState.showSnackbar(context.getString(it))
        }
    }

    // The caller's padding is passed as a modifier and ends up on BadgeScreen's inner Box, on top
    // of the Scaffold's own padding.
    BadgeScreen(
        modifier = Modifier.padding(padding),
        selectBadge = selectedBadge.value,
        uiState = uiState,
        showProgressBar = showProgressBar.value,
        snackBarHostState = snackBarHostState,
        onBackPressed = onBackPressed,
        onChangeSelectBadge = model::changeSelectBadge,
        onClickSaveBadge = {
            showSaveDialog = true
        },
    )

    if (showSaveDialog) {
        // Traces: origin 0 with nothing selected gives false, so it goes back. Origin 3 with badge
        // 3 selected gives false, so it also goes back. Origin 3 with nothing selected gives true,
        // and so does origin 0 with badge 5 selected; both show the dialog.
        val needShowSaveDialog = !(selectedBadge.value != null &&
            originBadge.value == selectedBadge.value?.badgeId) &&
            (originBadge.value != 0L || selectedBadge.value != null)

        if (needShowSaveDialog) {
            // Ids 1 to 9 map to fixed name resources, and any other id or no selection gives an
            // empty name.
            val badgeName = when (selectedBadge.value?.badgeId) {
                1L -> context.getString(R.string.my_page_badge_text_0)
                2L -> context.getString(R.string.my_page_badge_text_1)
                3L -> context.getString(R.string.my_page_badge_text_2)
                4L -> context.getString(R.string.my_page_badge_text_3)
                5L -> context.getString(R.string.my_page_badge_text_4)
                6L -> context.getString(R.string.my_page_badge_text_5)
                7L -> context.getString(R.string.my_page_badge_text_6)
                8L -> context.getString(R.string.my_page_badge_text_7)
                9L -> context.getString(R.string.my_page_badge_text_8)
                else -> ""
            }

            // Confirming closes the dialog before calling saveBadge, and the completion dialog
            // below then takes over. Cancelling only closes it and keeps the current selection.
            HTBasicDialog(
                showCancelButton = true,
                showDialog = true,
                onPositiveButtonClicked = {
                    showSaveDialog = false
                    model.saveBadge()
                },
                onNegativeButtonClicked = {
                    showSaveDialog = false
                },
            ) {
                // Origin 0 always uses the set wording. With an existing badge, an empty selection
                // uses the unset wording and any other selection uses the set wording with its
                // name.
                HTBasicText(
                    text = if (originBadge.value == 0L) {
                        stringResource(id = R.string.my_page_badge_text_set, badgeName)
                    } else {
                        if (selectedBadge.value == null) {
                            stringResource(id = R.string.my_page_badge_text_unset)
                        } else {
                            stringResource(id = R.string.my_page_badge_text_set, badgeName)
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            // The flag is cleared before navigating so that the next recomposition does not enter
            // this branch again.
            showSaveDialog = false
            onBackPressed()
        }
    }

    // Driven by the view model after a successful save. Confirming only navigates back, and the
    // flag is not reset here.
    if (completeBadgeUpdate.value) {
        HTBasicDialog(
            showDialog = true,
            onPositiveButtonClicked = {
                onBackPressed()
            },
        ) {
            HTBasicText(
                text = stringResource(R.string.my_page_badge_text_save),
                modifier = Modifier.fillMaxWidth(),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Draws one grid cell with the badge image, its title and its description, and reports taps only
 * for unlocked badges.
 */
@Composable
fun BadgeItem(
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    badge: BadgeModel,
    onClick: (badgeId: Long) -> Unit,
) {
    // The selected cell gets a light blue fill, and every other cell stays white.
    val backgroundColor = if (isSelected) {
        HiddenTagLightBlue
    } else {
        Color.White
    }

    // The border and background cover the whole cell, and padding then insets the content. Because
    // the clickable modifier follows the padding, only taps inside the padded area count.
    Column(
        modifier
            .border(
                width = 1.dp,
                color = Color.LightGray,
                shape = RoundedCornerShape(8.dp),
            )
            .background(color = backgroundColor, shape = RoundedCornerShape(8.dp))
            .padding(8.dp)
            .noInteractionClickable {
                // unlocked badge만 선택 가능
                if (badge.isUnlocked) {
                    // BadgeScreen's handler ignores this id and uses the badge it already holds.
                    onClick(badge.badgeId)
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The model's image paths are appended to this fixed prefix, so both colorImageUrl and
        // grayImageUrl are expected to be relative paths.
        val prefix =
            "https://www.badge-images.example:8030/resources/img/"
        // Unlocked badges load the color image and locked ones the gray image, shown at 64dp.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(
                    prefix +
                        if (badge.isUnlocked) {
                            badge.colorImageUrl
                        } else {
                            badge.grayImageUrl
                        },
                ).build(),
            contentDescription = stringResource(R.string.my_page_badge_desc_icon),
            modifier = Modifier.size(64.dp),
        )
        // Uses the same id-to-name mapping as the confirmation dialog in BadgeRoute, so a badge's
        // title matches the name shown when saving it.
        val badgeText = when (badge.badgeId) {
            1L -> stringResource(R.string.my_page_badge_text_0)
            2L -> stringResource(R.string.my_page_badge_text_1)
            3L -> stringResource(R.string.my_page_badge_text_2)
            4L -> stringResource(R.string.my_page_badge_text_3)
            5L -> stringResource(R.string.my_page_badge_text_4)
            6L -> stringResource(R.string.my_page_badge_text_5)
            7L -> stringResource(R.string.my_page_badge_text_6)
            8L -> stringResource(R.string.my_page_badge_text_7)
            9L -> stringResource(R.string.my_page_badge_text_8)
            else -> {
                ""
            }
        }
        // The title is limited to one line and ellipsized, so every cell keeps the same height in
        // the grid.
        Text(
            text = badgeText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Descriptions follow the same 1 to 9 id mapping, and an unknown id leaves the line empty.
        val badgeContent = when (badge.badgeId) {
            1L -> stringResource(R.string.my_page_badge_text_content_0)
            2L -> stringResource(R.string.my_page_badge_text_content_1)
            3L -> stringResource(R.string.my_page_badge_text_content_2)
            4L -> stringResource(R.string.my_page_badge_text_content_3)
            5L -> stringResource(R.string.my_page_badge_text_content_4)
            6L -> stringResource(R.string.my_page_badge_text_content_5)
            7L -> stringResource(R.string.my_page_badge_text_content_6)
            8L -> stringResource(R.string.my_page_badge_text_content_7)
            9L -> stringResource(R.string.my_page_badge_text_content_8)
            else -> {
                ""
            }
        }
        Text(
            text = badgeContent,
            color = HiddenTagGray_3,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Stateless layout of the title, the badge grid and the save button; every change is reported
 * through callbacks.
 */
@Composable
fun BadgeScreen(
    modifier: Modifier = Modifier,
    selectBadge: BadgeModel?,
    uiState: BadgeUiState,
    showProgressBar: Boolean,
    snackBarHostState: SnackbarHostState,
    onBackPressed: () -> Unit,
    onChangeSelectBadge: (BadgeModel) -> Unit,
    onClickSaveBadge: () -> Unit,
) {
    Scaffold(
        topBar = {
            HTTopAppBar(
                showBackButton = true,
                onBackPressed = onBackPressed,
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackBarHostState)
        },
        containerColor = Color.White,
    ) { padding ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                HTBasicText(
                    text = stringResource(R.string.whole_text_menu_badge),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                )

                // weight(1f) gives the grid area all the height left between the title and the
                // save button, which keeps the button at the bottom.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(vertical = 16.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(8.dp),
                        ),
                ) {
                    // Loading shows a centered spinner inside the grid area, and Success fills it
                    // with a three-column grid.
                    when (uiState) {
                        BadgeUiState.Loading -> {
                            HTBasicCircleIndicator(
                                modifier = Modifier.align(Alignment.Center),
                            )
                        }

                        is BadgeUiState.Success -> {
                            val badges = uiState.data

                            LazyVerticalGrid(
                                columns = GridCells.Fixed(3), modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // Items are built by index, so each cell reads its badge from the
                                // list at that position.
                                items(badges.size) {
                                    // Selection is matched by badgeId, not by object equality, so
                                    // a selected model from another list instance still highlights
                                    // its cell.
                                    val isSelected = if (selectBadge == null) {
                                        false
                                    } else {
                                        badges[it].badgeId == selectBadge.badgeId
                                    }
                                    // The tap passes the full BadgeModel upward, and the view
                                    // model decides the new selection.
                                    BadgeItem(
                                        isSelected = isSelected,
                                        badge = badges[it],
                                        onClick = { _ ->
                                            onChangeSelectBadge(badges[it])
                                        },
                                    )
                                }
                            }
                        }
                    }
                }

                // The button is always enabled, so the save or no-change decision happens in
                // BadgeRoute.
                Button(
                    onClick = onClickSaveBadge,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    enabled = true,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = HiddenTagMainBlack,
                        disabledContainerColor = Color.LightGray,
                    ),
                ) {
                    Text(text = stringResource(R.string.common_text_save))
                }
            }

            // The spinner is drawn after the Column inside the same Box, so it overlays the whole
            // content while a save is in progress.
            if (showProgressBar) {
                HTBasicCircleIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}

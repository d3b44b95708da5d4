/*
 * Shows one notification in detail. The route asks the view model to load the notification by id,
 * collects its UI state and hands it to a screen that shows either a spinner or the title, date,
 * selectable body and an optional image or link. A tap on the link, or on an image that has a
 * link, first sends a log entry for the notification's historyNo when one is present, then passes
 * the link to the caller. A tap on an image without a link opens a full-screen zoomable overlay,
 * tracked by two flags held by the screen; a downward drag past a threshold closes it after its
 * exit animation.
 */
package com.milenex.hiddentag.notificationdetail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.PaddingValues
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.milenex.designsystem.component.HTTopAppBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Because the view model parameter comes first and has a default, callers must pass the remaining
 * arguments by name.
 */
@Composable
fun NotificationDetailRoute(
    vm: NotificationDetailViewModel = hiltViewModel(),
    padding: PaddingValues,
    notificationId: Long,
    didTapLink: (String) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The key is the constant true, so the load runs once when the route enters composition; a
    // later change to notificationId while the route stays composed does not trigger a new load.
    LaunchedEffect(true) {
        vm.loadNotification(notificationId)
    }

    // Collection pauses while the lifecycle is below STARTED, so the screen only observes state
    // while it is visible.
    val notification by vm.notification.collectAsStateWithLifecycle()

    // Turns the screen's two-argument link callback into the caller's one-argument callback,
    // handling the history logging here so the screen stays free of the view model.
    NotificationDetailScreen(
        modifier = Modifier.padding(padding),
        uiState = notification,
        didTapLink = { link, historyNo ->
            if (historyNo != null) {
                // The log is skipped when historyNo is null, but the link is still forwarded
                // either way.
                vm.sendNotificationLinkLog(historyNo)
            }
            didTapLink(link)
        },
        onBackPressed = onBackPressed,
    )
}


/**
 * Holds no state of its own besides the two flags for the enlarged-image overlay; everything else
 * comes from uiState.
 */
@Composable
fun NotificationDetailScreen(
    modifier: Modifier = Modifier,
    uiState: NotificationDetailUiState,
    didTapLink: (String, Int?) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The overlay is drawn only while both flags are set, so opening it sets the URL first and
    // then the flag.
    var showLargeImage by remember { mutableStateOf(false) }
    var selectedImageUrl by remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            HTTopAppBar(hasIcon = true, onBackPressed = onBackPressed)
        },
    ) { innerPadding ->
        Box(
            modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            when (uiState) {
                NotificationDetailUiState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                is NotificationDetailUiState.Success -> {
                    val data = uiState.data
                    val context = LocalContext.current
                    // Turns the two-character sequence backslash-n into a real line break, so a
                    // body stored as "Hi\\nBye" shows as two lines.
                    val contents = data.contents.replace("\\n", "\n")

                    // The first padding sets the outer margin and the second pads inside the white
                    // rounded background. verticalScroll comes last, so the scrolling area sits
                    // inside both paddings.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            .background(Color.White, shape = RoundedCornerShape(14.dp))
                            .padding(16.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = data.title,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(text = data.receivedDate, fontSize = 12.sp, color = Color.LightGray)
                        Spacer(modifier = Modifier.height(8.dp))

                        // Lets the user select and copy the body text.
                        SelectionContainer {
                            Text(text = contents)
                        }

                        Spacer(modifier = Modifier.height(8.dp))

                        // imgPath is used in preference to imageUrl; the link-only branch applies
                        // only when both are null.
                        val imageUrl = data.imgPath ?: data.imageUrl

                        if (imageUrl != null) {
                            val imageRequest = ImageRequest.Builder(context)
                                .data(imageUrl)
                                .crossfade(true)
                                .build()

                            AsyncImage(
                                model = imageRequest,
                                contentDescription = "Notification Image",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable {
                                        // didTapLink returns Unit, which is not null, so the run
                                        // block executes only when linkUrl itself is null. A
                                        // linked image therefore never opens the overlay.
                                        data.linkUrl?.let { link ->
                                            didTapLink(link, data.historyNo)
                                        } ?: run {
                                            // linkUrl이 없으면 이미지 다이얼로그 열기
                                            selectedImageUrl = imageUrl
                                            showLargeImage = true
                                        }
                                    },
                                contentScale = ContentScale.FillWidth
                            )
                        } else {
                            // With neither an image nor a link, nothing is shown below the body.
                            data.linkUrl?.let { link ->
                                Text(
                                    text = link,
                                    color = Color.Blue,
                                    fontSize = 14.sp,
                                    modifier = Modifier
                                        .clickable {
                                            didTapLink(link, data.historyNo)
                                        }
                                        .padding(vertical = 4.dp)
                                )
                            }
                        }
                    }
                }
            }
        }

        // It is placed after the Box inside the Scaffold content, so it draws on top of the
        // notification. A delegated var cannot be smart-cast, which is why the value is asserted
        // non-null after the check.
        if (showLargeImage && selectedImageUrl != null) {
            LargeImageDialog(imageUrl = selectedImageUrl!!) {
                // Only the flag is cleared; selectedImageUrl keeps its last value until the next
                // image tap replaces it.
                showLargeImage = false
            }
        }
    }
}


/**
 * A full-screen overlay with pinch zoom and pan on the image and a vertical drag on the backdrop
 * that closes it. onDismiss is the only way the caller learns it has closed.
 */
@Composable
fun LargeImageDialog(imageUrl: String, onDismiss: () -> Unit) {
    var isVisible by remember { mutableStateOf(true) } // 애니메이션 상태
    var scale by remember { mutableFloatStateOf(1f) } // 확대 및 축소 상태
    var offset by remember { mutableStateOf(Offset.Zero) } // 드래그 오프셋 상태

    // 핀치 제스처
    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        scale = (scale * zoomChange).coerceIn(1f, 4f) // 확대 범위 제한 (1배~4배)

        // Pan values are added in pixels and are not adjusted for the current zoom, and each axis
        // is clamped on its own. For example, an x offset of 480 panned by 40 ends at 500, while y
        // is limited separately.
        offset = Offset(
            x = (offset.x + panChange.x).coerceIn(-500f, 500f),
            y = (offset.y + panChange.y).coerceIn(-500f, 500f)
        )
    }

    // 닫기용 누적 드래그 거리
    val dismissDragState = remember { mutableStateOf(0f) }

    // This scope is bound to the overlay's composition, so a pending dismiss delay is cancelled if
    // the overlay leaves composition.
    val coroutineScope = rememberCoroutineScope()

    AnimatedVisibility(
        visible = isVisible,
        enter = slideInVertically(initialOffsetY = { it }), // 아래에서 위로 슬라이드
        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut() // 위에서 아래로 슬라이드
    ) {
        // The backdrop collects vertical drag deltas into dismissDragState; downward movement adds
        // positive values, and dragging back up subtracts from the same running total.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.8f)) // 반투명 검정색 배경
                .draggable(
                    // 드래그 제스처
                    state = rememberDraggableState { delta ->
                        dismissDragState.value += delta
                    },
                    orientation = Orientation.Vertical,
                    onDragStopped = {
                        coroutineScope.launch {
                            // The threshold is measured in pixels over the whole drag. For
                            // example, 250 down and then 30 up totals 220, which closes the
                            // overlay, while 150 down keeps it open.
                            val dragDownThreshold = 200f
                            if (dismissDragState.value > dragDownThreshold) {
                                isVisible = false // 닫기 애니메이션 실행
                                // Waits before notifying the caller so the slide-out and fade can
                                // play; calling onDismiss at once would let the caller remove the
                                // overlay mid-animation.
                                delay(300) // 애니메이션 시간 만큼 대기
                                onDismiss()
                            } else {
                                isVisible = true // 원래 위치로 복귀
                                // Resetting the total stops a short drag from adding to the next
                                // one; the dismiss path skips the reset because the overlay is
                                // about to be removed.
                                dismissDragState.value = 0f
                            }
                        }
                    }
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The backdrop aligns its content BottomCenter, so this 600dp black panel sits at the
            // bottom of the screen. Its inner box applies the clamped scale and offset through
            // graphicsLayer and receives the pinch and pan gestures.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(600.dp) // 다이얼로그 높이 설정
                    .background(Color.Black)
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // 이미지 확대/축소 및 오프셋 적용
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer(
                            scaleX = scale,
                            scaleY = scale,
                            translationX = offset.x,
                            translationY = offset.y
                        )
                        .transformable(
                            state = transformState
                        )
                        .clip(RoundedCornerShape(16.dp)), // 이미지에 라운드 적용
                    contentAlignment = Alignment.TopStart
                ) {
                    // Loads directly from the URL string without the crossfade request the detail
                    // screen builds, and Fit keeps the whole image visible at a scale of 1.
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = "Zoomable Image",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}

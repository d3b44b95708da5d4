/*
 * Notification box UI. The route loads the device's notifications through NotificationViewModel,
 * collects them as state and routes each click by notification type. The screen keeps the two
 * confirmation dialogs in local state and lists the items. Data flows one way: the view model's
 * StateFlow feeds the list, and the screen's callbacks go back to the view model, which deletes
 * and then reloads, so the list redraws from the new flow value.
 */
package com.milenex.notificationlist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.milenex.data.notification.CKNBNotificationType
import com.milenex.data.notification.PushNotificationItem
import com.milenex.data.request.ParticipatePromotion
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTextButton
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.theme.hiddenTagGray
import com.milenex.designsystem.theme.hiddenTagGray_2
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.designsystem.theme.hiddenTagMainBlue

/**
 * The notification box. A plain notification opens its detail; an in-app promotion needs a login
 * and opens its form, or its landing page once this device has entered it. A long press deletes
 * one notification, the top bar's button all of them, each after a confirmation.
 */
@Composable
fun NotificationListRoute(
    vm: NotificationViewModel = hiltViewModel(),
    padding: PaddingValues,
    onNavigateUp: () -> Unit,
    navigateToLogin: () -> Unit,
    navigateToNotificationDetail: (Long) -> Unit,
    navigateToPromotionParticipate: (Long) -> Unit,
    navigateToPromotionLanding: (ParticipatePromotion) -> Unit,
) {
    // Runs each time the box comes back into composition, so a notification opened meanwhile
    // shows as read.
    LaunchedEffect(Unit) {
        vm.loadNotifications()
    }
    // Collection pauses while the lifecycle is below STARTED. The StateFlow still holds its latest
    // list, so a list loaded meanwhile shows on return.
    val notifications by vm.notifications.collectAsStateWithLifecycle()

    // The outer padding travels in modifier and is applied inside the inner Scaffold together with
    // its innerPadding, so both insets count.
    NotificationListScreen(
        modifier = Modifier.padding(padding),
        notifications = notifications,
        onClickNotification = { item ->
            when (item.type) {
                // The detail screen gets the notification's own id, and nothing is marked read at
                // this point.
                CKNBNotificationType.NORMAL -> navigateToNotificationDetail(item.id)
                // Without a login only the login screen opens. With one, the view model chooses
                // between the form and the landing page after a server lookup, so navigation
                // happens later, from a coroutine.
                CKNBNotificationType.INNER_PROMOTION ->
                    if (!vm.isLoggedIn()) navigateToLogin()
                    else vm.openInnerPromotion(item, navigateToPromotionParticipate, navigateToPromotionLanding)
            }
        },
        onDeleteNotification = vm::deleteNotification,
        onDeleteAll = vm::deleteAllNotifications,
        onBackPressed = onNavigateUp,
    )
}

/**
 * Holds no data of its own apart from which dialog is open: the list comes in as a parameter and
 * every action goes out through a callback.
 */
@Composable
fun NotificationListScreen(
    modifier: Modifier = Modifier,
    notifications: List<PushNotificationItem>,
    onClickNotification: (PushNotificationItem) -> Unit,
    onDeleteNotification: (Long) -> Unit,
    onDeleteAll: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Both dialog states use remember, so they survive recomposition but reset if the screen is
    // rebuilt, for example after a rotation.
    var showDeleteAllDialog by remember { mutableStateOf(false) }
    // The notification whose deletion awaits confirmation; null means no single-delete dialog is
    // shown.
    var deleteTarget by remember { mutableStateOf<PushNotificationItem?>(null) }

    // Confirm clears the flag before calling onDeleteAll, so the dialog closes at once even though
    // the deletion finishes later in the view model.
    if (showDeleteAllDialog) {
        HTBasicDialog(
            isDualButton = true,
            onConfirm = {
                showDeleteAllDialog = false
                onDeleteAll()
            },
            onCancelClick = { showDeleteAllDialog = false },
        ) {
            Text(
                text = stringResource(R.string.notification_text_all_delete_content),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }
    // The id is read from the captured target because deleteTarget is set to null first in
    // onConfirm; reading deleteTarget after that point would give null.
    deleteTarget?.let { target ->
        HTBasicDialog(
            isDualButton = true,
            onConfirm = {
                deleteTarget = null
                onDeleteNotification(target.id)
            },
            onCancelClick = { deleteTarget = null },
        ) {
            Text(
                text = stringResource(R.string.notification_text_delete_context),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }

    Scaffold(
        topBar = {
            HTTopAppBar(
                titleRes = R.string.notification_title,
                showBackButton = true,
                onBackClick = onBackPressed,
                actions = {
                    if (notifications.isNotEmpty()) {
                        // With an empty list this button is left out, so the delete-all dialog
                        // can't open on an empty box.
                        HTTextButton(
                            text = stringResource(R.string.notification_text_all_delete),
                            onClick = { showDeleteAllDialog = true }
                        )
                    }
                }
            )
        }
    ) { innerPadding ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // An empty list shows a centred message instead of the LazyColumn. The same message
            // shows until the first load finishes, because the view model starts from an empty
            // list.
            if (notifications.isEmpty()) {
                Text(
                    text = stringResource(R.string.notification_text_empty),
                    modifier = Modifier.align(Alignment.Center),
                    color = hiddenTagGray,
                    fontSize = 14.sp
                )
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Keys are the notification ids, which must be unique because LazyColumn
                    // rejects duplicate keys. The keys also keep each row's state with its item
                    // when others are deleted.
                    items(items = notifications, key = { it.id }) { item ->
                        NotificationItem(
                            item = item,
                            onClick = { onClickNotification(item) },
                            onLongClick = { deleteTarget = item }
                        )
                        // The divider sits inside each item, so it follows the last row too.
                        HorizontalDivider(color = hiddenTagGray_2)
                    }
                }
            }
        }
    }
}

/**
 * One notification: an unread one has a dot before its title, which is then bold.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NotificationItem(
    item: PushNotificationItem,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // combinedClickable comes before padding, so the whole padded row reacts to a tap and a long
    // press.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Read state drives two things: the blue dot and its 6 dp gap appear only when the
            // item is unread, and the title below switches from bold to normal weight.
            if (!item.checkRead) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .background(hiddenTagMainBlue, CircleShape)
                )
                Spacer(modifier = Modifier.width(6.dp))
            }
            Text(
                text = item.title,
                color = hiddenTagMainBlack,
                fontSize = 15.sp,
                fontWeight = if (item.checkRead) FontWeight.Normal else FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // A stored backslash followed by n becomes a real line break, so the raw text
        // first\nsecond shows as two lines; past two lines, the body ends in an ellipsis.
        Text(
            text = item.contents.replace("\\n", "\n"),
            color = hiddenTagMainBlack,
            fontSize = 13.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = item.receivedDate, color = hiddenTagGray, fontSize = 11.sp)
    }
}

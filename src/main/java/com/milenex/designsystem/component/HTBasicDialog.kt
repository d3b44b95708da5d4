/*
 * Provides Compose dialogs: a WebView page dialog, a configurable dialog with confirm and cancel
 * icon buttons, a menu dialog and a numbered choice-list dialog. HTBasicDialog accepts many alias
 * parameters for the same settings and folds each group with Elvis chains, where the first
 * non-null value wins, into a few actions and flags. It then hands them to the private
 * BasicDialogContent, which lays out the close icon, content and DialogButtonArea. The menu and
 * choice dialogs share a title row whose close icon is drawn by CloseController. The click
 * modifiers at the end drop the ripple, and noInteractionSingleClickable also passes each click
 * through a remembered MultipleEventsCutter.
 */
package com.milenex.designsystem.component

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.milenex.designsystem.R
import com.milenex.designsystem.icon.Cancel
import com.milenex.designsystem.theme.hiddenTagMainBlue

/** Shows loadUrl (or url, the other spelling callers use) in a WebView card. */
@Composable
fun HTWebViewDialog(
    onDismiss: () -> Unit,
    loadUrl: String = "",
    url: String? = null,
) {
    // A non-null url takes precedence over loadUrl, so passing both loads url.
    val pageUrl = url ?: loadUrl
    // usePlatformDefaultWidth = false removes the platform's fixed dialog width, so the card's
    // 0.8f fractions are measured against the whole window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // remember keeps one client across recompositions; the plain WebViewClient subclass uses
        // default behaviour, so navigations stay inside this WebView instead of going to an
        // external browser.
        val dialogWebViewClient = remember {
            object : WebViewClient() {}
        }
        // The card takes 80% of the window's width and height; the page gets whatever height
        // remains below the close row.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .fillMaxHeight(0.8f),
            shape = RoundedCornerShape(16.dp),
            elevation = CardDefaults.elevatedCardElevation(
                defaultElevation = 4.dp
            )
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // The close icon calls the same onDismiss used for back presses and outside
                    // taps.
                    CloseController(onDismiss)
                }
                Spacer(modifier = Modifier.height(8.dp))
                // fillMaxSize inside the padded column lets the WebView fill the rest of the card.
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { viewContext ->
                        WebView(viewContext).apply {
                            // The client is set before loading, so the first navigation already
                            // goes through it.
                            webViewClient = dialogWebViewClient
                            // Inside apply, the call resolves to WebView.loadUrl and the argument
                            // is the page address. The factory runs only once, so a later change
                            // to the address does not reload the page.
                            loadUrl(pageUrl)
                        }
                    }
                )
            }
        }
    }
}

/**
 * Dialog with a content slot and up to two icon buttons, cancel and confirm.
 *
 * Callers spell the parameters in many ways; each group below is one setting, and within a group
 * the first value given wins:
 * - confirm action: onPositiveClick, onConfirm, onPositiveButtonClicked, onConfirmRequest,
 *   onOKButtonClick, positiveButtonListener, onClickConfirm, clickConfirm, onClickPositiveButton,
 *   onConfirmation, onRetryClicked, leftBtnCallBack, onOkClick, onClickCheck, postiveCallback,
 *   onPositiveAction, onClickConfirmBtn, onClickRightBtn;
 * - cancel action: onNegativeButtonClicked, onCancelRequest, onDismissClick, clickCancel,
 *   onClickNegativeButton, rightBtnCallBack, onCancelClick, onClickCancel, negativeCallback,
 *   onNegativeAction;
 * - dismiss (back, outside tap, close icon, and cancel when no cancel action is given):
 *   onDismiss, onDismissRequest, onCloseAction, onClickDismiss;
 * - confirm shown: okBtn, okButton, confirmBtn, isVisibleConfirmBtn, showConfirmButton,
 *   containButton; cancel shown: showCancelButton, isShowCancelButton, showCancel, isNeedCancel,
 *   cancelButton, isCancelBtnVisibility, isDismissAction; both: isDualButton (false leaves only
 *   confirm). Without such a flag a button shows when one of its actions is given, except that the
 *   positional showPositive and showNegative keep their plain meaning;
 * - whole dialog shown: showDialog, isVisible, visible, isDialogVisibility;
 * - content shown: titleVisible, contentVisible, isContentVisible;
 * - close icon: showClose, showCloseIcon, dismissIconVisible;
 * - dismiss on an outside tap: isCancelable, isDissmissByTouch, isCloseTouchOutside, showDismiss;
 * - content slots, drawn in this order: title, dialogTitle, message, text, body, bodyWidget,
 *   contentComposable, onContentProvider, content.
 * isImageVisible puts the logo above the content, isVertical (or isHorizontalButtons = false)
 * stacks the buttons, isScrolled lets the content scroll, isFullScreen fills the window and
 * isButtonColorChange draws confirm in the main blue. isIconExist and isTylerDeviceDialog are
 * accepted and change nothing.
 */
@Composable
fun HTBasicDialog(
    showPositive: Boolean = false,
    showNegative: Boolean = false,
    onPositiveClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    // confirm action
    onConfirm: (() -> Unit)? = null,
    onPositiveButtonClicked: (() -> Unit)? = null,
    onConfirmRequest: (() -> Unit)? = null,
    onOKButtonClick: (() -> Unit)? = null,
    positiveButtonListener: (() -> Unit)? = null,
    onClickConfirm: (() -> Unit)? = null,
    clickConfirm: (() -> Unit)? = null,
    onClickPositiveButton: (() -> Unit)? = null,
    onConfirmation: (() -> Unit)? = null,
    onRetryClicked: (() -> Unit)? = null,
    leftBtnCallBack: (() -> Unit)? = null,
    onOkClick: (() -> Unit)? = null,
    onClickCheck: (() -> Unit)? = null,
    postiveCallback: (() -> Unit)? = null,
    onPositiveAction: (() -> Unit)? = null,
    onClickConfirmBtn: (() -> Unit)? = null,
    onClickRightBtn: (() -> Unit)? = null,
    // cancel action
    onNegativeButtonClicked: (() -> Unit)? = null,
    onCancelRequest: (() -> Unit)? = null,
    onDismissClick: (() -> Unit)? = null,
    clickCancel: (() -> Unit)? = null,
    onClickNegativeButton: (() -> Unit)? = null,
    rightBtnCallBack: (() -> Unit)? = null,
    onCancelClick: (() -> Unit)? = null,
    onClickCancel: (() -> Unit)? = null,
    negativeCallback: (() -> Unit)? = null,
    onNegativeAction: (() -> Unit)? = null,
    // dismiss
    onDismissRequest: (() -> Unit)? = null,
    onCloseAction: (() -> Unit)? = null,
    onClickDismiss: (() -> Unit)? = null,
    // confirm shown
    okBtn: Boolean? = null,
    okButton: Boolean? = null,
    confirmBtn: Boolean? = null,
    isVisibleConfirmBtn: Boolean? = null,
    showConfirmButton: Boolean? = null,
    containButton: Boolean? = null,
    // cancel shown
    showCancelButton: Boolean? = null,
    isShowCancelButton: Boolean? = null,
    showCancel: Boolean? = null,
    isNeedCancel: Boolean? = null,
    cancelButton: Boolean? = null,
    isCancelBtnVisibility: Boolean? = null,
    isDismissAction: Boolean? = null,
    isDualButton: Boolean? = null,
    // whole dialog and content shown
    showDialog: Boolean? = null,
    isVisible: Boolean? = null,
    visible: Boolean? = null,
    isDialogVisibility: Boolean? = null,
    titleVisible: Boolean? = null,
    contentVisible: Boolean? = null,
    isContentVisible: Boolean? = null,
    // close icon and outside tap
    showClose: Boolean? = null,
    showCloseIcon: Boolean? = null,
    dismissIconVisible: Boolean? = null,
    isCancelable: Boolean? = null,
    isDissmissByTouch: Boolean? = null,
    isCloseTouchOutside: Boolean? = null,
    showDismiss: Boolean? = null,
    // look
    isImageVisible: Boolean? = null,
    isVertical: Boolean? = null,
    isHorizontalButtons: Boolean? = null,
    isScrolled: Boolean? = null,
    isFullScreen: Boolean? = null,
    isButtonColorChange: Boolean? = null,
    isIconExist: Boolean? = null,
    isTylerDeviceDialog: Boolean? = null,
    // content slots
    title: (@Composable () -> Unit)? = null,
    dialogTitle: (@Composable () -> Unit)? = null,
    message: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    body: (@Composable () -> Unit)? = null,
    bodyWidget: (@Composable () -> Unit)? = null,
    contentComposable: (@Composable () -> Unit)? = null,
    onContentProvider: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // Visibility takes the first non-null of the four flags, and only an explicit false hides the
    // dialog. With showDialog = true and isVisible = false it still shows, because showDialog is
    // checked first; with all four null it shows.
    if ((showDialog ?: isVisible ?: visible ?: isDialogVisibility) == false) return

    // dismissAction stays nullable because the cancel-button fallback below must tell "no dismiss
    // given" from a real action. dismiss is the non-null form, with a no-op default, used for
    // back, outside tap and the close icon.
    val dismissAction = onDismiss ?: onDismissRequest ?: onCloseAction ?: onClickDismiss
    val dismiss: () -> Unit = dismissAction ?: {}
    // onPositiveClick is not part of this chain, so giving it alone does not make the confirm
    // button appear. It still takes priority as the confirm click handler when the button is
    // shown.
    val confirmAction = onConfirm ?: onPositiveButtonClicked ?: onConfirmRequest ?: onOKButtonClick
        ?: positiveButtonListener ?: onClickConfirm ?: clickConfirm ?: onClickPositiveButton
        ?: onConfirmation ?: onRetryClicked ?: leftBtnCallBack ?: onOkClick ?: onClickCheck
        ?: postiveCallback ?: onPositiveAction ?: onClickConfirmBtn ?: onClickRightBtn
    val cancelAction = onNegativeButtonClicked ?: onCancelRequest ?: onDismissClick ?: clickCancel
        ?: onClickNegativeButton ?: rightBtnCallBack ?: onCancelClick ?: onClickCancel
        ?: negativeCallback ?: onNegativeAction

    // The close icon appears only when the first non-null of its three flags is true; null hides
    // it.
    val showCloseIconResolved = (showClose ?: showCloseIcon ?: dismissIconVisible) == true
    // Any non-null isDualButton, true or false, ends this chain as true. So isDualButton = false
    // with no earlier flag gives confirm shown and cancel hidden, while isDualButton = true shows
    // both.
    val positiveFlag = okBtn ?: okButton ?: confirmBtn ?: isVisibleConfirmBtn ?: showConfirmButton
        ?: containButton ?: isDualButton?.let { true }
    val negativeFlag = showCancelButton ?: isShowCancelButton ?: showCancel ?: isNeedCancel
        ?: cancelButton ?: isCancelBtnVisibility ?: isDismissAction ?: isDualButton
    // showPositive and showNegative override everything. Otherwise an explicit flag decides, and
    // without one the button appears when an action exists. For example, onConfirm with okBtn =
    // false hides confirm, and onConfirm alone shows it. Cancel also appears when onDismissRequest
    // or onClickDismiss is given and no close icon is shown.
    val positiveShown = showPositive || (positiveFlag ?: (confirmAction != null))
    // onDismiss alone keeps its old meaning of back and outside taps only.
    val negativeShown = showNegative || (negativeFlag ?: (cancelAction != null ||
        (!showCloseIconResolved && (onDismissRequest ?: onClickDismiss) != null)))

    // Only an explicit false hides the slots; the logo from isImageVisible is drawn regardless.
    val contentShown = (titleVisible ?: contentVisible ?: isContentVisible) != false
    // All non-null slots are kept in parameter order and every one of them is drawn, one after
    // another, rather than a single one being chosen.
    val slots = listOfNotNull(
        title, dialogTitle, message, text, body, bodyWidget, contentComposable, onContentProvider,
        content,
    )
    // fullScreen also sets usePlatformDefaultWidth to false below, so the surface can fill the
    // whole window. Outside taps dismiss unless the first non-null of the four cancel flags is
    // false.
    val fullScreen = isFullScreen == true

    // Back press and a tap outside both go to the dismiss action. A tap outside can be turned off.
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = isCancelable ?: isDissmissByTouch ?: isCloseTouchOutside
                ?: showDismiss ?: true,
            usePlatformDefaultWidth = !fullScreen,
        )
    ) {
        // Cancel click resolution, for example: with no cancel or dismiss action, onConfirm given,
        // okBtn = false and showNegative = true, the lone cancel icon runs onConfirm. If confirm
        // were shown, it would fall through to the no-op dismiss instead.
        BasicDialogContent(
            content = {
                if (isImageVisible == true) {
                    // The content lambda runs in the inner Column's ColumnScope, which is what
                    // makes align available here.
                    Image(
                        painter = painterResource(R.drawable.ic_logo),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = 16.dp),
                    )
                }
                if (contentShown) slots.forEach { it() }
            },
            showPositive = positiveShown,
            showNegative = negativeShown,
            showCloseIcon = showCloseIconResolved,
            verticalButtons = isVertical == true || isHorizontalButtons == false,
            scrollable = isScrolled == true,
            fullScreen = fullScreen,
            positiveColor = if (isButtonColorChange == true) hiddenTagMainBlue else Color.Green,
            onDismiss = dismiss,
            // A lone cancel button with only a confirm action given runs that action.
            onNegativeClick = cancelAction ?: dismissAction
                ?: confirmAction.takeIf { !positiveShown } ?: dismiss,
            onPositiveClick = onPositiveClick ?: confirmAction ?: dismiss,
        )
    }
}

/**
 * Draws the dialog frame: an optional close row, a height-bounded content column, then the button
 * area.
 */
@Composable
private fun BasicDialogContent(
    content: @Composable ColumnScope.() -> Unit,
    showPositive: Boolean,
    showNegative: Boolean,
    showCloseIcon: Boolean,
    verticalButtons: Boolean,
    scrollable: Boolean,
    fullScreen: Boolean,
    positiveColor: Color,
    onDismiss: () -> Unit,
    onNegativeClick: () -> Unit,
    onPositiveClick: () -> Unit
) {
    // Full screen fills the window with square corners and no border; otherwise the surface wraps
    // its content with 40dp corners and a 2dp gray border.
    Surface(
        modifier = if (fullScreen) Modifier.fillMaxSize() else Modifier,
        shape = RoundedCornerShape(if (fullScreen) 0.dp else 40.dp),
        color = Color.White,
        border = if (fullScreen) null else BorderStroke(2.dp, Color.Gray)
    ) {
        Column(modifier = Modifier.padding(30.dp)) {
            // The close row is omitted entirely when hidden, so the content starts directly under
            // the padding.
            if (showCloseIcon) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    CloseController(onDismiss)
                }
            }

            // weight(1f, fill = false) caps the content at the height left after the close row and
            // buttons without stretching short content. This keeps the buttons on screen, and
            // content taller than that cap is reachable only when scrollable adds verticalScroll.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .then(
                        if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier
                    ),
                content = content,
            )

            // With neither button shown, the area and its padding are skipped, so no empty strip
            // is left under the content.
            if (showPositive || showNegative)
                DialogButtonArea(
                    showPositive, showNegative, verticalButtons, positiveColor, onNegativeClick,
                    onPositiveClick
                )
        }
    }
}

/**
 * Arranges the confirm and cancel icons either stacked or in a row; each icon draws nothing when
 * its flag is false.
 */
@Composable
private fun DialogButtonArea(
    showPositive: Boolean,
    showNegative: Boolean,
    vertical: Boolean,
    positiveColor: Color,
    onNegativeClick: () -> Unit,
    onPositiveClick: () -> Unit
) {
    // Building each icon as a composable lambda lets the two layouts below reuse it in opposite
    // orders.
    val negative = @Composable {
        if (showNegative) {
            Image(
                imageVector = Icons.Default.Cancel,
                contentDescription = stringResource(R.string.common_text_cancel),
                colorFilter = ColorFilter.tint(Color.Black),
                modifier = Modifier
                    .noInteractionClickable {
                        // The ripple is suppressed, but clicks are not de-duplicated here, unlike
                        // the close icon.
                        onNegativeClick()
                    }
                    .size(40.dp),
            )
        }
    }
    // The tint is the colour chosen by the caller, green or the main blue.
    val positive = @Composable {
        if (showPositive) {
            Image(
                imageVector = Icons.Default.CheckCircle,
                contentDescription = stringResource(R.string.common_text_okay),
                colorFilter = ColorFilter.tint(positiveColor),
                modifier = Modifier
                    .noInteractionClickable {
                        onPositiveClick()
                    }
                    .size(40.dp),
            )
        }
    }

    // Stacked layout puts confirm above cancel, centred with 10dp gaps.
    if (vertical) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            positive()
            negative()
        }
    } else {
        // The row puts cancel first and confirm second; SpaceAround spaces only the icons actually
        // drawn, so one visible icon is centred.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            negative()
            positive()
        }
    }
}

/**
 * Menu dialog with a title and a close icon. The title may also be given as titleId or titleResId,
 * and the dismiss action as onClickDismiss or dismiss.
 */
@Composable
fun HTMenuDialog(
    title: Int? = null,
    onDismiss: (() -> Unit)? = null,
    titleId: Int? = null,
    titleResId: Int? = null,
    onClickDismiss: (() -> Unit)? = null,
    dismiss: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // 0 marks "no title", and MenuDialogContent checks for it before calling stringResource.
    val title = title ?: titleId ?: titleResId ?: 0
    // The no-op default means the dialog still closes nothing on its own; the caller must hide it
    // from its own state.
    val onDismiss = onDismiss ?: onClickDismiss ?: dismiss ?: {}
    // Default DialogProperties are used, so back presses and outside taps both call onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // The card is 80% of the window width and only as tall as its content.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .wrapContentHeight(),
            colors = CardDefaults.cardColors(
                containerColor = Color.White,
            ),
            elevation = CardDefaults.elevatedCardElevation(
                defaultElevation = 4.dp,
            ),

        ) {
            MenuDialogContent(title, content, onDismiss)
        }
    }
}

/**
 * Lays out a title row with the close icon, a divider, and then the caller's content.
 */
@Composable
private fun MenuDialogContent(
    title: Int,
    content: @Composable ColumnScope.() -> Unit,
    onDismiss: () -> Unit
) {
    Surface(
        modifier = Modifier,
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Spacer(modifier = Modifier.height(4.dp))
            // The title takes weight 1f, so the close icon is pushed to the end of the row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                HTLabelMedium(
                    text = if (title != 0) stringResource(title) else "",
                    modifier = Modifier.weight(1f),
                )
                CloseController(onDismiss)
            }
            Spacer(modifier = Modifier.height(4.dp))
            Divider()
            Spacer(modifier = Modifier.height(12.dp))
            // Content runs in this Column's scope, so callers can use ColumnScope modifiers such
            // as align.
            content()
        }
    }
}

@Composable
private fun CloseController(onDismiss: () -> Unit) {
    Image(
        modifier = Modifier
            .size(28.dp)
            .noInteractionSingleClickable {
                onDismiss()
            },
        imageVector = Icons.Default.Close,
        colorFilter = ColorFilter.tint(Color.Gray),
        contentDescription = null
    )
}

/**
 * Dialog listing menu as choices. Other spellings callers use: titleId for title, dialogList or
 * listGender for menu, onClickDismiss for onDismiss, onClickItem for onClick.
 */
@Composable
fun HTGenderDialog(
    title: Int? = null,
    menu: List<String>? = null,
    onDismiss: (() -> Unit)? = null,
    onClick: ((id: Int, gender: String) -> Unit)? = null,
    titleId: Int? = null,
    dialogList: List<String>? = null,
    listGender: List<String>? = null,
    onClickDismiss: (() -> Unit)? = null,
    onClickItem: ((id: Int, gender: String) -> Unit)? = null,
) {
    // Missing values fall back to 0 for no title, an empty list that shows only the title row, and
    // no-op callbacks.
    val title = title ?: titleId ?: 0
    val menu = menu ?: dialogList ?: listGender ?: emptyList()
    val onDismiss = onDismiss ?: onClickDismiss ?: {}
    val onClick = onClick ?: onClickItem ?: { _, _ -> }
    // Wrapping onDismiss in a lambda passes the same call on unchanged.
    Dialog(onDismissRequest = { onDismiss() }) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .wrapContentHeight(),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.elevatedCardElevation(
                defaultElevation = 4.dp
            )
        ) {
            // The resolved, non-null values are passed down, so GenderDialogContent needs no null
            // handling.
            GenderDialogContent(title, menu, onClick, onDismiss)
        }
    }
}

@Composable
private fun GenderDialogContent(
    title: Int,
    menu: List<String>,
    onClick: (id: Int, gender: String) -> Unit,
    onDismiss: () -> Unit
) {
    Surface(
        modifier = Modifier,
        shape = RoundedCornerShape(16.dp),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                HTLabelMedium(
                    text = if (title != 0) stringResource(title) else "",
                    modifier = Modifier.weight(1f),
                )
                CloseController(onDismiss)
            }
            Spacer(modifier = Modifier.height(4.dp))
            Divider()
            Spacer(modifier = Modifier.height(12.dp))
            // The context is read once during composition and used to format each row label.
            val context = LocalContext.current
            // Labels get a 1-based number while onClick gets the 0-based index. For ["A", "B"],
            // the second row is formatted with 2 and "B", and choosing it reports (1, "B"). The
            // modifier given to each row carries its own click handler calling onDismiss, separate
            // from the onClick that reports the choice.
            menu.forEachIndexed { index: Int, gender: String ->
                DialogMenuText(
                    menuText = context.getString(R.string.diary_dialog_options, index + 1, gender),
                    onClick = {
                        onClick(index, gender)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .noInteractionClickable {
                            // This handler has no ripple and no duplicate-click filtering.
                            onDismiss()
                        }
                )
            }
        }
    }
}

/**
 *  Duplicate Click Prevention
 * */
@Composable
fun Modifier.noInteractionSingleClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
) : Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        // The inspector entry is named "clickable" and records these arguments; debugInspectorInfo
        // only fills it when inspector info is enabled.
        name = "clickable"
        properties["enabled"] = enabled
        properties["onClickLabel"] = onClickLabel
        properties["role"] = role
        properties["onClick"] = onClick
    },
    factory = {
        val singleTapOnly = remember {
            // remember keeps one cutter per call site across recompositions. Because get() builds
            // a new instance on every call, skipping remember would give each recomposition fresh
            // state.
            MultipleEventsCutter.get()
        }
        val noInteractionSource = remember{ MutableInteractionSource() }
        this.clickable(
            interactionSource = noInteractionSource,
            indication = null,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                singleTapOnly.processEvent {
                    // The caller's onClick runs only from inside processEvent, so the cutter
                    // decides whether each tap reaches it.
                    onClick()
                }
            },
        )
    }
)
/**
 * Click without a click effect
 * */
@Composable
fun Modifier.noInteractionClickable(
    onClick: () -> Unit,
): Modifier = clickable(
    indication = null,
    interactionSource = remember { MutableInteractionSource() },
    onClick = onClick
)

/**
 * Each call returns a new MultipleEventsCutterImpl, so any sharing of click state depends on the
 * caller holding on to one instance.
 */
fun MultipleEventsCutter.Companion.get(): MultipleEventsCutter = MultipleEventsCutterImpl()

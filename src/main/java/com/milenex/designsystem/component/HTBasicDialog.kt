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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.milenex.designsystem.R

@Composable
fun HTWebViewDialog(
    onDismiss: () -> Unit,
    loadUrl: String
) {
    // Without the platform default width, the card's 0.8 fractions are measured against the whole
    // window rather than the default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to an external browser. remember keeps the same client across recompositions.
        val dialogWebViewClient = remember {
            object : WebViewClient() {}
        }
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
                    // Arrangement.End places the close icon at the top right, above the WebView.
                    CloseController(onDismiss)
                }
                Spacer(modifier = Modifier.height(8.dp))
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { viewContext ->
                        WebView(viewContext).apply {
                            webViewClient = dialogWebViewClient
                            // Inside apply, the call resolves to WebView.loadUrl and the argument
                            // is this function's loadUrl parameter. The factory runs only once, so
                            // a later change to loadUrl does not reload the page.
                            loadUrl(loadUrl)
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun HTBasicDialog(
    showPositive: Boolean = false,
    showNegative: Boolean = false,
    onPositiveClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Both back press and a tap outside the dialog are routed to onDismiss.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        BasicDialogContent(
            content = content,
            showPositive = showPositive,
            showNegative = showNegative,
            onDismiss = onDismiss,
            onPositiveClick = onPositiveClick
        )
    }
}

@Composable
private fun BasicDialogContent(
    content: @Composable () -> Unit,
    showPositive: Boolean,
    showNegative: Boolean,
    onDismiss: () -> Unit,
    onPositiveClick: () -> Unit
) {
    Surface(
        shape = RoundedCornerShape(40.dp),
        color = Color.White,
        border = BorderStroke(2.dp, Color.Gray)
    ) {
        Column(modifier = Modifier.padding(30.dp)) {
            content()

            // The button row is left out entirely when neither button is requested, so content
            // sits alone.
            if (showPositive || showNegative)
                DialogButtonArea(showPositive, showNegative, onDismiss, onPositiveClick)
        }
    }
}

@Composable
private fun DialogButtonArea(
    showPositive: Boolean,
    showNegative: Boolean,
    onDismiss: () -> Unit,
    onPositiveClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showNegative) {
            Image(
                imageVector = Icons.Default.Cancel,
                contentDescription = "",
                colorFilter = ColorFilter.tint(Color.Black),
                modifier = Modifier
                    .noInteractionClickable {
                        // The negative button has no callback of its own; it reuses onDismiss.
                        onDismiss()
                    }
                    .size(40.dp),
            )
        }

        // In a Row a height-only Spacer adds no horizontal gap, but it still counts as a child for
        // SpaceAround. The free width is therefore split among three children when both icons
        // show, and a single icon sits off-centre.
        Spacer(Modifier.height(10.dp))

        if (showPositive) {
            Image(
                imageVector = Icons.Default.CheckCircle,
                contentDescription = "",
                colorFilter = ColorFilter.tint(Color.Green),
                modifier = Modifier
                    .noInteractionClickable {
                        // Unlike CloseController, these icons use the plain variant, so repeated
                        // taps are not filtered.
                        onPositiveClick()
                    }
                    .size(40.dp),
            )
        }
    }
}

@Composable
fun HTMenuDialog(
    title: Int,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Default DialogProperties apply here, so back press and an outside tap also call onDismiss.
    Dialog(onDismissRequest = onDismiss) {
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
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) makes the title take the remaining width, pushing the close icon to
                // the end.
                HTLabelMedium(
                    text = stringResource(title),
                    modifier = Modifier.weight(1f),
                )
                CloseController(onDismiss)
            }
            Spacer(modifier = Modifier.height(4.dp))
            Divider()
            Spacer(modifier = Modifier.height(12.dp))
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
                // The single-click variant stops a burst of taps from calling onDismiss more often
                // than the cutter allows.
                onDismiss()
            },
        imageVector = Icons.Default.Close,
        colorFilter = ColorFilter.tint(Color.Gray),
        contentDescription = null
    )
}

@Composable
fun HTGenderDialog(
    title: Int,
    menu: List<String>,
    onDismiss: () -> Unit,
    onClick: (id: Int, gender: String) -> Unit
) {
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
                    text = stringResource(title),
                    modifier = Modifier.weight(1f),
                )
                CloseController(onDismiss)
            }
            Spacer(modifier = Modifier.height(4.dp))
            Divider()
            Spacer(modifier = Modifier.height(12.dp))
            val context = LocalContext.current
            // The label gets the 1-based position, while onClick receives the 0-based index. For
            // example, the first entry is formatted with 1 and reported as 0.
            menu.forEachIndexed { index: Int, gender: String ->
                DialogMenuText(
                    menuText = context.getString(R.string.diary_dialog_options, index + 1, gender),
                    onClick = {
                        onClick(index, gender)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .noInteractionClickable {
                            // The row's own modifier closes the dialog, and the selection is
                            // reported through the onClick passed to DialogMenuText.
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
        // The inspector reports this modifier as "clickable", with these values as its properties.
        name = "clickable"
        properties["enabled"] = enabled
        properties["onClickLabel"] = onClickLabel
        properties["role"] = role
        properties["onClick"] = onClick
    },
    factory = {
        val singleTapOnly = remember {
            // get() builds a new cutter on every call, so it must be remembered. Otherwise each
            // recomposition would reset the throttling state.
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
                    // onClick runs only when processEvent lets the event through.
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
 * Each call returns a fresh instance, so throttling applies per clickable and is never shared
 * between buttons.
 */
fun MultipleEventsCutter.Companion.get(): MultipleEventsCutter = MultipleEventsCutterImpl()

/*
 * Shows a menu dialog for choosing where a photo comes from, built on the design system's
 * HTMenuDialog, with a camera row and a gallery row split by a divider. It holds no state: each
 * row only calls its callback, and hiding the dialog is left to the caller through onDismiss or
 * its own flag.
 */
package com.milenex.communitywrite.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTMenuDialog
import com.milenex.designsystem.component.noInteractionClickable

/**
 * Tapping a row does not close the dialog by itself; CommunityWriteRoute clears its showing flag
 * inside each callback.
 */
@Composable
fun ImageSelectorDialog(
    onDismiss: () -> Unit,
    onClickCamera: () -> Unit,
    onClickGallery: () -> Unit,
) {
    // The title and both row labels reuse the my-page image selector strings.
    HTMenuDialog(titleId = R.string.my_page_edit_text_image_selector, onDismiss = onDismiss) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Full width with vertical padding, so the whole row is the tap target.
            Text(
                text = stringResource(R.string.my_page_edit_text_image_selector_camera),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .noInteractionClickable(onClick = { onClickCamera() }),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            HorizontalDivider(color = Color.LightGray)
            Text(
                text = stringResource(R.string.my_page_edit_text_image_selector_gallery),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .noInteractionClickable(onClick = { onClickGallery() }),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/*
 * Shows a menu dialog with two choices, camera and gallery, stacked in a column with a light gray
 * divider between them. Each choice is a full-width, centered text row whose tap goes straight to
 * the caller's callback. The dialog title and dismiss handling come from HTMenuDialog. Choosing an
 * option does not call onDismiss here, so closing the dialog after a choice is up to the
 * callbacks.
 */
package com.milenex.fakereport.component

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

@Composable
fun ImageSelectorDialog(
    onDismiss: () -> Unit,
    onClickCamera: () -> Unit,
    onClickGallery: () -> Unit,
) {
    // The title resource and dismiss callback are passed by position, so their order must follow
    // HTMenuDialog's parameter list.
    HTMenuDialog(
        R.string.my_page_edit_text_image_selector,
        onDismiss
    ) {
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The clickable comes after the padding, so the 8dp above and below the text is
            // outside the tap target; reordering them would change its size.
            Text(
                text = stringResource(R.string.my_page_edit_text_image_selector_camera),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp, horizontal = 0.dp)
                    .noInteractionClickable(onClickCamera),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            HorizontalDivider(color = Color.LightGray)
            // The gallery row mirrors the camera row, so keep their styling in step.
            Text(
                text = stringResource(R.string.my_page_edit_text_image_selector_gallery),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp, horizontal = 0.dp)
                    .noInteractionClickable(onClickGallery),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/*
 * Shows a titled menu dialog with three full-width text rows, and each row forwards a tap to its
 * own callback: camera, gallery or default image. Dismissal of the dialog goes through onDismiss,
 * but none of the row handlers calls it. Any closing after a choice must therefore happen in the
 * callbacks the caller passes in.
 */
package com.milenex.updateuserinfo.component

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
fun UpdateImageSelector(
    onDismiss: () -> Unit,
    onClickCamera: () -> Unit,
    onClickGallery: () -> Unit,
    onClickDefault: () -> Unit
) {
    // HTMenuDialog receives the title resource id and the dismiss callback, and the trailing
    // lambda supplies the dialog's body.
    HTMenuDialog(
        titleResId = R.string.my_page_edit_text_image_selector,
        dismiss = onDismiss
    ) {
        // Rows stack from the top and are start-aligned. Each row still fills the width and
        // centers its own text, so the labels appear centered.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // All three rows share the same width, 8dp vertical padding, 14sp size and centered
            // alignment. A styling change to one row should be mirrored in the others to keep them
            // uniform.
            Text(
                text = stringResource(R.string.my_page_edit_text_image_selector_camera),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .noInteractionClickable { onClickCamera() },
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // Light gray dividers sit only between rows, so three options need two dividers.
            HorizontalDivider(color = Color.LightGray)
            Text(
                text = stringResource(R.string.my_page_edit_text_image_selector_gallery),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .noInteractionClickable { onClickGallery() },
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            HorizontalDivider(color = Color.LightGray)
            // The last row has no divider after it, so the list ends at this row.
            Text(
                text = stringResource(R.string.my_page_edit_text_image_selector_default),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .noInteractionClickable { onClickDefault() },
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }

    }
}

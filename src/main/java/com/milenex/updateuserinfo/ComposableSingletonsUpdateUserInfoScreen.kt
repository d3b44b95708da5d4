/*
 * Holds two composable lambdas as top-level values so the same UI pieces can be reused without
 * redeclaring them. One is a white edit-button label and the other is a centered, full-width
 * completion message.
 */
package com.milenex.updateuserinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText

/**
 * The RowScope receiver lets this lambda be passed directly as a Row-based content slot, such as a
 * Material3 Button's content.
 */
val updateUserInfoEditButtonLabel: @Composable RowScope.() -> Unit =
    {
        Text(
            text = stringResource(R.string.my_page_edit_text_btn),
            color = Color.White
        )
    }
    

val updateCompleteText =
    @Composable {
        HTBasicText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.community_write_update)
                .plus(" ")
                .plus(stringResource(R.string.community_write_complete)),
            textAlign = TextAlign.Center,
            fontSize = 14.sp,
        )
    }

package com.milenex.genuineinsight

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.milenex.designsystem.R

/**
 * Singletons for composable lambda expressions used within the genuine insight screen.
 */
object `ComposableSingletons$GenuineInsightScreenKt` {

    // Centered text asking the user to log in before reporting a fake.
    internal var lambda_1: @Composable () -> Unit = {
        Text(
            text = pluralStringResource(
                R.plurals.dialog_text_has_login_state_item,
                1,
                stringResource(R.string.whole_text_menu_report_fake)
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }

    // Community write icon.
    internal var lambda_2: @Composable () -> Unit = {
        Image(
            bitmap = ImageBitmap.imageResource(R.drawable.ic_community_write),
            contentDescription = stringResource(R.string.community_write_desc_dialog_icon),
            modifier = Modifier.size(24.dp)
        )
    }
}

/*
 * Draws a one-row header with a 24dp icon, an 8dp gap and a bold 18sp title, centered vertically
 * and aligned to the start. The row fills the width with 16dp padding on every side.
 */
package com.milenex.fakereport.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milenex.designsystem.R

@Composable
fun TopTitle(
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so any padding it passes adds to the 16dp here.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty contentDescription marks the icon as decorative, leaving the text beside it to
        // carry the meaning.
        Image(
            bitmap = ImageBitmap.imageResource(R.drawable.community_fake_report),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )
        // The title starts 24 + 8 = 32dp into the padded content, which is 48dp from the row's
        // edge.
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.whole_text_bottom_menu_insight_fake),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

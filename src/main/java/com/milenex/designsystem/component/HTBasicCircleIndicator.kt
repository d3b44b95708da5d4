/*
 * Draws a white Card with 8dp rounded corners and a 4dp shadow, filled by indicatorContent(). It
 * takes only a modifier, so callers set size and placement.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun HTBasicCircleIndicator(
    modifier: Modifier = Modifier
){
    // The shadow comes after the caller's modifier, so it matches any size set there.
    Card (
        modifier= modifier
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(8.dp)
            ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        content = {indicatorContent()}
    )
}

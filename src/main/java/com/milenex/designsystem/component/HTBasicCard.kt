/*
 * Wraps caller content in an elevated card with 8dp rounded corners, a white default color, a 12dp
 * drawn shadow and a 4dp card elevation. Taps go to onClick, or to onCardClick when onClick is
 * null; with neither, a no-op handler still keeps the card clickable.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun HTBasicCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    containerColor: Color = Color.White,
    onClick: (() -> Unit)? = null,
    onCardClick: (() -> Unit)? = null,
){
    // onCardClick is the other spelling some callers use for onClick.
    val onClick = onClick ?: onCardClick ?: {}
    val shape = RoundedCornerShape(8.dp)
    val elevation = 4.dp

    // The shadow is chained after the caller's modifier, so it follows any size or padding set
    // there. indication = null drops the press ripple, and remember keeps one interaction source
    // across recompositions.
    ElevatedCard(
        modifier=modifier
            .shadow(
                elevation = 12.dp,
                shape = shape
            )
            .clickable(indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor,),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = elevation),
    ){
        content()
    }
}

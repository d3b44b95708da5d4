/*
 * Builds the decoration around a text field: a full-width column holding a colored, shaped row,
 * with optional supporting text below it. The row lays out, in order, a start-padding spacer, an
 * optional start slot, a weighted box stacking the placeholder under the inner text field, and
 * then either the trailing slot or an end spacer. The four padding values are read from State
 * objects during composition, so a change to any of them recomposes the decoration. Both slot
 * lambdas receive all four paddings, so they can size or align themselves to the box.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds everything the decoration needs except the inner field itself, which is passed at call
 * time.
 */
class HTBasicTextFieldLambda (
    val boxColor: Color,
    val boxShape: Shape,
    val supportingText: String?,
    val startComponent: @Composable (RowScope.(startPadding: Dp, topPadding: Dp, endPadding: Dp, bottomPadding: Dp) -> Unit)?,
    val trailingComponent: @Composable (RowScope.(startPadding: Dp, topPadding: Dp, endPadding: Dp, bottomPadding: Dp) -> Unit)?,
    val boxStartPaddingDelegate: State<Dp>,
    val boxTopPaddingDelegate: State<Dp>,
    val boxEndPaddingDelegate: State<Dp>,
    val boxBottomPaddingDelegate: State<Dp>,
    val placeHolderText: String?,
    val value: String,
    val supportingTextColor: Color,
) {
    /**
     * Callers use an instance like a composable function, handing it the inner text field to place
     * inside the box.
     */
    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        // This 4dp value is reused as the horizontal inset around the text area and as the
        // vertical gap above and below the supporting text.
        val dp = 4.dp
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // background color box
            Row (
                modifier =
                Modifier
                    .fillMaxWidth()
                    .background(boxColor, boxShape)
                    .clip(boxShape),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The start spacer is added even when a start component exists, and that component
                // is still handed the same start padding.
                Spacer(
                    modifier = Modifier.width(
                        boxStartPaddingDelegate.value
                    )
                )

                // start component
                startComponent?.invoke(
                    this,
                    boxStartPaddingDelegate.value,
                    boxTopPaddingDelegate.value,
                    boxEndPaddingDelegate.value,
                    boxBottomPaddingDelegate.value
                )

                // weight(1f) gives the text area whatever width the spacers and slots leave. Its
                // top and bottom padding come from the states and set the row's height around the
                // field.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = dp,
                            top = boxTopPaddingDelegate.value,
                            end = dp,
                            bottom = boxBottomPaddingDelegate.value
                        )
                ) {
                    // placeholder text
                    if (placeHolderText != null) {
                        // The placeholder appears only when a placeholder is given and the value
                        // is empty. It is emitted before innerTextField, so in the Box the field
                        // is drawn on top of it.
                        if (value.isEmpty()) {
                            Text(
                                text = placeHolderText,
                                color = Color.LightGray
                            )
                        }
                    }

                    // input field
                    innerTextField()
                }

                // trailing component
                val endComposable = trailingComponent?.invoke(
                    this,
                    boxStartPaddingDelegate.value,
                    boxTopPaddingDelegate.value,
                    boxEndPaddingDelegate.value,
                    boxBottomPaddingDelegate.value

                )
                // without a trailing component, keep the end padding as a spacer
                if (endComposable == null) {
                    // The safe call gives null only when trailingComponent is null, so this spacer
                    // replaces the end padding only in that case.
                    Spacer(modifier = Modifier.width(boxEndPaddingDelegate.value))
                }
            }

            // supporting text
            if (supportingText != null) {
                // This 4dp gap separates the supporting text from the box.
                Spacer(modifier = Modifier.height(dp))
                // Turning off includeFontPadding removes the extra space the platform adds around
                // the font, so the 12sp text sits tight between the 4dp spacers.
                Text(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    text = supportingText,
                    color = supportingTextColor,
                    fontSize = 12.sp,
                    style = TextStyle(
                        platformStyle = PlatformTextStyle(
                            includeFontPadding = false
                        )
                    )
                )
                // A matching 4dp gap follows the supporting text, so it has equal space above and
                // below.
                Spacer(modifier = Modifier.height(dp))
            }
        }
    }
}

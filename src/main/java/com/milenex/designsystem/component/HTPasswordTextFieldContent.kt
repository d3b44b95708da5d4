/*
 * Lays out the decoration of a password text field: a filled, clipped row holding an optional
 * start slot, the text area with its placeholder, an optional visibility toggle and an optional
 * trailing slot, then optional supporting text underneath. The four box paddings arrive as State
 * values and are read during composition, so changing them recomposes the row. The same four
 * values are passed to both slot lambdas. The visibility flag is owned by the caller; this code
 * only reads it to pick an icon and flips it on tap.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R

/**
 * Only stores configuration; invoke draws it and takes the inner text field composable as its
 * single slot.
 */
internal class HTPasswordTextFieldContent(
    private val boxColor: Color,
    private val boxShape: Shape,
    private val supportingText: String?,
    private val startComponent: (@Composable (
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)?,
    private val setPasswordShowIcon: Boolean,
    private val trailingComponent: (@Composable (
        startPadding: Dp,
        topPadding: Dp,
        endPadding: Dp,
        bottomPadding: Dp
    ) -> Unit)?,
    private val boxStartPadding: State<Dp>,
    private val boxTopPadding: State<Dp>,
    private val boxEndPadding: State<Dp>,
    private val boxBottomPadding: State<Dp>,
    private val placeHolderText: String?,
    private val value: String,
    private val showPassword: MutableState<Boolean>,
    private val supportingTextColor: Color,
) {

    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The background is drawn with boxShape and the content is also clipped to it, so slot
            // content cannot paint outside the rounded outline.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = boxColor, shape = boxShape)
                    .clip(boxShape),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The start gap is always added, even with a startComponent. That component also
                // receives boxStartPadding, so if it pads itself by 12dp the visible gap becomes
                // 24dp.
                Spacer(
                    modifier = Modifier.width(boxStartPadding.value)
                )

                startComponent?.invoke(
                    boxStartPadding.value,
                    boxTopPadding.value,
                    boxEndPadding.value,
                    boxBottomPadding.value,
                )

                // weight(1f) gives the text area all width left over after the fixed-width spacer,
                // slots and icon. Horizontal inset is a fixed 4dp, while top and bottom come from
                // the box padding state.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = 4.dp,
                            top = boxTopPadding.value,
                            end = 4.dp,
                            bottom = boxBottomPadding.value,
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The placeholder appears only when placeHolderText is non-null and value is
                    // empty. It is drawn before innerTextField, so the field stacks above it at
                    // the same top-start corner.
                    if (placeHolderText != null) {
                        if (value.isEmpty()) {
                            Text(
                                text = placeHolderText,
                                color = Color.LightGray
                            )
                        }
                    }

                    innerTextField()
                }

                // With showPassword true the visibility icon is shown, otherwise the
                // visibility-off icon.
                if (setPasswordShowIcon) {
                    Icon(
                        painter = painterResource(
                            if (showPassword.value)
                                R.drawable.outline_visibility_24 else R.drawable.outline_visibility_off_24
                        ),
                        contentDescription = stringResource(R.string.common_desc_password_visible_icon),
                        modifier = Modifier
                            .noInteractionClickable {
                                // Each tap negates the caller's state, which recomposes this icon
                                // with the other drawable.
                                showPassword.value = !showPassword.value
                            },
                        tint = Color.LightGray
                    )
                }

                // The end spacer is used only without a trailing component; a trailing component
                // gets boxEndPadding as an argument instead of a spacer.
                if (trailingComponent != null) {
                    trailingComponent.invoke(
                        boxStartPadding.value,
                        boxTopPadding.value,
                        boxEndPadding.value,
                        boxBottomPadding.value,
                    )
                } else {
                    Spacer(
                        modifier = Modifier.width(boxEndPadding.value)
                    )
                }
            }

            // When supportingText is null the column holds only the row, with no extra height.
            if (supportingText != null) {
                Spacer(modifier = Modifier.height(4.dp))
                // Font padding is turned off so the 12sp line sits tightly between the two 4dp
                // spacers.
                Text(
                    text = supportingText,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = supportingTextColor,
                    fontSize = 12.sp,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                )
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}

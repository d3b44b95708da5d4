/*
 * Draws the decoration around a text field: the caller's inner field sits in a stretching box with
 * an optional placeholder, an optional tinted trailing icon follows, and a light divider plus
 * optional supporting text lie beneath. All display state is fixed when the instance is built.
 * Calling the instance with the inner field composable then emits the whole layout.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * icon is a drawable resource id that is only read when hasIcon is true. onClickIcon receives the
 * current field text when the icon is clicked.
 */
class HTBasicTextFieldWithIconContent(
    private val supportingText: String?,
    private val hasIcon: Boolean,
    private val icon: Int,
    private val onClickIcon: ((String) -> Unit)?,
    private val value: String,
    private val iconColor: Color,
    private val placeHolderText: String?,
    private val supportingTextColor: Color,
) {

    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // weight(1f) gives the input all the width the spacer and icon leave, which keeps
                // the icon pinned at the row's end.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Placeholder is drawn under the input only while it is empty
                    placeHolderText?.let {
                        if (value.isEmpty()) {
                            Text(
                                text = it,
                                modifier = Modifier.fillMaxWidth(),
                                color = Color.LightGray,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // It is emitted after the placeholder in the same Box, so the input draws on
                    // top of the placeholder text.
                    innerTextField()
                }

                Spacer(Modifier.width(4.dp))

                if (hasIcon) {
                    // The click lambda is remembered against onClickIcon and value, so it is
                    // rebuilt whenever either changes and always passes the latest text. When
                    // onClickIcon is null, a click does nothing.
                    val onClick: () -> Unit = remember(onClickIcon, value) {
                        { onClickIcon?.invoke(value) }
                    }

                    Icon(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier.noInteractionClickable(onClick),
                        tint = iconColor,
                    )
                }
            }

            Spacer(Modifier.height(4.dp))

            HorizontalDivider(color = Color.LightGray)

            // The spacer and text are emitted only for non-null supporting text, so without it the
            // divider ends the column.
            supportingText?.let {
                Spacer(Modifier.height(2.dp))

                // includeFontPadding = false removes the platform's extra font padding, so the
                // 12sp text sits only the 2dp spacer below the divider.
                Text(
                    text = supportingText,
                    color = supportingTextColor,
                    fontSize = 12.sp,
                    style = TextStyle(
                        platformStyle = PlatformTextStyle(
                            includeFontPadding = false,
                        ),
                    ),
                )
            }
        }
    }
}

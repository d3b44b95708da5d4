/*
 * Builds the body of a dialog as a card: a content slot from the caller sits above an optional row
 * of cancel and confirm buttons. The card takes 80% of the available width. Its buttons only
 * report taps through onDismiss and onComplete, so the caller decides whether to close the dialog
 * or act on the choice. The hasCancel and hasComplete flags pick which buttons appear. With
 * neither flag set the row has no buttons, but its 12dp bottom padding remains.
 */
package com.milenex.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * Holds no state of its own, so the caller must show or hide the dialog in response to the two
 * callbacks.
 */
@Composable
fun HTBasicDialogCardContent(
    content: @Composable () -> Unit,

    hasCancel: Boolean,

    hasComplete: Boolean,

    onDismiss: () -> Unit,

    onComplete: () -> Unit
) {
    // fillMaxHeight(0.7f) reserves 70% of the available height. wrapContentHeight then lets the
    // card measure at its content's height, capped at that 70% and centered within it.
    Card(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .fillMaxHeight(0.7f)
            .wrapContentHeight(),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = 4.dp
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(36.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The content is placed inside 36dp of padding on every side, which keeps it away
                // from the card edge and from the button row.
                content.invoke()
            }

            // Both buttons carry equal weight. With both shown on a 280dp wide card, each gets
            // (280 - 24 padding - 8 spacer) / 2 = 124dp. With only one shown, that button takes
            // the full 256dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                if (hasCancel) {
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .border(
                            width = 1.dp,
                            color = Color.LightGray,
                            shape = RoundedCornerShape(8.dp)
                        ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The padding comes before the click modifier, so taps on the 8dp bands
                        // above and below the text do not trigger onDismiss, even though they sit
                        // inside the bordered box.
                        Text(
                            text = stringResource(id = R.string.common_text_cancel),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp, bottom = 8.dp)
                                .noInteractionClickable {
                                    onDismiss()
                                },
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    }

                    // The gap belongs to the cancel branch, so it is added even when the confirm
                    // button is hidden.
                    Spacer(modifier = Modifier.width(8.dp))
                }


                // The confirm button is filled with hiddenTagMainBlack and uses white text, unlike
                // the outlined cancel button.
                if (hasComplete) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(
                                color = hiddenTagMainBlack,
                                shape = RoundedCornerShape(8.dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Uses the same padding and click order as the cancel text, so only the
                        // text area itself calls onComplete.
                        Text(
                            text = stringResource(id = R.string.common_text_okay),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp, bottom = 8.dp)
                                .noInteractionClickable {
                                    onComplete()
                                },
                            color = Color.White,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

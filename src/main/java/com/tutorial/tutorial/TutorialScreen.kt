/*
 * Shows a tutorial as a full-screen modal bottom sheet that holds a horizontal pager, where each
 * page draws a title, an optional subtitle and an image from the matching list entry. The caller
 * owns both the pager state and the sheet state, so it decides the page count, the starting page
 * and how the sheet opens and closes; this composable only reads them. Swiping the sheet away and
 * tapping the top-right text both report through the same onDismiss callback.
 */
package com.tutorial.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milenex.data.TutorialData
import com.milenex.designsystem.R
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagLightBlue
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * Each page indexes tutorialList directly by its page number, so the pager's page count must not
 * exceed the list size. The opt-in is needed because ModalBottomSheet and SheetState are
 * experimental Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TutorialScreen(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    sheetState: SheetState,
    tutorialList: List<TutorialData>,
    onDismiss: () -> Unit,
) {
    // The sheet uses square corners and the same light blue as each page column, so the sheet and
    // the pages read as one surface. It always fills the screen, whatever modifier the caller
    // passes.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        shape = RectangleShape,
        containerColor = hiddenTagLightBlue
    ) {
        // The caller's modifier is applied here, to the pager, and not to the sheet.
        HorizontalPager(
            state = pagerState,
            modifier = modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) { page ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(hiddenTagLightBlue),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(56.dp))

                // The label is chosen from pagerState.currentPage, not from this page's index, so
                // every composed page shows the same label, including a neighbour that is partly
                // visible during a swipe. For example, with four entries lastIndex is 3, so only
                // currentPage 3 shows the completion label. With an empty list, lastIndex is -1
                // and never matches.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Text button whose label changes on the last page; tapping it dismisses the sheet
                    Text(
                        text = if (pagerState.currentPage == tutorialList.lastIndex)
                            stringResource(R.string.whole_text_tutorial_btn_complete)
                        else
                            stringResource(R.string.whole_text_tutorial_btn),
                        modifier = Modifier.noInteractionClickable { onDismiss() },
                        color = hiddenTagMainBlack,
                        fontWeight = FontWeight.Bold
                    )
                }
                // This column fills the space left below the button row and centres the text block
                // and the image within it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(tutorialList[page].title),
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.Black,
                            fontSize = 26.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )

                        // When subTitle is null, neither the 8dp spacer nor the subtitle is drawn,
                        // so no gap is left under the title.
                        tutorialList[page].subTitle?.let {
                            Spacer(modifier = Modifier.height(8.dp))

                            Text(
                                text = stringResource(it),
                                modifier = Modifier.fillMaxWidth(),
                                color = Color.Black,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(24.dp))

                    // The image is loaded from the entry's resource id, and its height is limited
                    // to 60% of the space the centred column gives it.
                    Image(
                        bitmap = ImageBitmap
                            .imageResource(tutorialList[page].image),
                        contentDescription = "",
                        modifier = Modifier.fillMaxHeight(0.6f)
                    )
                }
            }
        }
    }
}

/*
 * Draws one tab for each string in tabs and marks the tab whose position equals tabIndex as
 * selected. The class implements the no-argument composable function type, so an instance can be
 * passed as tab content. A click launches an animated scroll of pagerState to that page in
 * coroutineScope, then reports the index to onClickPromotionType. Because the scroll is launched,
 * the callback runs before the animation finishes.
 */
package com.milenex.promotion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.theme.hiddenTagMainBlack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PromotionPagerTabs(
    val tabs: List<String>,
    val tabIndex: Int,
    val coroutineScope: CoroutineScope,
    val pagerState: PagerState,
    val onClickPromotionType: (Int) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Selection follows tabIndex, not pagerState, so the highlight moves only when the caller
        // passes a new tabIndex.
        tabs.forEachIndexed { index, text ->
            Tab(
                selected = tabIndex == index,
                onClick = {
                    coroutineScope.launch { pagerState.animateScrollToPage(index) }
                    onClickPromotionType(index)
                },
                modifier = Modifier
                    .background(Color.White),
                selectedContentColor = hiddenTagMainBlack,
                unselectedContentColor = Color.LightGray,
                content = {
                    Text(
                        text = text,
                        modifier = Modifier
                            .padding(vertical = 16.dp),
                        color = if (tabIndex == index) {
                            // The explicit text color takes precedence over selectedContentColor,
                            // so selected text is plain black rather than hiddenTagMainBlack.
                            Color.Black
                        } else {
                            Color.LightGray
                        },
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            )
        }
    }
}

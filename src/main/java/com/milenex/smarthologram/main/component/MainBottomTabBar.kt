/*
 * Draws a bottom tab bar: a light-gray divider above a white panel that is padded for the system
 * navigation bar and holds a 56dp row with one equal-width icon-and-label cell per entry in
 * bottomTabs. The selected tab is read from navigator.currentTab, and a tap only reports the tab
 * through onTabSelected, so the caller decides whether the selection changes. Two helper functions
 * pick the icon tint and the label color from the current tab, the drawn tab and scanEnabled.
 * While scanEnabled is false the scan icon is drawn fully transparent.
 */
package com.milenex.smarthologram.main.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.smarthologram.main.navigation.MainBottomTab
import com.milenex.smarthologram.main.navigation.MainNavigator

/**
 * scanEnabled defaults to false, so the scan icon stays hidden unless the caller passes true.
 */
@Composable
fun MainBottomTabBar(
    navigator: MainNavigator,
    bottomTabs: List<MainBottomTab>,
    scanEnabled: Boolean = false,
    onTabSelected: (MainBottomTab) -> Unit
) {
    // Every highlight decision below compares a tab against this value by equality.
    val currentTab = navigator.currentTab

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxWidth()
    ) {
        HorizontalDivider(
            color = Color.LightGray
        )

        // Because background comes before navigationBarsPadding, the white fills the inset area
        // behind the system bar, while the 56dp row sits above that inset.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .navigationBarsPadding()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Each tab gets its own remembered interaction source. With indication set to
                // null, a tap shows no ripple.
                bottomTabs.forEach { tab ->
                    val interactionSource = remember { MutableInteractionSource() }

                    // weight(1f) splits the row evenly, so with four tabs each cell takes a
                    // quarter of the width.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) { onTabSelected(tab) },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Alpha 0 keeps the icon's 24dp slot in the layout, so the other tabs do
                        // not shift. The cell's clickable still receives taps while the icon is
                        // hidden.
                        Image(
                            painter = painterResource(tab.icon),
                            contentDescription = stringResource(tab.contentDescription),
                            modifier = Modifier
                                .size(24.dp)
                                .then(
                                    // The scan icon stays invisible until scanning is enabled
                                    if (tab == MainBottomTab.SCAN && !scanEnabled) Modifier.alpha(0f)
                                    else Modifier
                                ),
                            colorFilter = getColorFilterForTab(currentTab, tab, scanEnabled)
                        )

                        // The label fills the cell width so that center alignment places it under
                        // the icon.
                        Text(
                            text = stringResource(tab.title),
                            modifier = Modifier.fillMaxWidth(),
                            color = getTextColorForTab(currentTab, tab, scanEnabled),
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}

/**
 * The scan check comes first, so an enabled scan tab returns null even when it is not current. For
 * example, with HOME current and scanEnabled true, SCAN keeps its own colors while the other
 * non-current tabs get a gray tint. With scanEnabled false, a non-current SCAN tab is tinted gray
 * like the rest.
 */
@Composable
fun getColorFilterForTab(currentTab: MainBottomTab, tab: MainBottomTab, scanEnabled: Boolean): ColorFilter? {
    return when {
        // An enabled scan tab keeps its original icon colors
        scanEnabled && tab == MainBottomTab.SCAN -> null

        currentTab != tab -> ColorFilter.tint(Color.Gray)

        currentTab == tab -> ColorFilter.tint(Color.Black)

        else -> null
    }
}

/**
 * A label is gray only when its tab is not current and is not an enabled scan tab. The current
 * tab's label is always black, and an enabled scan label stays black even while another tab is
 * selected.
 */
@Composable
fun getTextColorForTab(currentTab: MainBottomTab, tab: MainBottomTab, scanEnabled: Boolean): Color {
    return when {
        currentTab != tab && !(scanEnabled && tab == MainBottomTab.SCAN) -> Color.Gray

        else -> Color.Black
    }
}

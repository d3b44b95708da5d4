package com.milenex.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.theme.HiddenTagAndroidTheme
import com.milenex.designsystem.theme.hiddenTagMainBlack

/**
 * Entry point for the home destination. It reads state from the Hilt-provided HomeViewModel and
 * hands it to the stateless HomeScreen, so HomeScreen can be previewed without a ViewModel.
 */
@Composable
internal fun HomeRoute(
    onNavigateToRoute: (Route) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // flow is not collected while the screen is in the background.
    val homeUiState by viewModel.homeUiState.collectAsStateWithLifecycle()

    HomeScreen(
        homeUiState = homeUiState,
        onNavigateToRoute = onNavigateToRoute,
        modifier = modifier,
    )
}

// Title and description shown when the network request fails.
internal val NetworkErrorDialogText: @Composable () -> Unit = {
    HTBasicText(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.network_error_title),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
    HTBasicText(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.network_error_description_retry),
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Logout confirmation text, shown as the body of a dialog.
 */
internal val LogoutDialogText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.common_text_dialog_logout),
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Passing a count of 1 selects the singular plural form. The promotion title string is the format
 * argument inside that sentence.
 */
internal val LoginStateDialogText: @Composable () -> Unit = {
    Text(
        text = pluralStringResource(
            R.plurals.dialog_text_has_login_state_item,
            1,
            stringResource(R.string.promotion_title)
        ),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

/**
 * Review prompt text, filling the dialog width so centring applies across the whole dialog.
 */
internal val ReviewDialogText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.common_text_review_dialog),
        modifier = Modifier.fillMaxWidth(),
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Home layout with an expandable floating menu. Each menu row pairs a text label with a small
 * round button, and the toggle button stays at the bottom of the column.
 */
@Composable
private fun HomeScreen(
    homeUiState: HomeUiState,
    onNavigateToRoute: (Route) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The screen content consumes navigation bar insets so that children applying those insets do
    // not pad a second time.
    Scaffold(
        floatingActionButton = {

            var isClickedFAB by remember { mutableStateOf(true) }
            Column(
                modifier = modifier
                    .padding(horizontal = 20.dp, vertical = 32.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.End,
            ) {
                // isClickedFAB starts as true, so the menu is open on first composition. It is
                // held in remember, so it survives recomposition but not activity recreation. When
                // false, the rows leave composition entirely rather than being hidden.
                if (isClickedFAB) {
                    // The 4dp horizontal padding centres the 32dp row buttons over the 40dp toggle
                    // below it: (40 - 32) / 2 = 4.
                    Column(
                        modifier = modifier.padding(horizontal = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Each space becomes a line break, so a label like "A B" renders as
                            // "A" above "B" and stays narrow beside its button. Background comes
                            // before padding, so the 6dp padding sits inside the half-transparent
                            // tinted box.
                            Text(
                                text = stringResource(R.string.whole_text_bottom_menu_service_distribution).replace(" ", "\n"),
                                modifier = Modifier
                                    .background(hiddenTagMainBlack.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                                    .padding(horizontal = 6.dp),
                                color = Color.White,
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center
                            )
                            // A 32dp circle with 4dp content padding leaves 24dp inside, which
                            // fits the 20dp icon.
                            Button(
                                shape = CircleShape,
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = hiddenTagMainBlack
                                ),
                                contentPadding = PaddingValues(4.dp),
                                modifier = Modifier.size(32.dp),
                                onClick = { }
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_distribution),
                                    contentDescription = "",
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
                            }
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Same label treatment as the row above. Both labels must keep
                            // matching styles so the menu reads as one list.
                            Text(
                                text = stringResource(R.string.whole_text_bottom_menu_cs_partnership).replace(" ", "\n"),
                                modifier = Modifier
                                    .background(hiddenTagMainBlack.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                                    .padding(horizontal = 6.dp),
                                color = Color.White,
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center
                            )
                            Button(
                                shape = CircleShape,
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = hiddenTagMainBlack
                                ),
                                contentPadding = PaddingValues(4.dp),
                                modifier = Modifier.size(32.dp),
                                onClick = { }
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_contact_support),
                                    contentDescription = "",
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
                            }
                        }
                    }
                }

                // Toggles the menu above. This button is the last child, so it stays anchored at
                // the bottom-end while the rows appear and disappear above it.
                Button(
                    enabled = true,
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = hiddenTagMainBlack
                    ),
                    contentPadding = PaddingValues(4.dp),
                    modifier = Modifier.size(40.dp),
                    onClick = { isClickedFAB = !isClickedFAB }
                ) {
                    // The 40dp button minus 4dp padding on each side leaves 32dp, which holds the
                    // 24dp icon.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_more_vert),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        tint = Color.White
                    )
                }
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .consumeWindowInsets(WindowInsets.navigationBars)
        ) {
        }
    }
}

/**
 * This preview repeats the floating menu by hand. Layout changes in HomeScreen must be copied
 * here, or the preview will drift from the real screen.
 */
@Preview(showBackground = true)
@Composable
private fun HomeScreenPreview() {
    HiddenTagAndroidTheme {
        // The preview Scaffold has no floatingActionButton slot. The menu is instead placed with
        // align(BottomEnd) inside a Box to approximate where Scaffold puts a FAB.
        Scaffold { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .consumeWindowInsets(WindowInsets.navigationBars)
            ) {
                // Stands in for the screen content underneath the menu.
                Box(modifier = Modifier.fillMaxSize())

                // Starts open, as on the real screen, so the preview shows the expanded rows.
                var isClickedFAB by remember { mutableStateOf(true) }
                // Uses a fresh Modifier rather than a passed-in one, so the padding and alignment
                // here apply only to this column.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 32.dp)
                        .align(Alignment.BottomEnd),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.End,
                ) {
                    if (isClickedFAB) {
                        Column(
                            modifier = Modifier.padding(horizontal = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.whole_text_bottom_menu_service_distribution).replace(" ", "\n"),
                                    modifier = Modifier
                                        .background(hiddenTagMainBlack.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                                        .padding(horizontal = 6.dp),
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    textAlign = TextAlign.Center
                                )
                                Button(
                                    shape = CircleShape,
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = hiddenTagMainBlack
                                    ),
                                    contentPadding = PaddingValues(4.dp),
                                    modifier = Modifier.size(32.dp),
                                    onClick = { }
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_distribution),
                                        contentDescription = "",
                                        modifier = Modifier.size(20.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.whole_text_bottom_menu_cs_partnership).replace(" ", "\n"),
                                    modifier = Modifier
                                        .background(hiddenTagMainBlack.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                                        .padding(horizontal = 6.dp),
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    textAlign = TextAlign.Center
                                )
                                Button(
                                    shape = CircleShape,
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = hiddenTagMainBlack
                                    ),
                                    contentPadding = PaddingValues(4.dp),
                                    modifier = Modifier.size(32.dp),
                                    onClick = { }
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_contact_support),
                                        contentDescription = "",
                                        modifier = Modifier.size(20.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                        }
                    }

                    Button(
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = hiddenTagMainBlack
                        ),
                        contentPadding = PaddingValues(4.dp),
                        modifier = Modifier.size(40.dp),
                        onClick = { isClickedFAB = !isClickedFAB }
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_more_vert),
                            contentDescription = "",
                            modifier = Modifier.size(24.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}

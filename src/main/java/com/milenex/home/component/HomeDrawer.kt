/*
 * Provides a right-side drawer that slides over the screen content and the home drawer's
 * scrollable menu list shown inside it. RightSideDrawer draws the caller's content, then stacks a
 * white panel on top that is shown only while drawerState.isOpen is true. HomeDrawer fills that
 * panel with fixed sections: the top menus, then either a user card or a guest card depending on
 * the loaded user info, then the full menu list. HomeDrawer only forwards its callbacks and holds
 * no navigation state itself.
 */
package com.milenex.home.component

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.milenex.data.CommunityType
import com.milenex.data.CustomerCenterType
import com.milenex.data.ETCType
import com.milenex.data.EventType
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.HiddentagSNSType
import com.milenex.data.HiddentagServiceType
import com.milenex.data.RankingType
import com.milenex.data.TutorialType
import com.milenex.whole.component.GuestCard

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun RightSideDrawer(
    drawerState: DrawerState,
    content: @Composable () -> Unit,
    drawerContent: @Composable () -> Unit
) {
    BoxWithConstraints {
        // maxWidth.value is the container width as a plain dp number, so the panel size below
        // scales with it; for a 400dp screen the panel is 360dp wide and starts at x = 40dp, which
        // puts its right edge on the screen's right edge.
        val screenWidth = maxWidth.value
        // The Box stacks the drawer above the content, so the content stays underneath while the
        // panel is visible. The slide lambdas return the full panel width, so the panel enters
        // from and leaves to the right. Opening and closing follow drawerState.isOpen only; no
        // drag gesture is handled here.
        Box(modifier = Modifier.fillMaxSize()) {
            // Screen content
            content()

            // Drawer overlay (90% width, offset 10% from the left)
            AnimatedVisibility(
                visible = drawerState.isOpen,
                enter = slideInHorizontally(initialOffsetX = { it }),
                exit = slideOutHorizontally(targetOffsetX = { it })
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width((screenWidth * 0.9f).dp) // 90% width
                        .offset((screenWidth * 0.1f).dp) // Position 10% from the left
                        .background(Color.White)
                ) {
                    // Drawer content
                    drawerContent()
                }
            }
        }
    }
}

@Composable
fun HomeDrawer(
    modifier: Modifier = Modifier,
    entity: FullUserInfoEntity? = null,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    onClickSettings: () -> Unit,
    onClickLanguage: () -> Unit,
    onClickLogout: () -> Unit,
    moveToCommunityDetail: (CommunityType) -> Unit,
    moveToRankingList: (RankingType) -> Unit,
    moveToMagazine: () -> Unit,
    moveToEvent: (EventType) -> Unit,
    moveToPromotion: () -> Unit,
    moveToHiddenTagService: (HiddentagServiceType) -> Unit,
    moveToHiddentagSNSType: (HiddentagSNSType) -> Unit,
    moveToCustomerCenter: (CustomerCenterType) -> Unit,
    moveToTutorial: (TutorialType) -> Unit,
    moveToETC: (ETCType) -> Unit,
    onClickReview: () -> Unit,
    onClickClose: () -> Unit
) {
    // Each section is a separate lazy item, and the 20dp padding applies on all four sides of the
    // whole list.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(20.dp)
    ) {
        item {
            HomeDrawerTopMenus(
                onClickSettings = onClickSettings,
                onClickLanguage = onClickLanguage,
                onClickClose = onClickClose
            )
        }

        item { SpacerHeight40() }

        // The user card is shown only when both entity and its appUserInfo are non-null. Because
        // item returns Unit rather than null, the guest branch runs only when that chain yields
        // null.
        entity?.appUserInfo?.let { info ->
            item {
                HomeDrawerUserCard(
                    userInfo = info,
                    moveToMyPage = moveToMyPage,
                    onClickLogout = onClickLogout
                )
            }
        } ?: run {
            item {
                GuestCard(onClickLogin = moveToLogin)
            }
        }

        item { SpacerHeight40() }

        item {
            // A fresh Modifier is passed here, so the caller's modifier affects only the outer
            // list and not the menu block.
            HomeDrawerAllMenus(
                modifier = Modifier,
                moveToLogin = moveToLogin,
                moveToCommunityDetail = moveToCommunityDetail,
                moveToRankingList = moveToRankingList,
                moveToMagazine = moveToMagazine,
                moveToEvent = moveToEvent,
                moveToPromotion = moveToPromotion,
                moveToHiddenTagService = moveToHiddenTagService,
                moveToHiddentagSNSType = moveToHiddentagSNSType,
                moveToCustomerCenter = moveToCustomerCenter,
                moveToTutorial = { moveToTutorial(it) },
                onClickReview = onClickReview,
                moveToETC = moveToETC
            )
        }
    }
}

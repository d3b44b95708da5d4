/*
 * Draws the app's top bar in Compose. The public HTTopAppBar takes many alternative spellings of
 * the same settings and reduces each group to one value by taking the first non-null one. It then
 * hands those values to the private TopAppBarContent, which does the layout. TopAppBarContent
 * first sets the status bar icon style from the background colour. It then stacks a 44dp row area
 * below the status bar inset. That area holds a start row, an end row and an overlaid title or
 * logo, with an optional divider underneath. A title resource takes precedence over the logo, so
 * the logo is drawn only when no title is given.
 */
package com.milenex.designsystem.component

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.milenex.designsystem.R
import com.milenex.designsystem.icon.HiddenTagXIcons
import com.milenex.designsystem.theme.hiddenTagGray_2
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.designsystem.theme.hiddenTagMainBlue
import com.milenex.designsystem.theme.hiddenTagPromotionParticipateBlue

/**
 * Top bar with an optional back icon, a title or the logo, and actions at the end.
 *
 * Callers spell the parameters in several ways; within each group the first value given wins:
 * - title: titleRes, title, centerTitleResId, text, titleText;
 * - back action: onBackClick, onBackPressed, onBack, backButtonClicked, onNavigationClick,
 *   navigateUp, onClickBackButton, onNavigaIconClick, backBtnClicked, onClickNavigation,
 *   onClickBackBtn, onClickNavigationIcon, onClickBack, upClick, navBackClick, backCallback,
 *   navClick;
 * - back icon shown: showBackButton or any of canNavigateBack, showNavigationIcon, showNavigation,
 *   isBackButtonVisible, hasIcon, needToShowBackBtn, isCloseButton, isBackButton, backKeyVisible,
 *   isEnableBackPress, hasBackButton, isVisibleBack, visibleLeadingIcon, showBackIcon,
 *   navBackVisible, isNavigationIconVisible, isBackEnabled, navigationIcon, isBack, isEnableBack,
 *   showNavIcon. When none of these is given, the icon shows if a back action other than
 *   onBackClick is given;
 * - background: backgroundColor, containerColor;
 * - title colour: titleColor, titleTextColor, textColor, contentColor;
 * - back icon colour: backIconColor, navigationIconColor, iconColor, iconTintColor, contentColor;
 * - divider: showDivider, showBottomDivider, isShowDivider;
 * - start and end slots: leadingContent or startLabelCallbacks, actions or rightButtons.
 * titleStartPadding = true aligns the title to the start. isVisibleMyPageMoveBtn, isShowTitleText,
 * isRankEnable, isSub, showPopIcon, showTextMenu, textMenuColor, isBigShowNoHiddenTag,
 * isShowAlarmImage and isShowRatingList are accepted and change nothing.
 */
@Composable
fun HTTopAppBar(
    modifier: Modifier = Modifier,
    showBackButton: Boolean = false,
    showLogo: Boolean = false,
    titleRes: Int? = null,
    showDivider: Boolean = false,
    backgroundColor: Color = Color.White,
    leadingContent: @Composable (() -> Unit)? = null,
    titleColor: Color = hiddenTagMainBlack,
    backIconColor: Color = hiddenTagMainBlack,
    onBackClick: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    centerTitle: Boolean = true,
    centerLogo: Boolean = true,
    // title
    title: Int? = null,
    centerTitleResId: Int? = null,
    text: Int? = null,
    titleText: Int? = null,
    // back action
    onBackPressed: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    backButtonClicked: (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    navigateUp: (() -> Unit)? = null,
    onClickBackButton: (() -> Unit)? = null,
    onNavigaIconClick: (() -> Unit)? = null,
    backBtnClicked: (() -> Unit)? = null,
    onClickNavigation: (() -> Unit)? = null,
    onClickBackBtn: (() -> Unit)? = null,
    onClickNavigationIcon: (() -> Unit)? = null,
    onClickBack: (() -> Unit)? = null,
    upClick: (() -> Unit)? = null,
    navBackClick: (() -> Unit)? = null,
    backCallback: (() -> Unit)? = null,
    navClick: (() -> Unit)? = null,
    // back icon shown
    canNavigateBack: Boolean? = null,
    showNavigationIcon: Boolean? = null,
    showNavigation: Boolean? = null,
    isBackButtonVisible: Boolean? = null,
    hasIcon: Boolean? = null,
    needToShowBackBtn: Boolean? = null,
    isCloseButton: Boolean? = null,
    isBackButton: Boolean? = null,
    backKeyVisible: Boolean? = null,
    isEnableBackPress: Boolean? = null,
    hasBackButton: Boolean? = null,
    isVisibleBack: Boolean? = null,
    visibleLeadingIcon: Boolean? = null,
    showBackIcon: Boolean? = null,
    navBackVisible: Boolean? = null,
    isNavigationIconVisible: Boolean? = null,
    isBackEnabled: Boolean? = null,
    navigationIcon: Boolean? = null,
    isBack: Boolean? = null,
    isEnableBack: Boolean? = null,
    showNavIcon: Boolean? = null,
    // colours
    containerColor: Color? = null,
    titleTextColor: Color? = null,
    textColor: Color? = null,
    contentColor: Color? = null,
    navigationIconColor: Color? = null,
    iconColor: Color? = null,
    iconTintColor: Color? = null,
    // divider, slots and title alignment
    showBottomDivider: Boolean? = null,
    isShowDivider: Boolean? = null,
    startLabelCallbacks: (@Composable () -> Unit)? = null,
    rightButtons: (@Composable () -> Unit)? = null,
    titleStartPadding: Boolean? = null,
    // no effect
    isVisibleMyPageMoveBtn: Boolean? = null,
    isShowTitleText: Boolean? = null,
    isRankEnable: Boolean? = null,
    isSub: Boolean? = null,
    showPopIcon: Boolean? = null,
    showTextMenu: Boolean? = null,
    textMenuColor: Color? = null,
    isBigShowNoHiddenTag: Boolean? = null,
    isShowAlarmImage: Boolean? = null,
    isShowRatingList: Boolean? = null,
) {
    // The alternatives are chained with the elvis operator in the KDoc's order, so the first
    // non-null lambda wins. onBackClick is left out of the chain because it is never null; it
    // serves only as the fallback below.
    val backAction = onBackPressed ?: onBack ?: backButtonClicked ?: onNavigationClick ?: navigateUp
        ?: onClickBackButton ?: onNavigaIconClick ?: backBtnClicked ?: onClickNavigation
        ?: onClickBackBtn ?: onClickNavigationIcon ?: onClickBack ?: upClick ?: navBackClick
        ?: backCallback ?: navClick
    // listOfNotNull drops every flag the caller left unset, so only given flags count. For
    // example, canNavigateBack = false with isBack = true gives [false, true], and any { it } is
    // true, so the icon shows. When no flag is given the list is empty, and the decision falls to
    // whether some back action other than onBackClick was passed.
    val backFlags = listOfNotNull(
        canNavigateBack, showNavigationIcon, showNavigation, isBackButtonVisible, hasIcon,
        needToShowBackBtn, isCloseButton, isBackButton, backKeyVisible, isEnableBackPress,
        hasBackButton, isVisibleBack, visibleLeadingIcon, showBackIcon, navBackVisible,
        isNavigationIconVisible, isBackEnabled, navigationIcon, isBack, isEnableBack, showNavIcon,
    )
    // Passing only onBackClick leaves backAction null and backFlags empty, so the icon stays
    // hidden unless showBackButton is true. showBackButton = true always shows it because of the
    // OR. contentColor feeds both the title and icon colours, but only after the more specific
    // names. titleStartPadding = true forces start alignment even when centerTitle is true.
    TopAppBarContent(
        modifier = modifier,
        titleRes = titleRes ?: title ?: centerTitleResId ?: text ?: titleText,
        showLogo = showLogo,
        showBackButton = showBackButton ||
            (if (backFlags.isEmpty()) backAction != null else backFlags.any { it }),
        showDivider = showDivider || showBottomDivider == true || isShowDivider == true,
        backgroundColor = containerColor ?: backgroundColor,
        leadingContent = leadingContent ?: startLabelCallbacks,
        titleColor = titleTextColor ?: textColor ?: contentColor ?: titleColor,
        backIconColor = navigationIconColor ?: iconColor ?: iconTintColor ?: contentColor
            ?: backIconColor,
        onBackClick = backAction ?: onBackClick,
        actions = rightButtons ?: actions,
        centerTitle = centerTitle && titleStartPadding != true,
        centerLogo = centerLogo,
    )
}

/**
 * Receives values that are already resolved and does no parameter merging of its own.
 */
@Composable
private fun TopAppBarContent(
    modifier: Modifier,
    titleRes: Int?,
    showLogo: Boolean,
    showBackButton: Boolean,
    showDivider: Boolean,
    backgroundColor: Color,
    leadingContent: @Composable (() -> Unit)?,
    titleColor: Color,
    backIconColor: Color,
    onBackClick: () -> Unit,
    actions: @Composable () -> Unit,
    centerTitle: Boolean,
    centerLogo: Boolean,
) {
    // Dp.toSp divides by the font scale, so the title renders at 16dp whatever the system font
    // scale is. It is recomputed on every composition.
    val TitleFontSize = with(LocalDensity.current) { 16.dp.toSp() }

    // Layout previews report isInEditMode as true, so the window work below is skipped there.
    val view = LocalView.current
    if (!view.isInEditMode) {
        // Dark status bar icons unless the bar background is one of the dark brand colors
        SideEffect {
            // This requires the view's context to be an Activity; any other context makes the cast
            // throw.
            val window = (view.context as Activity).window
            // SideEffect runs after each successful composition, so a changed backgroundColor
            // updates the icons on the next frame. The check uses exact Color equality, so only
            // these three values give light icons.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars =
                (backgroundColor != hiddenTagMainBlue && backgroundColor != hiddenTagPromotionParticipateBlue && backgroundColor != hiddenTagMainBlack)
        }
    }

    // The background sits on the outer Column while the status bar inset is applied inside, so the
    // colour also fills the area behind the status bar.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // statusBarsPadding comes before height, so the box is the inset plus 44dp tall. Its
        // children overlap, and later children draw on top of earlier ones.
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxWidth()
                .height(44.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Start slot, vertically centred and inset 20dp from the edge. The leading content
            // comes before the back icon.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The leading slot is drawn whether or not the back icon is shown.
                leadingContent?.invoke()
                if (showBackButton) {
                    // A click runs the resolved onBackClick, which is the first given back action
                    // or onBackClick.
                    Icon(
                        painter = painterResource(HiddenTagXIcons.IcBack),
                        contentDescription = stringResource(R.string.scan_desc_back_button_icon),
                        modifier = Modifier.noInteractionSingleClickable(onClick = onBackClick),
                        tint = backIconColor
                    )
                }
            }

            // End slot for the actions lambda, inset 20dp from the end edge and vertically
            // centred.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                actions()
            }

            // A title resource wins, so showLogo has an effect only when every title alternative
            // is null.
            if (titleRes != null) {
                // The when covers both Boolean values, so no else branch is needed.
                val textAlign = when (centerTitle) {
                    true -> TextAlign.Center
                    false -> TextAlign.Start
                }
                // The text fills the full width and is padded equally on both sides, so centred
                // text stays centred on the bar. On a 360dp-wide bar with a back icon the text
                // area is 360 − 2×44 = 272dp; without the icon it is 320dp. The title is drawn
                // after both rows, so it lies over them.
                HTBasicText(
                    text = stringResource(id = titleRes),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(horizontal = if (showBackButton) 44.dp else 20.dp),
                    color = titleColor,
                    fontSize = TitleFontSize,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = textAlign
                )
            } else if (showLogo) {
                // The logo is tinted with titleColor, so the title colour names recolour it too.
                // When centerLogo is false it is aligned CenterStart with a 20dp start inset, the
                // same inset the start row uses. Its 12dp vertical padding fits it inside the 44dp
                // height.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_logo), contentDescription = "",
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .padding(start = if (centerLogo) 0.dp else 20.dp)
                        .align(if (centerLogo) Alignment.Center else Alignment.CenterStart),
                    colorFilter = ColorFilter.tint(titleColor)
                )
            }
        }

        // The divider sits below the 44dp box, outside the status bar padding, and always uses
        // hiddenTagGray_2 whatever the background is.
        if (showDivider) {
            HorizontalDivider(color = hiddenTagGray_2)
        }
    }
}

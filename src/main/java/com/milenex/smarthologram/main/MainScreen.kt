/*
 * Lays out the main screen and routes the events that move between tabs. A tab tap either
 * navigates or, for the tab already shown, raises that tab's pop trigger in a NavigationPopTrigger
 * that MainNavHost receives. navigateToScan from MainViewModel opens the scanner once the graph
 * has a route, and is then cleared. The Naver login dialog either sends a stored Naver user
 * straight to the scanner or runs LoginViewModel's Naver login; an unknown-user result opens a
 * second dialog, which leads to the sign-up with the Naver id and token.
 */
package com.milenex.smarthologram.main

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.NavigationPopTrigger
import com.milenex.data.SystemCommonData
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.theme.HiddenTagXTheme
import com.milenex.home.component.HTLanguageDialog
import com.milenex.login.LoginViewModel
import com.milenex.smarthologram.main.component.MainBottomTabBar
import com.milenex.smarthologram.main.navigation.MainBottomTab
import com.milenex.smarthologram.main.navigation.MainNavHost
import com.milenex.smarthologram.main.navigation.navigateToSignUp
import com.milenex.smarthologram.main.navigation.rememberMainNavigator
import com.milenex.utils.Logger

/**
 * MainActivity's content: MainNavHost above the bottom tab bar, with the scan button floating over
 * the bar's middle, the language dialog the bottom-bar view model asks for, and the Naver login
 * dialog of the Naver-collection deep link. A tap on the tab already shown asks that tab's graph to
 * go back to its start.
 */
@Composable
fun MainScreen(
    mainViewModel: MainViewModel,
    loginViewModel: LoginViewModel,
    activity: Activity,
    finishRootActivity: () -> Unit,
    bottomBarVM: BottomBarVisibityViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val navigator = rememberMainNavigator()
    // Remembered so the same trigger object survives recomposition and MainNavHost keeps reading
    // the flags this screen sets.
    val navigationPopTrigger = remember { NavigationPopTrigger() }

    // Lifecycle-aware collection stops while the screen is not at least started; the two
    // MainViewModel flows below use plain collectAsState.
    val isBottomBarVisible by bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle()
    val isScanButtonHidden by bottomBarVM.isScanFloatingButtonHidden.collectAsStateWithLifecycle()
    val navigateToScan by mainViewModel.navigateToScan.collectAsState()
    val showNaverLoginDialog by mainViewModel.showNaverLoginDialog.collectAsState()
    // Plain remember, so the sign-up dialog's flag is lost when the activity is recreated, for
    // example after a language change.
    var showSignUpForNaverDialog by remember { mutableStateOf(false) }
    // Null until the root graph has its first destination; the scan effect below waits for it.
    val currentRoute = navigator.rootNavController.currentBackStackEntryAsState().value?.destination?.route

    // The scanner opens once per trigger (Naver collection, sign-up of a Naver user), as soon as
    // the graph is set.
    LaunchedEffect(navigateToScan, currentRoute != null) {
        if (navigateToScan && currentRoute != null) {
            navigator.navigateTo(MainBottomTab.SCAN)
            // Cleared after navigating, so a later change of the effect's keys does not reopen the
            // scanner.
            mainViewModel.clearNavigateToScan()
        }
    }

    // Compares routes, so a tap on HOME while HOME's route is shown sets the home pop trigger
    // instead of navigating; a tap from any other route navigates.
    val onTabSelected: (MainBottomTab) -> Unit = { tab ->
        if (currentRoute != tab.route) {
            navigator.navigateTo(tab)
        } else {
            // Exhaustive over MainBottomTab, so a new tab needs its own trigger here.
            when (tab) {
                MainBottomTab.HOME -> navigationPopTrigger.setHomePopTrigger(true)
                MainBottomTab.SCAN -> navigationPopTrigger.setScanPopTrigger(true)
                MainBottomTab.WHOLE -> navigationPopTrigger.setWholePopTrigger(true)
                MainBottomTab.MY_PAGE -> navigationPopTrigger.setMyPagePopTrigger(true)
                MainBottomTab.GENUINE_COMMUNITY -> navigationPopTrigger.setGenuineCommunityPopTrigger(true)
            }
        }
    }

    HiddenTagXTheme {
        Scaffold(
            bottomBar = {
                if (isBottomBarVisible) {
                    // The scan slot of the bar shows its own icon only while the floating button is
                    // hidden.
                    MainBottomTabBar(
                        navigator = navigator,
                        bottomTabs = MainBottomTab.entries,
                        scanEnabled = isScanButtonHidden,
                        onTabSelected = onTabSelected,
                    )
                }
            },
            floatingActionButton = {
                if (isBottomBarVisible && !isScanButtonHidden) {
                    // The 48 dp downward offset places the button on the bar. Its tap goes through
                    // onTabSelected, so it pops the scan graph when scan is already shown.
                    Box(
                        modifier = Modifier
                            .offset(y = 48.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { onTabSelected(MainBottomTab.SCAN) },
                    ) {
                        MainScreenComposableSingletons.scanTabIcon()
                    }
                }
            },
            floatingActionButtonPosition = FabPosition.Center,
        ) { padding ->
            MainNavHost(
                navigationPopTrigger = navigationPopTrigger,
                mainViewModel = mainViewModel,
                navigator = navigator,
                mainActivity = activity,
                // The home and scan graphs take the Naver-collection flag under this name.
                isLoggedIn = mainViewModel.fromNaverCollection.value,
                bottomBarVM = bottomBarVM,
                loginViewModel = loginViewModel,
                padding = padding,
                clearNaverCollection = { mainViewModel.fromNaverCollection.value = false },
                onFinishActivity = finishRootActivity,
            )
        }

        // The dialog shows while languageState holds true; both callbacks set it back to false
        // first.
        if (bottomBarVM.languageState.value) {
            HTLanguageDialog(
                onDismiss = { bottomBarVM.changeLanguage(false) },
                onComplete = {
                    bottomBarVM.changeLanguage(false)
                    loginViewModel.updateUserLang(SystemCommonData.getLanguage(context))
                    // The new locale applies to the screens built after the restart.
                    activity.recreate()
                },
            )
        }

        if (showNaverLoginDialog) {
            // Checked during composition while the flag is up: a stored Naver user gets no dialog,
            // because the flag is cleared and the scanner is requested at once.
            if (mainViewModel.isUserLoggedInWithNaver()) {
                Logger.info("네이버 로그인 되어있음. -> 스캔페이지로 이동")
                mainViewModel.dismissNaverLoginDialog()
                // Set before the scan trigger, so the Naver-collection flag MainNavHost receives
                // is already true when the scanner opens.
                mainViewModel.fromNaverCollection.value = true
                mainViewModel.triggerNavigateToScan()
            } else {
                // The positive action closes this dialog first, then runs the Naver login. Success
                // raises the flag and opens the scanner, an unknown user's id and token are kept
                // for the sign-up dialog, and failure lowers the flag.
                HTBasicDialog(
                    isImageVisible = true,
                    isContentVisible = true,
                    onPositiveAction = {
                        mainViewModel.dismissNaverLoginDialog()
                        loginViewModel.loginWithNaverHandler(
                            context = context,
                            unregistedUser = { userId, accessToken ->
                                // A Naver user without an account is offered the sign-up.
                                mainViewModel.userNaverId.value = userId
                                mainViewModel.userNaverAccessToken.value = accessToken
                                showSignUpForNaverDialog = true
                            },
                            onSuccess = {
                                mainViewModel.fromNaverCollection.value = true
                                mainViewModel.triggerNavigateToScan()
                            },
                            onFailure = {
                                Logger.info("네이버 로그인 실패")
                                mainViewModel.fromNaverCollection.value = false
                            },
                        )
                    },
                    onNegativeAction = { mainViewModel.dismissNaverLoginDialog() },
                    content = MainScreenComposableSingletons.naverLoginDialogContent,
                )
            }
        }

        // Confirming closes the dialog and navigates to the Naver sign-up only when a Naver id is
        // stored. Declining clears the id and has the view model clear the Naver token with this
        // context.
        if (showSignUpForNaverDialog) {
            HTBasicDialog(
                isContentVisible = true,
                onPositiveAction = {
                    showSignUpForNaverDialog = false
                    val userId = mainViewModel.userNaverId.value
                    if (userId != null) {
                        // The token may be null here; it is passed on as it is.
                        navigator.rootNavController.navigateToSignUp(
                            loginType = LoginType.NAVER,
                            id = userId,
                            accessToken = mainViewModel.userNaverAccessToken.value,
                            isNaver = true,
                        )
                    }
                },
                onNegativeAction = {
                    showSignUpForNaverDialog = false
                    mainViewModel.clearUserNaverId()
                    mainViewModel.clearNaverToken(context)
                },
                content = MainScreenComposableSingletons.snsLoginDialogText,
            )
        }
    }
}

/*
 * Runs the intro screen: a white logo on black, with a first-run tutorial, a network-loss dialog
 * and a Naver login flow layered over it. Three sources drive which of these appear: the
 * "INIT_TUTORIAL" shared-preference flag, IntroViewModel's Naver state, and a network connectivity
 * flow. Confirming the Naver dialog calls LoginViewModel's Naver handler. Its callbacks either set
 * the Naver-collection state or trigger sign-up, which then shows SignupRoute inside the intro
 * box. Dismissing the tutorial or entering sign-up writes "INIT_TUTORIAL" as true, so later
 * launches take the returning-user path.
 */
package com.milenex.smarthologram

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.milenex.data.LoginType
import com.milenex.data.TutorialType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.login.LoginViewModel
import com.milenex.network.ConnectivityObserver
import com.milenex.network.NetworkConnectivityObserver
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.signup.SignupRoute
import com.milenex.utils.Logger
import com.tutorial.tutorial.TutorialScreen
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntroScreen(
    modifier: Modifier = Modifier,
    introViewModel: IntroViewModel,
    loginViewModel: LoginViewModel,
    moveToHome: () -> Unit,
) {

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    /**
     *  Tutorial State
     */
    val showTutorial = remember { mutableStateOf(false) }
    // Read from preferences on every recomposition rather than remembered, with false as the
    // default, so a fresh install counts as never having seen the tutorial.
    val preShowTutorial =
        HTSharedPreference.getSharedPreference(context, "INIT_TUTORIAL", false)
    // The page count is the size of APP_GUIDE's data list, and the pager starts at page 0.
    val pagerState = rememberPagerState { TutorialType.APP_GUIDE.data.size }
    // fromValue gets the page index plus one, so page 0 looks up value 1; the result is nullable,
    // so the sheet content is null when no type matches.
    val currentState = TutorialType.fromValue(pagerState.currentPage + 1)
    val tutorialAnonSheetContent = currentState?.data
    // Skipping the partially expanded state means the sheet is either fully open or hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    /**
     *  Naver Login State
     */
    val showNaverLoginDialog = introViewModel.showNaverLoginDialog.collectAsState()
    val showSignUpForNaver = introViewModel.showSignUpForNaver.collectAsState()
    val signUpNaverId by introViewModel.userNaverId
    val signUpNaverAccessToken by introViewModel.userNaverAccessToken

    /**
     *  Network State
     */
    val networkState = NetworkConnectivityObserver.getInstance(context.applicationContext)
    // The initial value comes from a direct current-state check, so the first composition already
    // has a real status before the flow emits.
    val networkConnectivityState = networkState.flow.collectAsState(
        initial = NetworkConnectivityObserver.getInstance(context.applicationContext)
            .checkCurrentNetworkState()
    )
    // remember keeps only the first computed value; later status changes reach this flag only
    // through the LaunchedEffect below.
    val showNetworkDialog = remember {
        mutableStateOf(
            networkConnectivityState.value == ConnectivityObserver.NetworkConnectStatus.Unavailable ||
                    networkConnectivityState.value == ConnectivityObserver.NetworkConnectStatus.Lost
        )
    }

    // Restarts on every status change but only ever sets the dialog to true; a return to Connected
    // leaves an open dialog open until the user closes it.
    LaunchedEffect(key1 = networkConnectivityState.value) {
        // 네트워크 상태를 관찰하고 변경될 때마다 호출
        if (networkConnectivityState.value == ConnectivityObserver.NetworkConnectStatus.Unavailable
            || networkConnectivityState.value == ConnectivityObserver.NetworkConnectStatus.Lost
        ) {
            if (!showNetworkDialog.value) showNetworkDialog.value = true
        }
    }

    if (showNetworkDialog.value) {
        // Both buttons close the dialog and call moveToHome, so the choice does not change the
        // outcome.
        HTBasicDialog(
            isImageVisible = false,
            isContentVisible = true,
            onPositiveAction = {
                showNetworkDialog.value = false
                moveToHome()
            },
            onNegativeAction = {
                showNetworkDialog.value = false
                moveToHome()
            }
        ) {
            Text(text = stringResource(id = R.string.intro_desc_network_lost))
        }
    }

    // 튜토리얼을 본 적 없으면 튜토리얼 표시
    LaunchedEffect(key1 = Unit) {
        // Runs once while the screen stays in composition; showTutorial starts false, so the
        // tutorial is not composed on the very first frame.
        scope.launch {
            showTutorial.value = !preShowTutorial
        }
    }

    // This check runs during composition; when the user is already logged in, the view-model calls
    // fire here and dismissing the dialog stops them repeating on the next recomposition.
    if (showNaverLoginDialog.value) {
        if (introViewModel.isUserLoggedInWithNaver()) { // 이미 네이버 로그인 되어있으면
            // 메인으로 이동
            Logger.info("네이버 로그인 되어있음. -> 메인 이동시 스캔페이지로 이동")
            introViewModel.triggerFromNaverCollection()
            introViewModel.dismissNaverLoginDialog()
        } else { // 로그인 대기
            Logger.info("네이버 로그인 되어있지 않음.")
            // Every outcome of the positive action dismisses the dialog. An unregistered user's id
            // and token go to triggerSignUpForNaver, success triggers the Naver collection, and
            // failure clears it; the negative button only dismisses.
            HTBasicDialog(
                isImageVisible = true,
                isContentVisible = true,
                onPositiveAction = {
                    loginViewModel.loginWithNaverHandler(
                        context = context,
                        unregistedUser = { userId, accessToken ->
                            // 회원가입으로 이동
                            Logger.info("네이버 로그인 -> 메인 이동시 회원가입으로 이동")
                            introViewModel.triggerSignUpForNaver(
                                userId,
                                accessToken
                            )
                            introViewModel.dismissNaverLoginDialog()
                        },
                        onSuccess = {
                            // 로그인 성공 -> 메인 이동
                            Logger.info("네이버 로그인 성공 -> 메인 이동시 스캔페이지로 이동")
                            introViewModel.triggerFromNaverCollection()
                            introViewModel.dismissNaverLoginDialog()
                        },
                        onFailure = {
                            Logger.info("네이버 로그인 실패")
                            introViewModel.clearFromNaverCollection()
                            introViewModel.dismissNaverLoginDialog()
                        }
                    )
                },
                onNegativeAction = {
                    introViewModel.dismissNaverLoginDialog()
                }
            ) {
                Text(text = stringResource(id = R.string.naver_login_dialog_desc))
            }
        }
    }

    // Box draws its children in order, so the tutorial and sign-up content are stacked on top of
    // the logo.
    Scaffold { innerPadding ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(color = Color.Black),
            contentAlignment = Alignment.TopStart,
        ) {
            // Centred at 55% of the box width, lifted by 20 dp of bottom padding, and tinted white
            // over the black background.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_logo),
                contentDescription = stringResource(id = R.string.intro_desc_loading_image),
                modifier = Modifier
                    .fillMaxWidth(0.55f)
                    .align(Alignment.Center)
                    .padding(bottom = 20.dp),
                colorFilter = ColorFilter.tint(color = Color.White)
            )


            // Checked before showTutorial, so a returning user is sent home and the tutorial is
            // never composed for them. Once, and again when the Naver dialog or sign-up settles.
            if (preShowTutorial) LaunchedEffect(showNaverLoginDialog.value, showSignUpForNaver.value) { moveToHome() } // 튜토리얼을 이미 본 경우
            else if (showTutorial.value) { // 사용법 처음 들어온 경우
                // onDismiss stores the seen flag before hiding the tutorial, then goes home only
                // when Connected; otherwise the network dialog's buttons are what lead home.
                TutorialScreen(
                    pagerState = pagerState,
                    sheetState = sheetState,
                    tutorialList = TutorialType.APP_GUIDE.data,
                    onDismiss = {
                        HTSharedPreference.putSharedPreference(
                            context,
                            "INIT_TUTORIAL",
                            true
                        )
                        showTutorial.value = false
                        if (networkConnectivityState.value == ConnectivityObserver.NetworkConnectStatus.Connected) {
                            moveToHome()
                        }
                    }
                )
            }

            // 네이버 회원가입 진입 시 튜토리얼 종료 처리
            if (showSignUpForNaver.value) {
                // These writes happen in the composition body, so they repeat on every
                // recomposition while sign-up is shown; hiding the tutorial keeps it from drawing
                // alongside the sign-up screen.
                showTutorial.value = false
                HTSharedPreference.putSharedPreference(
                    context,
                    "INIT_TUTORIAL",
                    true
                ) // 첫 방문 유저 정보
                // SignupRoute is composed only when both the id and the access token are non-null;
                // if either is null, nothing is drawn even though the sign-up flag is set.
                signUpNaverId?.let { userNaverId ->
                    signUpNaverAccessToken?.let { userNaverAccessToken ->
                        Logger.info("네이버 로그인 -> 인트로 회원가입 시작 $userNaverId")
                        // It is opened with an empty email, the NAVER login type and
                        // fromNaverCollection set to true. On success it clears the sign-up flag,
                        // sets the collection state and goes home. Back press clears the sign-up
                        // flag, the collection state and the stored Naver token, and goes home
                        // only when Connected.
                        SignupRoute(
                            padding = PaddingValues(0.dp),
                            id = userNaverId,
                            email = "",
                            accessToken = userNaverAccessToken,
                            loginType = LoginType.NAVER,
                            fromNaverCollection = true,
                            moveToBackScreen = {
                            },
                            moveToSignupInput = {
                            },
                            onSuccessNaver = {

                                Logger.info("네이버 로그인 -> 인트로 회원가입 성공")
                                introViewModel.dismissSignUpForNaver()
                                introViewModel.triggerFromNaverCollection()
                                moveToHome()
                            },
                            onBackPressed = {
                                Logger.info("네이버 로그인 -> 인트로 회원가입 취소")
                                introViewModel.dismissSignUpForNaver()
                                introViewModel.clearFromNaverCollection()
                                // 회원가입 하지 않고 뒤로가기 시 토큰 삭제
                                introViewModel.clearNaverToken(context)
                                if (networkConnectivityState.value == ConnectivityObserver.NetworkConnectStatus.Connected) {
                                    // 메인으로 이동
                                    moveToHome()
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

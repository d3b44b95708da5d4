/*
 * Hosts the app's main navigation graph in Compose. A NavController remembered here drives a
 * NavHost whose destinations are type-safe route objects. Each route is mapped to a content lambda
 * built by a helper that receives the shared bottom-bar view model, the outer padding, the
 * controller and whichever outer callbacks that screen needs. Back navigation can also be
 * requested from outside through a LiveData flag in NavigationPopTrigger: an effect keyed on that
 * flag pops one level, then writes false back so the next request shows up as a fresh change. A
 * mutable int state is created once and handed to both the community detail and community write
 * screens, so they share one value.
 */
package com.milenex.whole.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.NavigationPopTrigger

/**
 * Draws the whole-app navigation graph inside a scaffold that supplies the padding. moveToSignUp,
 * moveToLogin, moveToMyPage and onBackPressed are never called directly here; they are forwarded
 * into the destination content builders so screens can leave this graph. navigationPopTrigger is
 * both read, through its wholePopTrigger flag, and written, through setWholePopTrigger(false), by
 * this function.
 */
@Composable
fun WholeNavHost(
    navigationPopTrigger: NavigationPopTrigger,
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToSignUp:(LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    onBackPressed:()->Unit
){
    // rememberNavController keeps the same controller across recompositions. It is also one of the
    // remember keys of the builder below, so a different controller instance would produce a new
    // graph lambda.
    val wholeNavigationHostController = rememberNavController()

    // observeAsState(false) reports false until the LiveData emits, so nothing is popped on first
    // composition unless the flag already holds true.
    val wholePopTrigger = navigationPopTrigger.wholePopTrigger.observeAsState(false)
    // This state holds null until the NavHost has placed its first back stack entry. The route
    // check in the effect below treats that null the same as being on the main screen.
    val currentDestination = wholeNavigationHostController.currentBackStackEntryAsState()
    
    // Reading the value during composition gives LaunchedEffect a key that changes on every flip.
    // A second true written while the flag is already true keeps the key equal, so the effect does
    // not restart.
    val popTrigger = wholePopTrigger.value

    // Example: the flag goes from false to true, so the block launches and pops one screen. The
    // following write of false changes the key again and restarts the block, which then does
    // nothing because the value is false.
    LaunchedEffect(popTrigger) {
        // The value is read again inside the coroutine. A launch caused by the flag returning to
        // false therefore exits without touching the back stack.
        if(wholePopTrigger.value) {
            // Without a known route, or on the main route, the trigger is simply cleared
            if (
                currentDestination.value?.destination?.route?.contains(
                    WholeNavigationMainRoute.Main.toString()
                ) != false
            ) navigationPopTrigger.setWholePopTrigger(false)
            else {
                // navigateUp pops one entry and returns true. When nothing can be popped it
                // returns false, and the flag is left at true. Because the key then stays the
                // same, the effect does not run again until the flag changes.
                if (wholeNavigationHostController.navigateUp()) {
                    // Clearing only after a successful pop resets the flag to false. The next
                    // outside request is then observed as a new false-to-true change.
                    navigationPopTrigger.setWholePopTrigger(false)
                }
            }
        }
    }

    //파라미터 넘기기전용
    val custom = remember { mutableIntStateOf(0) }

    // The graph lambda is remembered with a key for every outer input it captures, so an ordinary
    // recomposition hands NavHost the same builder object. custom is not a key because remember
    // returns the same state object on every pass. Each composable<T> call registers a destination
    // identified by the route type T. Helpers such as mainContent are called while the graph is
    // being built, and each returns the composable content lambda for its own screen.
    val builder: NavGraphBuilder.() -> Unit = remember(
        bottomBarVM,
        padding,
        moveToSignUp,
        moveToLogin,
        moveToMyPage,
        wholeNavigationHostController,
        onBackPressed
    ) {
        {
            /**
             * 메인화면
             */


            composable<WholeNavigationMainRoute.Main>(
                content = mainContent(
                    bottomBarVM,
                    padding,
                    moveToSignUp,
                    moveToLogin,
                    moveToMyPage,
                    wholeNavigationHostController,
                    onBackPressed
                )
            )

            /**
             * 설정
             */

            composable<WholeNavigationToOuterRoute.Settings>(
                content = settingsContent(
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 세계지도
             */


            composable<WholeNavigationToOuterRoute.WorldMap>(
                content = worldMapContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 내 라벨
             */


            composable<WholeNavigationToOuterRoute.MyLabels>(
                content = myLabelsContent(
                    bottomBarVM,
                    padding,
                    moveToMyPage,
                    moveToLogin,
                    moveToSignUp,
                    wholeNavigationHostController
                )
            )

            /**
             * 히스토리
             */


            composable<WholeNavigationToOuterRoute.HistoryDetail>(
                content = historyDetailContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 배지
             */


            composable<WholeNavigationToOuterRoute.Badges>(
                content = badgesContent(
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 가짜상품 제보하기
             */


            composable<WholeNavigationToOuterRoute.FakeReport>(
                content = fakeReportContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 선호카테고리 설정
             */

            composable<WholeNavigationToOuterRoute.PreferredCategory>(
                content = preferredCategoryContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController
                )
            )


            /**
             * 즐겨찾기 List
             */

            composable<WholeNavigationToOuterRoute.BookMark>(
                content = bookMarkContent(
                    bottomBarVM,
                    padding,
                    moveToMyPage,
                    moveToLogin,
                    moveToSignUp,
                    wholeNavigationHostController
                )
            )

            /**
             * 채팅 ChatList
             */

            composable<WholeNavigationToOuterRoute.ChatList>(
                content = chatListContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController
                )
            )


            /**
             * 커뮤니티 게시글 상세보기
             */

            composable<WholeNavigationToOuterRoute.CommunityDetail>(
                content = communityDetailContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController,
                    moveToMyPage,
                    moveToLogin,
                    moveToSignUp,
                    custom
                )
            )

            /**
             * 커뮤니티 게시글 작성
             */

            composable<WholeNavigationToOuterRoute.CommunityWrite>(
                content = communityWriteContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController,
                    custom
                )
            )

            /**
             * 커뮤니티 채팅 상세보기
             */

            composable<WholeNavigationToOuterRoute.ChatDetail>(
                content = chatDetailContent(
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 랭킹 라스트
             */

            composable<WholeNavigationToOuterRoute.RankingList>(
                content = rankingListContent(
                    bottomBarVM,
                    padding,
                    moveToMyPage,
                    moveToLogin,
                    moveToSignUp,
                    wholeNavigationHostController
                )
            )

            /**
             * 공통 웹뷰
             */

            composable<WholeNavigationToOuterRoute.CommonWebView>(
                content = commonWebViewContent(
                    bottomBarVM,
                    padding,
                    moveToMyPage,
                    moveToLogin,
                    moveToSignUp,
                    wholeNavigationHostController
                )
            )

            /**
             * 매거진
             */

            composable<WholeNavigationToOuterRoute.MagazineList>(
                content = magazineListContent(
                    bottomBarVM,
                    padding,
                    moveToMyPage,
                    wholeNavigationHostController
                )
            )

            /**
             * 프로모션 List
             */

            composable<WholeNavigationToOuterRoute.PromotionList>(
                content = promotionListContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 프로모션 상세 웹뷰
             */

            composable<WholeNavigationToOuterRoute.PromotionDetailWebView>(
                content = promotionDetailWebViewContent(
                    bottomBarVM,
                    padding,
                    moveToLogin,
                    moveToSignUp,
                    wholeNavigationHostController
                )
            )

            /**
             * 이벤트 디테일
             */

            composable<WholeNavigationToOuterRoute.EventDetail>(
                content = eventDetailContent(
                    bottomBarVM,
                    padding,
                    moveToMyPage,
                    moveToLogin,
                    moveToSignUp,
                    wholeNavigationHostController
                )
            )

            /**
             * 히든 태그 서비스 디테일 페이지
             */

            composable<WholeNavigationToOuterRoute.HiddenTagServiceDetail>(
                content = hiddenTagServiceDetailContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController,
                    moveToLogin,
                    moveToSignUp
                )
            )

            /**
             * 고객센터 디테일
             */

            composable<WholeNavigationToOuterRoute.CustomerCenterDetail>(
                content = customerCenterDetailContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController,
                )
            )

            /**
             * 문의하기 보고서
             */

            composable<WholeNavigationToOuterRoute.CustomerCenterReportDetail>(
                content = customerCenterReportDetailContent(
                    bottomBarVM,
                    wholeNavigationHostController
                )
            )

            /**
             * 약관, 정책
             */

            composable<WholeNavigationToOuterRoute.CustomerCenterTermsWebView>(
                content = customerCenterTermsWebViewContent(
                    bottomBarVM,
                    padding,
                    moveToMyPage,
                    moveToLogin,
                    moveToSignUp,
                    wholeNavigationHostController
                )
            )

            /**
             * 기타 상세
             */

            composable<WholeNavigationToOuterRoute.ETCDetail>(
                content = etcDetailContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 알림 List
             */

            composable<WholeNavigationToOuterRoute.NotificationList>(
                content = notificationListContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController,
                    moveToLogin
                )
            )

            /**
             * 알림 상세페이지
             */

            composable<WholeNavigationToOuterRoute.NotificationDetail>(
                content = notificationDetailContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 프로모션 참여
             */

            composable<WholeNavigationToOuterRoute.PromotionParticipate>(
                content = promotionParticipateContent(
                    bottomBarVM,
                    padding,
                    moveToLogin,
                    wholeNavigationHostController
                )
            )

            /**
             * 프로모션 랜딩 페이지
             */

            composable<WholeNavigationToOuterRoute.PromotionLanding>(
                content = promotionLandingContent(
                    bottomBarVM,
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * 설정 (다시 등록)
             */

            composable<WholeNavigationToOuterRoute.Settings>(
                content = settingsContent2(
                    padding,
                    wholeNavigationHostController
                )
            )

            /**
             * URL로 이동하기
             */

            composable<WholeNavigationToOuterRoute.MoveWithLinkURL>(
                content = moveWithLinkUrlContent(
                    bottomBarVM,
                    padding,
                    moveToLogin,
                    moveToSignUp,
                    wholeNavigationHostController
                )
            )
        }
    }



    // Main is the start destination, so the bottom of this back stack is always a Main entry. That
    // is the route the pop effect leaves in place, only clearing the trigger instead of navigating
    // up.
    NavHost(
        navController = wholeNavigationHostController,
        startDestination = WholeNavigationMainRoute.Main,
        builder = builder
    )
}

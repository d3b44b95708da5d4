package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.ChatListType
import com.milenex.data.LoginType
import com.milenex.hiddentag.global.communitylist.CommunityListRoute

/**
 * 홈 화면 커뮤니티 리스트 콘텐츠를 담당하는 클래스
 *
 * 커뮤니티 리스트 화면을 렌더링
 */
class CommunityListContent(
    /**
     * 바텀 바의 표시/숨김 상태를 관리하는 ViewModel
     */
    val bottomBarVM: BottomBarVisibityViewModel,

    /**
     * 콘텐츠에 적용될 PaddingValues
     */
    val padding: PaddingValues,

    /**
     * 네비게이션을 위한 NavHostController
     */
    private val homeNavController: NavHostController,

    /**
     * 마이페이지 화면으로 이동하는 람다 함수
     */
    val moveToMyPage: () -> Unit,

    /**
     * 로그인 화면으로 이동하는 람다 함수
     */
    val moveToLogin: () -> Unit,

    /**
     * 회원가입 화면으로 이동하는 람다 함수
     */
    val moveToSignUp: (LoginType, String) -> Unit,

    /**
     * 커뮤니티 리스트에 전달되는 작성 트리거 상태
     */
    val writeTrigger: MutableIntState,

) {

    /**
     * 커뮤니티 리스트 콘텐츠를 렌더링하는 컴포저블 함수
     *
     * @param animatedContentScope 애니메이션 콘텐츠 스코프
     * @param backStackEntry 현재 네비게이션 스택 엔트리
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // 바텀 바 표시 상태 수집
        val isBottomBarVisible: Boolean by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()

        // 바텀 바 가시성 및 스캔 버튼 표시 설정
        LaunchedEffect(
            isBottomBarVisible
        ) {
            // Keyed on the collected visibility, so if the bar is hidden while this list is shown,
            // the effect reruns and shows it again along with the scan floating button.
            with(bottomBarVM) {
                setBottomBarVisibility(true)
                setHideScanFloatingButton(false)
            }
        }

        val url = backStackEntry.toRoute<HomeToOtherRoute.CommunityList>().url

        // Each back stack entry has its own id, so two community lists on the stack get different
        // ids even when their url is the same.
        val entryId = backStackEntry.id

        // Notice writes reorder their arguments to (type, storeId, noticeId), and plain writes
        // pass null for both ids. Reading intValue here subscribes this composable, so each change
        // to the trigger recomposes it and passes the new number down.
        CommunityListRoute(
            entryId,
            padding,
            url,
            moveToModify = { storeId, noticeId, type ->
                homeNavController.navigateToCommunityWrite(type, storeId, noticeId)
            },
            moveToMyPage = moveToMyPage,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToChatList = { homeNavController.navigateToChatList(ChatListType.TRADING) },
            moveToChatDetail = { homeNavController.navigateToChatDetail(it, null) },
            moveToCommunityDetail = { type, id ->
                homeNavController.navigateToCommunityDetail(type, id)
            },
            moveToCommunityWrite = { type ->
                homeNavController.navigateToCommunityWrite(type, null, null)
            },
            reloadKey = writeTrigger.intValue,
            onBackPressed = {
                homeNavController.navigateUp()
            }
        )
    }
}

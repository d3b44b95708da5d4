package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.promotionwebview.PromotionParticipateWebViewRoute

/**
 * 프로모션 참여 WebView 콘텐츠를 담당하는 클래스
 *
 * 프로모션 참여 웹뷰 화면을 렌더링
 */
class PromotionParticipateContent(
    /**
     * 바텀 바의 표시/숨김 상태를 관리하는 ViewModel
     */
    private val bottomBarVM: BottomBarVisibityViewModel,

    /**
     * 콘텐츠에 적용될 PaddingValues
     */
    private val padding: PaddingValues,

    /**
     * 로그인 화면으로 이동하는 람다 함수
     */
    private val moveToLogin: () -> Unit,

    /**
     * 회원가입 화면으로 이동하는 람다 함수
     */
    private val moveToSignUp: (LoginType, String) -> Unit,

    /**
     * 네비게이션을 위한 NavHostController
     */
    private val homeNavController: NavHostController
) {
    /**
     * 프로모션 참여 WebView 콘텐츠를 렌더링하는 컴포저블 함수
     *
     * @param animatedContentScope 애니메이션 콘텐츠 스코프
     * @param backStackEntry 현재 네비게이션 스택 엔트리
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // 네비게이션 경로에서 프로모션 상세 정보 추출
        val path: String? = backStackEntry.toRoute<HomeToOtherRoute.PromotionDetail>().path
        // Each toRoute call decodes the entry's arguments again; all three read the same
        // PromotionDetail route.
        val detail: String = backStackEntry.toRoute<HomeToOtherRoute.PromotionDetail>().detail
        val isPart: Boolean = backStackEntry.toRoute<HomeToOtherRoute.PromotionDetail>().isPart
        // The path is appended as-is with no separator, so it has to carry its own leading slash.
        val promotionUrl = "https://www.app-portal.example" + path

        // Unlike the promotion list, this screen sets no bottom bar state itself and hands the
        // view model to the web view route.
        PromotionParticipateWebViewRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = promotionUrl,
            isPart = isPart,
            detail = detail,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            onBackPressed = {
                homeNavController.navigateUp()
            }
        )
    }
}

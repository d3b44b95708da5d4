package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.promotion.PromotionRoute
import com.milenex.utils.Logger

/**
 * 프로모션 라우트 콘텐츠를 담당하는 클래스
 *
 * 프로모션 리스트 화면을 렌더링하고 네비게이션을 처리합니다.
 */
class PromotionRouteContent(
    /**
     * 바텀 바의 표시/숨김 상태를 관리하는 ViewModel
     */
    private val bottomBarVM: BottomBarVisibityViewModel,

    /**
     * 콘텐츠에 적용될 PaddingValues
     */
    private val padding: PaddingValues,

    /**
     * 네비게이션을 위한 NavHostController
     */
    private val homeNavController: NavHostController
) {
    /**
     * 프로모션 라우트 콘텐츠를 렌더링하는 컴포저블 함수
     *
     * @param animatedContentScope 애니메이션 컨텐츠 스코프
     * @param backStackEntry 현재 네비게이션 스택 엔트리
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // 바텀 바 표시 상태 수집
        val isBottomBarVisible: Boolean by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()

        // 바텀 바 가시성 효과 적용
        LaunchedEffect(isBottomBarVisible) {
            // Keyed on the collected visibility, so if anything hides the bar while this screen is
            // shown, the effect runs again and turns it back on. The bar and the scan floating
            // button stay visible as long as this route is composed.
            with(bottomBarVM) {
                setBottomBarVisibility(true)
                setHideScanFloatingButton(false)
            }
        }
        // This sits in the composable body, so it logs on every recomposition, not once per
        // navigation.
        Logger.info("프로모션 리스트 화면 이동 완료")
        // Landing navigation always passes null as its final argument.
        PromotionRoute(
            padding = padding,
            moveToPromotionDetail = { path, detail, isPart ->
                homeNavController.navigateToPromotionDetail(path, detail, isPart)
            },
            moveToInnerPromotionResult = { id, number, address, birthday, contact, extra, name, gpsData ->
                homeNavController.navigateToPromotionLanding(
                    id,
                    number,
                    address,
                    birthday,
                    contact,
                    extra,
                    name,
                    gpsData,
                    null
                )
            },
            onBackPressed = {
                homeNavController.navigateUp()
            }
        )
    }
}

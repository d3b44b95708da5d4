package com.milenex.home

import android.content.Context
import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.data.CustomerCenterType
import com.milenex.data.TutorialType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTWebViewDialog
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HiddenTagMainBlack
import com.milenex.utils.Logger
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import com.pelrazo.distributionaar.views.DistributionActivity
import com.tutorial.tutorial.TutorialScreen
import kotlinx.coroutines.CoroutineScope

/**
 * 홈 화면의 메인 콘텐츠를 구성하는 클래스입니다.
 *
 * 이 클래스는 WebView, 플로팅 버튼, 튜토리얼 화면 등 홈 화면의 핵심 UI 요소들을 관리합니다.
 *
 * 주요 기능:
 * - WebView 렌더링 및 관리 (쿠키, 로컬스토리지 설정 포함)
 * - 플로팅 버튼 메뉴 (배포하기, 파트너십 문의)
 * - 튜토리얼 화면 오버레이
 * - WebView 다이얼로그 표시
 *
 * @param webView WebView 인스턴스 (웹 콘텐츠 표시용)
 * @param webViewManager WebView 관리 및 쿠키/로컬스토리지 설정 관리자
 * @param webViewClient WebView 이벤트 처리 클라이언트
 * @param webChromeClient WebView Chrome 기능 처리 클라이언트
 * @param javascriptBridge JavaScript와의 통신을 위한 브릿지
 * @param backStackEntryId 백스택 엔트리 식별자 (WebView 등록에 사용)
 * @param drawerState 사이드 드로어 상태
 * @param coroutineScope 코루틴 스코프
 * @param sheetState 모달 바텀 시트 상태
 * @param screenName 화면 이름 (WebView 기본 설정에 사용)
 * @param homeMainURL 홈 화면 초기 URL
 * @param emptyLocalStorageValues 로컬스토리지 값이 비어 있는지 여부
 * @param expandInteractionSource 확장 버튼 인터랙션 소스
 * @param isMenuExpanded 플로팅 버튼 메뉴 확장 상태
 * @param context Android Context
 * @param moveToCustomerCenter 고객센터 이동 콜백
 * @param distributionInteractionSource 배포 버튼 인터랙션 소스
 * @param animatedDistributionButtonAlpha 배포 버튼 투명도 애니메이션
 * @param partnershipInteractionSource 파트너십 버튼 인터랙션 소스
 * @param animatedPartnershipButtonAlpha 파트너십 버튼 투명도 애니메이션
 * @param animatedExpandButtonAlpha 확장 버튼 투명도 애니메이션
 * @param showTutorialScreen 튜토리얼 화면 표시 상태
 * @param selectTutorialType 선택된 튜토리얼 타입
 * @param showWebViewDialog WebView 다이얼로그 표시 상태
 * @param webViewLoadUrl WebView 다이얼로그에 로드할 URL
 */
@OptIn(ExperimentalMaterial3Api::class)
class HomeScreenInnerContent(
    private val webView: WebView,
    private val webViewManager: HTWebViewManager,
    private val webViewClient: HTWebViewClient,
    private val webChromeClient: HTWebChromeClient,
    private val javascriptBridge: HTJavaScriptBridge,
    private val backStackEntryId: String,
    private val drawerState: DrawerState,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val screenName: String,
    private val homeMainURL: String,
    private val emptyLocalStorageValues: MutableState<Boolean>,
    private val expandInteractionSource: MutableInteractionSource,
    private val isMenuExpanded: MutableState<Boolean>,
    private val context: Context,
    private val moveToCustomerCenter: (CustomerCenterType) -> Unit,
    private val distributionInteractionSource: MutableInteractionSource,
    private val animatedDistributionButtonAlpha: State<Float>,
    private val partnershipInteractionSource: MutableInteractionSource,
    private val animatedPartnershipButtonAlpha: State<Float>,
    private val animatedExpandButtonAlpha: State<Float>,
    private val showTutorialScreen: MutableState<Boolean>,
    private val selectTutorialType: MutableState<TutorialType>,
    private val showWebViewDialog: MutableState<Boolean>,
    private val webViewLoadUrl: MutableState<String?>,
) : @Composable (PaddingValues) -> Unit {

    /**
     * 홈 화면 내용을 그리는 Compose 함수입니다.
     *
     * 이 함수는 Scaffold의 inner padding을 적용하고 다음 요소들을 배치합니다:
     * 1. WebView (배경)
     * 2. 드로어 열림 시 배경 오버레이 및 클릭 처리
     * 3. 플로팅 버튼 메뉴 (우하단)
     * 4. 튜토리얼 화면 (조건부)
     * 5. WebView 다이얼로그 (조건부)
     *
     * @param innerPadding Scaffold에서 제공하는 패딩 (시스템 바 등 고려)
     */
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // Children are drawn in declaration order, each above the last: WebView, drawer scrim,
        // button menu, then the tutorial or dialog. Moving a block changes which layer receives
        // taps.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            /**
             * WebView 컴포넌트
             * 웹 콘텐츠를 표시하는 메인 WebView입니다.
             */
            AndroidView(
                factory = { ctx ->
                    webView.apply {
                        // The factory runs only when this AndroidView is first created;
                        // recompositions go to update instead. Clearing the cache with true also
                        // drops disk files, so the first load below fetches fresh content.
                        clearCache(true)
                        // These three manager calls run before loadUrl on line 166, so whatever
                        // they put in place already exists when the home page makes its first
                        // request.
                        webViewManager.setupInitialLocalStorage(webView)
                        webViewManager.checkLoginStatusByUserNum(webView)
                        webViewManager.setupCookie(webView)

                        // LOAD_DEFAULT follows the HTTP cache headers, so the cache emptied above
                        // is rebuilt normally from this load on.
                        settings.cacheMode = WebSettings.LOAD_DEFAULT
                        // Inside apply, a bare webViewClient would refer to the WebView's own
                        // property. The qualified reference picks the constructor parameter;
                        // without it, the line would assign the property to itself.
                        webViewClient = this@HomeScreenInnerContent.webViewClient
                        // This uses the same qualification as the line above, so the chrome client
                        // comes from the constructor and not from the WebView itself.
                        webChromeClient = this@HomeScreenInnerContent.webChromeClient

                        // This runs after the cache mode and clients are set. Any setting it also
                        // touches ends up with its value, not the ones above.
                        initWithDefaultSettings(screenName)

                        // Pages reach this object as window.Bridge. An injected object only
                        // appears to pages loaded after the call, so it must be added before
                        // loadUrl.
                        addJavascriptInterface(
                            javascriptBridge,
                            "Bridge"
                        )

                        // WebView를 Manager에 등록
                        webViewManager.registerWebView(backStackEntryId, webView)

                        // The URL is loaded last, so the first request already sees the storage,
                        // cookie, clients, settings and bridge configured above.
                        loadUrl(homeMainURL)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = {
                    checkLocalStorage(webView, emptyLocalStorageValues)
                    Logger.info("Home Screen reload()")
                }
            )

            /**
             * 드로어 열림 시 배경 오버레이
             * 드로어가 열렸을 때 나타나는 반투명 검은색 배경입니다.
             * 클릭 시 드로어를 닫습니다.
             */
            if (drawerState.isOpen) {
                // The scrim covers the WebView and takes its taps while the drawer is open. It is
                // declared before the button menu, so the menu stays above it and stays clickable.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .noInteractionClickable { closeDrawer(coroutineScope, drawerState) }
                )
            }

            /**
             * 우하단 플로팅 버튼 메뉴
             * 여러 액션 버튼들을 스택으로 배치한 메뉴입니다.
             *
             * 구성 요소:
             * - 배포하기 버튼 및 레이블
             * - 파트너십 문의 버튼 및 레이블
             * - 확장/축소 버튼 (메뉴 토글)
             */
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 32.dp)
                    .align(Alignment.BottomEnd),
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                // When the menu is collapsed, only the expand button is composed. The outer 16dp
                // spacing applies only when this inner column is present.
                if (isMenuExpanded.value) {
                    // The 4dp horizontal inset centres the 32dp buttons on the 40dp expand button:
                    // (40 - 32) / 2 = 4. Each label replaces every space with a line break, so a
                    // two-word label shows as two lines.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 4.dp, vertical = 0.dp),
                        horizontalAlignment = Alignment.End,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // 배포 아이콘
                        Row(
                            modifier = Modifier
                                .noInteractionClickable {
                                    // The row handler catches taps on the label. Tapping the
                                    // Button runs its own onClick, which starts the same activity.
                                    val intent = Intent(context, DistributionActivity::class.java)
                                    // The intent has no FLAG_ACTIVITY_NEW_TASK, so context must be
                                    // an Activity context; startActivity throws from a
                                    // non-Activity context without that flag.
                                    context.startActivity(intent)
                                },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // 레이블
                            Text(
                                text = stringResource(R.string.whole_text_bottom_menu_service_distribution).replace(" ", "\n"),
                                modifier = Modifier
                                    .background(
                                        HiddenTagMainBlack.copy(alpha = 0.7f),
                                        RoundedCornerShape(4.dp)
                                    )
                                    .padding(horizontal = 6.dp, vertical = 4.dp),
                                color = Color.White,
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center
                            )
                            // This button and its row start the same activity. Its interaction
                            // source and alpha come from the caller, so press feedback is driven
                            // from outside this class.
                            Button(
                                onClick = {
                                    val intent = Intent(context, DistributionActivity::class.java)
                                    context.startActivity(intent)
                                },
                                modifier = Modifier
                                    .size(32.dp)
                                    .alpha(animatedDistributionButtonAlpha.value),
                                shape = RoundedCornerShape(50),
                                colors = ButtonDefaults.buttonColors(containerColor = HiddenTagMainBlack),
                                contentPadding = PaddingValues(4.dp),
                                interactionSource = distributionInteractionSource,
                                content = {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_deploy),
                                        contentDescription = stringResource(R.string.whole_text_bottom_menu_service_distribution),
                                        tint = Color.White,
                                        modifier = Modifier.size(32.dp)
                                    )
                                }
                            )
                        }

                        // 파트너십 아이콘
                        Row(
                            modifier = Modifier
                                .noInteractionClickable {
                                    // Like the distribution row, a tap on the label and a tap on
                                    // the button both lead to the partnership inquiry.
                                    moveToCustomerCenter(CustomerCenterType.PARTNERSHIP_INQUIRY)
                                },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // 레이블
                            Text(
                                text = stringResource(R.string.whole_text_bottom_menu_cs_partnership).replace(" ", "\n"),
                                modifier = Modifier
                                    .background(
                                        HiddenTagMainBlack.copy(alpha = 0.7f),
                                        RoundedCornerShape(4.dp)
                                    )
                                    .padding(horizontal = 6.dp, vertical = 4.dp),
                                color = Color.White,
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center
                            )
                            // This repeats the row's action for taps on the button itself. Its
                            // alpha is read from the caller's animated state on each
                            // recomposition.
                            Button(
                                onClick = {
                                    moveToCustomerCenter(CustomerCenterType.PARTNERSHIP_INQUIRY)
                                },
                                modifier = Modifier
                                    .size(32.dp)
                                    .alpha(animatedPartnershipButtonAlpha.value),
                                shape = RoundedCornerShape(50),
                                colors = ButtonDefaults.buttonColors(containerColor = HiddenTagMainBlack),
                                contentPadding = PaddingValues(4.dp),
                                interactionSource = partnershipInteractionSource,
                                content = {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_partner_ship),
                                        contentDescription = stringResource(R.string.whole_text_bottom_menu_cs_partnership),
                                        tint = Color.White,
                                        modifier = Modifier.size(32.dp)
                                    )
                                }
                            )
                        }
                    }
                }

                // 확장/축소 버튼
                Button(
                    onClick = {
                        isMenuExpanded.value = !isMenuExpanded.value
                    },
                    modifier = Modifier
                        .size(40.dp)
                        .alpha(animatedExpandButtonAlpha.value),
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(containerColor = HiddenTagMainBlack),
                    contentPadding = PaddingValues(4.dp),
                    interactionSource = expandInteractionSource,
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_arrow_up),
                            contentDescription = null,
                            tint = Color.White,
                            modifier = Modifier.size(32.dp)
                        )
                    }
                )
            }

            /**
             * 튜토리얼 화면
             * 선택된 튜토리얼 타입의 페이지들을 표시하는 화면입니다.
             */
            if (showTutorialScreen.value) {
                // The dialog branch is an else-if, so when both flags are true only the tutorial
                // shows. The dialog appears once skip clears showTutorialScreen.
                val items = selectTutorialType.value.data
                // The pager state is remembered inside this branch. Hiding the tutorial discards
                // it, so showing the tutorial again starts from the first page.
                val pagerState = rememberPagerState(pageCount = { items.size })
                // When the tutorial is skipped, only showTutorialScreen is cleared. The selected
                // tutorial type is kept for the next time it is shown.
                TutorialScreen(
                    modifier = Modifier.fillMaxSize(),
                    pagerState = pagerState,
                    sheetState = sheetState,
                    tutorialList = items,
                    onDismiss = {
                        showTutorialScreen.value = false
                    }
                )
            } else if (showWebViewDialog.value) {
                /**
                 * WebView 다이얼로그
                 * webViewLoadUrl에 담긴 URL을 표시하는 다이얼로그입니다.
                 * URL이 없으면 표시하지 않습니다.
                 */
                webViewLoadUrl.value?.let { url ->
                    HTWebViewDialog(
                        onDismiss = {
                            showWebViewDialog.value = false
                        },
                        url = url
                    )
                }
            }
        }
    }
}

/**
 * The home screen's content under the top bar; see [HomeScreenInnerContent].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeScreenContent(
    innerPadding: PaddingValues,
    webView: WebView,
    webViewManager: HTWebViewManager,
    webViewClient: HTWebViewClient,
    webChromeClient: HTWebChromeClient,
    javascriptBridge: HTJavaScriptBridge,
    backStackEntryId: String,
    drawerState: DrawerState,
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    screenName: String,
    homeMainUrl: String,
    emptyLocalStorageValues: MutableState<Boolean>,
    expandInteractionSource: MutableInteractionSource,
    isMenuExpanded: MutableState<Boolean>,
    context: Context,
    moveToCustomerCenter: (CustomerCenterType) -> Unit,
    distributionInteractionSource: MutableInteractionSource,
    animatedDistributionButtonAlpha: State<Float>,
    partnershipInteractionSource: MutableInteractionSource,
    animatedPartnershipButtonAlpha: State<Float>,
    animatedExpandButtonAlpha: State<Float>,
    showTutorialScreen: MutableState<Boolean>,
    selectTutorialType: MutableState<TutorialType>,
    showWebViewDialog: MutableState<Boolean>,
    webViewLoadUrl: MutableState<String?>,
) = HomeScreenInnerContent(
    webView, webViewManager, webViewClient, webChromeClient, javascriptBridge, backStackEntryId, drawerState,
    coroutineScope, sheetState, screenName, homeMainUrl, emptyLocalStorageValues, expandInteractionSource,
    isMenuExpanded, context, moveToCustomerCenter, distributionInteractionSource, animatedDistributionButtonAlpha,
    partnershipInteractionSource, animatedPartnershipButtonAlpha, animatedExpandButtonAlpha, showTutorialScreen,
    selectTutorialType, showWebViewDialog, webViewLoadUrl,
)(innerPadding)

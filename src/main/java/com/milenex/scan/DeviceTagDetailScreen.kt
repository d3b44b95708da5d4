/*
 * Shows the details of one registered device tag. The route collects the view model's state, asks
 * for a single load of the given id, and passes the state to the screen. While the state is
 * Loading the screen shows a spinner. On Success it shows the tag image, a condition label, the
 * scan time and a description, then serial, address and scan count, followed by a WebView that
 * loads a history page built from the tag and the current user. A report card for non-genuine tags
 * saves the tag's data to shared preferences before navigating, and an owner-only bottom button
 * opens the tag's collection URL, with a dialog offered if no app can open it.
 */
package com.milenex.scan

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.HTGreen
import com.milenex.scan.webview.ScanJavaScriptBridge
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import java.text.SimpleDateFormat
import java.util.Date

/*
* 개별 기기 등록 태그 조회
* */
@Composable
fun DeviceTagDetailRoute(
    vm: DeviceTagDetailViewModel = hiltViewModel(),
    deviceTagId: Long,
    padding: PaddingValues,
    moveToFakeReport: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Lifecycle-aware collection stops below STARTED, and each new emitted state recomposes the
    // screen below.
    val uiState by vm.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so the load runs once when this route enters composition, not on every
    // recomposition; the key does not include deviceTagId.
    LaunchedEffect(Unit) {
        vm.loadDeviceTag(deviceTagId)
    }

    // The screen takes onBackPressed before moveToFakeReport, the reverse of the route's parameter
    // order, so positional arguments here must keep that order.
    DeviceTagDetailScreen(uiState, padding, onBackPressed, moveToFakeReport)
}

/**
 * The lint suppression covers the WebView configuration done in the AndroidView factory further
 * down.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun DeviceTagDetailScreen(
    uiState: DeviceTagDetailUiState,
    padding: PaddingValues,
    onBackPressed: () -> Unit,
    moveToFakeReport: () -> Unit
) {
    val context = LocalContext.current
    val screenName = "DeviceTagDetailScreen"

    // Remembered so the same WebView instance survives recomposition; the factory configures it
    // and the back handler below receives this same instance.
    val webView = remember { WebView(context) }
    val webViewManager = HTWebViewManager.getInstance(context)
    val javascriptInterface = ScanJavaScriptBridge(screenName)
    // Returning false from shouldOverrideUrlLoading lets the WebView load every requested URL
    // itself, with the request only logged; onPageFinished only logs as well.
    val webViewClient = HTWebViewClient(
        screenName,
        shouldOverrideUrlLoading = { _, request ->
            Log.d(screenName, "URL 요청: ${request?.url}")
            false
        },
        onPageFinished = { _, _ ->
            Log.d(screenName, "웹 페이지 로딩 완료")
        }
    )
    val webChromeClient = HTWebChromeClient(screenName)

    // This flag is owned here and handed to DebouncedBackHandler together with its setter, so the
    // handler both reads and resets it.
    var isBackPressHandled by remember { mutableStateOf(false) }
    // Set only by the collection button's ActivityNotFoundException handler and cleared by either
    // dialog callback.
    var showErrorDialog by remember { mutableStateOf(false) }

    DebouncedBackHandler(isBackPressHandled, { isBackPressHandled = it }, webView = webView, onBackPressed = onBackPressed)

    Scaffold(
        topBar = { HTTopAppBar(
            showBackButton = true,
            backButtonClicked = onBackPressed
        ) },
        containerColor = Color.White,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
           // A state that is neither Loading nor Success draws nothing in this box apart from the
           // error dialog.
           if (uiState is DeviceTagDetailUiState.Loading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
           } else if (uiState is DeviceTagDetailUiState.Success) {
                val tag = uiState.data

                // With no signed-in user the page still loads, with uniqno 0 in the query.
                val uniqno = UserInfo.appUserInfo?.no ?: 0L
                val lang = SystemCommonData.getSystemLanguage(context)
                // Tag index and category, user number and system language are placed into the
                // query string as they are, and the result is loaded by the AndroidView factory
                // below.
                val urlString = "https://www.tagportal.example/history_landing.asp?index=${tag.iqrIndex}&iqrcategory=${tag.iqrCategory}&uniqno=${uniqno}&lang=${lang}"

                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(136.dp)
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Coil loads tag.image directly; the report card also passes the same
                            // value to Base64.encodeToString, so it holds the image bytes.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(tag.image)
                                    .build(),
                                contentDescription = stringResource(R.string.device_tag_desc_image),
                                modifier = Modifier
                                    .size(120.dp)
                                    .clip(RoundedCornerShape(8.dp)),
                            )

                            Spacer(modifier = Modifier.width(12.dp))

                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Condition codes map as follows: 0 genuine, 1 the literal
                                    // suspicious text, 2 fake, and any other value an empty label.
                                    // For example, condition 1 gives red bold text and also shows
                                    // the report card.
                                    val conditionText = when (tag.condition) {
                                        0 -> stringResource(R.string.device_tag_text_genuine)
                                        1 -> "의심"
                                        2 -> stringResource(R.string.device_tag_text_fake)
                                        else -> ""
                                    }
                                    // Suspicious and fake share red; unknown codes fall back to
                                    // black so the empty label stays invisible.
                                    val conditionColor = when (tag.condition) {
                                        0 -> HTGreen
                                        1, 2 -> Color.Red
                                        else -> Color.Black
                                    }
                                    Text(
                                        text = conditionText,
                                        color = conditionColor,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold
                                    )

                                    // Any non-zero code shows the report card, including an
                                    // unknown code such as 3 whose label is empty.
                                    if (tag.condition != 0 ) {
                                        Spacer(modifier = Modifier.width(12.dp))
                                        // The serial number and Base64 image are written before
                                        // navigation, so the report screen can read them from
                                        // shared preferences instead of receiving navigation
                                        // arguments.
                                        Card(
                                            modifier = Modifier.noInteractionClickable {
                                                // 신고 화면에서 사용할 시리얼 번호와 이미지를 저장
                                                HTSharedPreference.saveFakeReportData(
                                                    context,
                                                    tag.serialNumber,
                                                    Base64.encodeToString(tag.image, Base64.DEFAULT)
                                                )
                                                // Navigation happens only after the save call above
                                                // returns.
                                                moveToFakeReport()
                                            },
                                            colors = CardDefaults.cardColors(
                                                containerColor = Color.Red,
                                            ),
                                            content = DeviceTagDetailScreenLambdas.reportFakeLabel
                                        )
                                    }
                                }

                                Spacer(modifier = Modifier.height(16.dp))

                                // uniqTime is converted to Long and read by Date as epoch
                                // milliseconds, then formatted with the default locale and time
                                // zone; for example, 0 shows as the epoch instant in local time.
                                Text(
                                    text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(tag.uniqTime.toLong())),
                                    modifier = Modifier.fillMaxWidth(),
                                    color = Color(0xFF404040),
                                    fontSize = 13.sp
                                )

                                Spacer(modifier = Modifier.height(16.dp))
                                // Conditions 1 and 2 share the same description string; unknown
                                // codes show no description.
                                val descriptionText = when (tag.condition) {
                                    0 -> stringResource(R.string.device_tag_detail_text_genuine)
                                    1, 2 -> stringResource(R.string.device_tag_detail_text_fake)
                                    else -> ""
                                }
                                Text(
                                    text = descriptionText,
                                    fontSize = 13.sp,
                                )
                            }
                        }

                        HorizontalDivider()

                        // Only this lower column scrolls; the header row above keeps its fixed
                        // 136dp height, so long content and the WebView stay below the divider.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(16.dp)
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = stringResource(R.string.device_tag_detail_text_serial_number) + " : ${tag.serialNumber}",
                                fontSize = 16.sp
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = stringResource(R.string.device_tag_detail_text_address) + " : ${tag.addressA}",
                                fontSize = 16.sp
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = stringResource(R.string.device_tag_detail_text_total_count) + " : ${tag.scanCnt}",
                                fontSize = 16.sp
                            )

                            Spacer(modifier = Modifier.height(16.dp))

                            // The factory runs once when the view enters composition, so the URL
                            // loaded is the one built at that moment and later recompositions do
                            // not reload it. The bridge object is exposed to page scripts under
                            // the name Mobile, and the manager is given the instance through
                            // registerWebView.
                            AndroidView(
                                factory = {
                                    webView.initWithDefaultSettings(screenName)
                                    webView.webViewClient = webViewClient
                                    webView.webChromeClient = webChromeClient

                                    webView.addJavascriptInterface(javascriptInterface, "Mobile")

                                    webViewManager.registerWebView(webView)
                                    webView.loadUrl(urlString)
                                    webView
                                },
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    }

                    //내가 등록한 제품이면 버튼 노출
                    if (tag.naverCollectionURL != null && tag.naverCollectionId != null) {
                        // The button appears only when the tag has both a collection URL and id
                        // and the stored unique id is non-null and equal to that tag id.
                        val naverUniqId = UserInfo.getNaverUniqId(context)
                        // This visibility check compares against the value from getNaverUniqId,
                        // while the click handler compares against appUserInfo's id.
                        if (naverUniqId != null && tag.naverCollectionId == naverUniqId) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomCenter)
                                    .background(Color.White)
                            ) {
                                // The click rechecks ownership against the user id with double
                                // quotes stripped; if the id does not match or the user is null,
                                // the click does nothing.
                                Button(
                                    onClick = {
                                        val appUser = UserInfo.appUserInfo
                                        val userId = appUser?.id?.replace("\"", "")
                                        // 태그의 naverCollectionId와 현재 유저 id가 일치할 때만 이동
                                        if (tag.naverCollectionId != null && tag.naverCollectionId == userId) {
                                            // ACTION_VIEW lets the system choose which app handles
                                            // the collection URL.
                                            try {
                                                // Uri.parse receives naverCollectionURL, which the
                                                // visibility check above has already required to be
                                                // non-null.
                                                val intent = Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(tag.naverCollectionURL)
                                                )
                                                // Started from the composable's context; if no
                                                // activity can handle the URI, the catch below opens
                                                // the install dialog.
                                                context.startActivity(intent)
                                            } catch (e: ActivityNotFoundException) {
                                                // Only a missing handler activity raises the install
                                                // dialog; any other exception in the catch below is
                                                // only logged.
                                                showErrorDialog = true
                                                // The stack trace is logged together with the dialog
                                                // flag being set, so the failure is recorded even if
                                                // the user then dismisses the dialog.
                                                Logger.error("네이버 앱 실행 실패 ${e.stackTraceToString()}")
                                            } catch (e: Exception) {
                                                // Exceptions other than a missing activity show
                                                // nothing to the user and are only logged.
                                                Logger.error("네이버 컬렉션 오류 ${e.stackTraceToString()}")
                                            }
                                        }
                                    },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 8.dp, horizontal = 20.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.buttonColors(Color.Green),
                                    content = DeviceTagDetailScreenLambdas.naverLandingButtonLabel
                                )
                            }
                        }
                    }
                }
           }

            // Placed outside the Success branch, so once set the dialog stays over whatever state
            // the box is showing until a callback clears it.
            if (showErrorDialog) {
                // The two leading true arguments are passed positionally to HTBasicDialog.
                HTBasicDialog(
                    true,
                    true,
                    postiveCallback = {
                        showErrorDialog = false
                        val uri = context.resources.getString(R.string.market_naver).let {
                            // The market URI comes from a string resource, and this startActivity
                            // call sits outside any try block, unlike the launch in the button
                            // above.
                            Uri.parse(
                                it
                            )
                        }
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    },
                    negativeCallback = {
                        showErrorDialog = false
                    },
                    content = {
                        Text(
                            text = "온라인 낙원 이동을 위해 네이버 애플리케이션 설치가 \n필요합니다. 설치를 위해 마켓으로 이동하시겠습니까?"
                        )
                    },
                )
            }
        }
    }
}
